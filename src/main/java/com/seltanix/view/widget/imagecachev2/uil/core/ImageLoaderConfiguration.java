/*
 * Wraps universal-image-loader's configuration builder. Each setter passes its value to the
 * library builder and returns this, translating the app's types where they differ. build() freezes
 * the library configuration into an instance whose package field ImageLoader.init hands to the
 * library.
 */
package com.seltanix.view.widget.imagecachev2.uil.core;

import android.content.Context;

import com.seltanix.view.widget.imagecachev2.uil.cache.disc.naming.Md5FileNameGenerator;
import com.seltanix.view.widget.imagecachev2.uil.core.assist.QueueProcessingType;

/**
 * Settings of the image loader, built with a Builder; universal-image-loader's configuration.
 */
public final class ImageLoaderConfiguration {

    /**
     * Package-visible so ImageLoader.init can reach the library configuration.
     */
    final com.nostra13.universalimageloader.core.ImageLoaderConfiguration configuration;

    private ImageLoaderConfiguration(com.nostra13.universalimageloader.core.ImageLoaderConfiguration configuration) {
        this.configuration = configuration;
    }

    public static class Builder {

        private final com.nostra13.universalimageloader.core.ImageLoaderConfiguration.Builder builder;

        /**
         * The Context goes straight to the library builder.
         */
        public Builder(Context context) {
            builder = new com.nostra13.universalimageloader.core.ImageLoaderConfiguration.Builder(context);
        }

        public Builder threadPoolSize(int threadPoolSize) {
            builder.threadPoolSize(threadPoolSize);
            return this;
        }

        public Builder threadPriority(int threadPriority) {
            builder.threadPriority(threadPriority);
            return this;
        }

        /**
         * Accepts only the app's Md5FileNameGenerator, which extends the library's, so it passes
         * through unchanged.
         */
        public Builder discCacheFileNameGenerator(Md5FileNameGenerator fileNameGenerator) {
            builder.diskCacheFileNameGenerator(fileNameGenerator);
            return this;
        }

        public Builder tasksProcessingOrder(QueueProcessingType tasksProcessingType) {
            // Mapped by name, as in DisplayImageOptions: LIFO becomes the library's LIFO, and a
            // constant with no library twin would make valueOf throw.
            builder.tasksProcessingOrder(com.nostra13.universalimageloader.core.assist.QueueProcessingType.valueOf(tasksProcessingType.name()));
            return this;
        }

        /** Largest size in bytes of the pictures kept in memory. */
        public Builder memoryCacheSize(int memoryCacheSize) {
            // The byte count goes to the library unchanged.
            builder.memoryCacheSize(memoryCacheSize);
            return this;
        }

        public ImageLoaderConfiguration build() {
            return new ImageLoaderConfiguration(builder.build());
        }
    }
}
