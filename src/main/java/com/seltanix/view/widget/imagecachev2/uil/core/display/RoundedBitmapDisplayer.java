package com.seltanix.view.widget.imagecachev2.uil.core.display;

/**
 * Shows a loaded picture with corners rounded by the given pixels; universal-image-loader's
 * displayer.
 */
public class RoundedBitmapDisplayer extends com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer {

    public RoundedBitmapDisplayer(int cornerRadiusPixels) {
        super(cornerRadiusPixels);
    }
}
