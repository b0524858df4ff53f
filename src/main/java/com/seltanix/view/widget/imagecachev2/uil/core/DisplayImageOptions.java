/*
 * Wraps universal-image-loader's options builder. Each setter of the app's Builder passes its
 * value to a library builder it owns and returns itself for chaining. readCacheOnly is the
 * exception: it only sets a flag kept beside the library options. build() turns the library
 * builder into its options and pairs them with the flag. ImageLoader.displayImage reads both
 * package fields, the flag to decide whether to skip the load and the options to hand to the
 * library.
 */
package com.seltanix.view.widget.imagecachev2.uil.core;

import android.graphics.Bitmap;

import com.seltanix.view.widget.imagecachev2.uil.core.assist.ImageScaleType;

/**
 * How one picture is shown: universal-image-loader's options, plus "read the cache only" for
 * saving mobile data.
 */
public final class DisplayImageOptions {

    /**
     * Package-visible so ImageLoader in the same package can pass these library options to the
     * library's displayImage.
     */
    final com.nostra13.universalimageloader.core.DisplayImageOptions options;
    /**
     * Not part of the library options; ImageLoader checks it before anything reaches the library.
     */
    final boolean readCacheOnly;

    private DisplayImageOptions(Builder builder) {
        // Builds the library options at this moment, from whatever setters have run on the Builder
        // so far.
        options = builder.builder.build();
        readCacheOnly = builder.readCacheOnly;
    }

    public static class Builder {

        private final com.nostra13.universalimageloader.core.DisplayImageOptions.Builder builder = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder();
        private boolean readCacheOnly;

        public Builder showStubImage(int stubImageRes) {
            builder.showImageOnLoading(stubImageRes);
            return this;
        }

        public Builder showImageOnFail(int imageRes) {
            builder.showImageOnFail(imageRes);
            return this;
        }

        public Builder showImageForEmptyUri(int imageRes) {
            builder.showImageForEmptyUri(imageRes);
            return this;
        }

        public Builder cacheInMemory() {
            builder.cacheInMemory(true);
            return this;
        }

        public Builder cacheOnDisc() {
            builder.cacheOnDisk(true);
            return this;
        }

        public Builder resetViewBeforeLoading() {
            builder.resetViewBeforeLoading(true);
            return this;
        }

        /** Shows only pictures already cached; for others the listener's onLoadingNoCache runs. */
        public Builder readCacheOnly() {
            readCacheOnly = true;
            return this;
        }

        public Builder imageScaleType(ImageScaleType imageScaleType) {
            // Maps the app's enum to the library's by constant name, so each constant here needs a
            // library constant of the same name or valueOf throws IllegalArgumentException;
            // EXACTLY becomes the library's EXACTLY.
            builder.imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.valueOf(imageScaleType.name()));
            return this;
        }

        public Builder bitmapConfig(Bitmap.Config bitmapConfig) {
            builder.bitmapConfig(bitmapConfig);
            return this;
        }

        public Builder delayBeforeLoading(int delayInMillis) {
            builder.delayBeforeLoading(delayInMillis);
            return this;
        }

        /**
         * Takes a library displayer directly, so this app's FadeInBitmapDisplayer and
         * RoundedBitmapDisplayer, which extend the library's, fit here.
         */
        public Builder displayer(com.nostra13.universalimageloader.core.display.BitmapDisplayer displayer) {
            builder.displayer(displayer);
            return this;
        }

        public DisplayImageOptions build() {
            return new DisplayImageOptions(this);
        }
    }
}
