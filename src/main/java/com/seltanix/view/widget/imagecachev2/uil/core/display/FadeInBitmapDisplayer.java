package com.seltanix.view.widget.imagecachev2.uil.core.display;

/**
 * Fades a loaded picture in over the given milliseconds; universal-image-loader's displayer.
 */
public class FadeInBitmapDisplayer extends com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer {

    public FadeInBitmapDisplayer(int durationMillis) {
        super(durationMillis);
    }
}
