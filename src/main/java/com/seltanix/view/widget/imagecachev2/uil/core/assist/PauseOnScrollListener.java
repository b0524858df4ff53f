package com.seltanix.view.widget.imagecachev2.uil.core.assist;

import com.seltanix.view.widget.imagecachev2.uil.core.ImageLoader;

/**
 * List scroll listener that pauses loading while the list scrolls or flings, as chosen;
 * universal-image-loader's listener.
 */
public class PauseOnScrollListener extends com.nostra13.universalimageloader.core.listener.PauseOnScrollListener {

    public PauseOnScrollListener(ImageLoader imageLoader, boolean pauseOnScroll, boolean pauseOnFling) {
        super(imageLoader, pauseOnScroll, pauseOnFling);
    }
}
