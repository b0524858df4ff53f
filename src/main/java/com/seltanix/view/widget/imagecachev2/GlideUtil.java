/*
 * Loads remote images into ImageViews through Glide. Each public method pairs a screen-specific
 * placeholder drawable with a fixed set of display options. The methods are static and keep no
 * state apart from the log tag. Each one wraps its request so that any exception thrown while
 * building or starting it is logged with its message and is not passed on to the caller.
 */
package com.seltanix.view.widget.imagecachev2;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.seltanix.R;
import com.seltanix.common.utils.LogUtil;

/**
 * 图片加载工具类
 *
 */
public class GlideUtil {
    private static final String TAG = GlideUtil.class.getSimpleName();

    public static void showCarImage(Context context, String uri, ImageView imageView) {
        try {

            // Shows car_source while loading. centerCrop fills the view and may trim edges, and
            // dontAnimate skips the transition, so a reused view switches images at once.
            Glide.with(context)
                    .load(uri)
                    .placeholder(R.drawable.car_source)
                    .centerCrop()
                    .dontAnimate()
                    .into(imageView);

        } catch (Exception e) {
            LogUtil.e(TAG, e.getMessage());
        }
    }

    public static void showHomeBanner(Context context, String uri, ImageView imageView) {
        try {

            Glide.with(context)
                    .load(uri)
                    .placeholder(R.drawable.home_banner_default)
                    .centerCrop()
                    .dontAnimate()
                    .into(imageView);

        } catch (Exception e) {
            LogUtil.e(TAG, e.getMessage());
        }
    }

    public static void showHeadImg(Context context, String uri, ImageView imageView) {
        try {

            // No crop or animation options are set here, so Glide's defaults and the view's own
            // scale type decide how the picture fits.
            Glide.with(context)
                    .load(uri)
                    .placeholder(R.drawable.cus_def_touxiang)
                    .into(imageView);

        } catch (Exception e) {
            LogUtil.e(TAG, e.getMessage());
        }
    }

    public static void showCircleHeadImg(Context context, String uri, ImageView imageView, float radius) {
        try {

            // The radius is handed unchanged to CornersTransform together with the context. The
            // placeholder is the same head image that showHeadImg uses.
            Glide.with(context)
                    .load(uri)
                    .placeholder(R.drawable.cus_def_touxiang)
                    .transform(new CornersTransform(context, radius))
                    .into(imageView);

        } catch (Exception e) {
            LogUtil.e(TAG, e.getMessage());
        }
    }

    public static void showCardetailImg(Context context, String uri, ImageView imageView) {
        try {

            Glide.with(context)
                    .load(uri)
                    .placeholder(R.drawable.car_source_detail)
                    .centerCrop()
                    .dontAnimate()
                    .into(imageView);

        } catch (Exception e) {
            LogUtil.e(TAG, e.getMessage());
        }
    }
}
