package com.seltanix.view.widget.imagecachev2.uil.core.assist;

/**
 * Why a load failed: universal-image-loader's reason, passed to the app's listeners.
 */
public class FailReason extends com.nostra13.universalimageloader.core.assist.FailReason {

    public FailReason(com.nostra13.universalimageloader.core.assist.FailReason reason) {
        super(reason.getType(), reason.getCause());
    }
}
