package com.seltanix.view.widget.imagecachev2.uil.core.assist;

/**
 * How far a picture is scaled down while decoding; the universal-image-loader type of the same
 * name is used underneath. EXACTLY: to the size of its view.
 */
public enum ImageScaleType {
    EXACTLY
}
