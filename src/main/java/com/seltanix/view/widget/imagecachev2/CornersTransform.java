/*
 * A Glide bitmap transformation that paints the incoming bitmap through a shader into a rounded
 * rectangle of the same size, so the corners outside the radius stay transparent. getId includes
 * the radius, so pictures rounded by different radii are cached apart.
 */
package com.seltanix.view.widget.imagecachev2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Glide transformation that rounds a picture's corners by a radius in pixels.
 */
public class CornersTransform extends BitmapTransformation {

    private final float radius;

    public CornersTransform(Context context, float radius) {
        super(context);
        this.radius = radius;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // The output keeps the source bitmap's size.
        int w = toTransform.getWidth(), h = toTransform.getHeight();
        // A bitmap from Glide's pool is reused when one of this size is available; otherwise a new
        // one is made.
        Bitmap result = pool.get(w, h, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // With radius 16, each corner becomes a quarter circle of 16 px, and the shader fills the
        // shape with the source's pixels at the same positions.
        new Canvas(result).drawRoundRect(new RectF(0, 0, w, h), radius, radius, paint);
        return result;
    }

    @Override
    public String getId() {
        // Example: radius 8 gives the class name followed by "8.0".
        return getClass().getName() + radius;
    }
}
