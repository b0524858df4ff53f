/*
 * Loads a picture from a file and builds a pixelated copy of it. The finger paints strokes onto an
 * editable copy, which onDraw shows fitted and centred in the view. setSrcPath decodes the source
 * and the pixelated bitmaps, then calls clear, which makes a fresh result bitmap and its canvas,
 * and updateMatrix. updateMatrix, rerun on every size change, maps the bitmap to the view and
 * keeps the inverse mapping for touches. onTouchEvent maps each touch into bitmap coordinates and
 * draws the growing path onto the result, taking colors from either the pixelated or the source
 * bitmap. Nothing is drawn and no touch is taken before a picture has loaded.
 */
package com.seltanix.view.ui.mosaic;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Shows a picture and pixelates what the finger paints over, e.g. a number plate. In erase mode
 * the finger paints the original back.
 */
public class MosaicView extends View {

    /**
     * Longest side, in pixels, that a decoded picture may keep; larger files are decoded at a
     * power-of-two reduction.
     */
    private static final int MAX_SIDE = 2048;
    /**
     * Side of one mosaic block, in decoded-bitmap pixels.
     */
    private static final int GRID_SIZE = 24;

    private Bitmap mSource;
    private Bitmap mMosaic;
    private Bitmap mResult;
    private Canvas mResultCanvas;
    private final Paint mBrush = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix mDrawMatrix = new Matrix();
    private final Matrix mTouchMatrix = new Matrix();
    private Path mPath;
    private boolean mErase = false;
    /**
     * Set by each stroke and reset by clear.
     */
    private boolean mFlag = false;

    public MosaicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBrush.setStyle(Paint.Style.STROKE);
        mBrush.setStrokeCap(Paint.Cap.ROUND);
        mBrush.setStrokeJoin(Paint.Join.ROUND);
    }

    public void setSrcPath(String path) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // This first pass reads only the picture size, without allocating pixels.
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);
        int sample = 1;
        // Example: a 5000x3000 file gives 5000 > 2048, then 2500 > 2048 at sample 2, then 1250 at
        // sample 4. The picture is therefore decoded at about 1250x750.
        while (Math.max(opts.outWidth, opts.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        // Fresh options, so the second decode produces real pixels.
        opts = new BitmapFactory.Options();
        opts.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, opts);
        // If decoding fails, any picture loaded earlier stays in place.
        if (bitmap == null) {
            return;
        }
        mSource = bitmap;
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        // Shrinking by GRID_SIZE without filtering, then scaling back up without filtering, turns
        // each small pixel into a block. Example: 1250x750 becomes 52x31, then 1250x750 again with
        // blocks of about 24x24. Math.max keeps tiny pictures at least 1 pixel.
        Bitmap small = Bitmap.createScaledBitmap(bitmap, Math.max(1, w / GRID_SIZE), Math.max(1, h / GRID_SIZE), false);
        mMosaic = Bitmap.createScaledBitmap(small, w, h, false);
        // The stroke is one fifteenth of the longer side, in bitmap pixels, for example 1250 / 15
        // ≈ 83. On screen it scales with the picture.
        mBrush.setStrokeWidth(Math.max(w, h) / 15f);
        clear();
        updateMatrix();
    }

    /** Drops every stroke: the original picture again. */
    public void clear() {
        if (mSource == null) {
            return;
        }
        // A mutable ARGB_8888 copy, so the canvas can draw on it while mSource stays unchanged for
        // erasing.
        mResult = mSource.copy(Bitmap.Config.ARGB_8888, true);
        mResultCanvas = new Canvas(mResult);
        mFlag = false;
        invalidate();
    }

    /** true: strokes restore the original; false: strokes pixelate. */
    public void setErase(boolean erase) {
        mErase = erase;
    }

    /** Whether the picture was painted on since it was loaded or cleared. */
    public boolean getFlag() {
        return mFlag;
    }

    /** Writes the edited picture as a JPEG and returns its path, or null when that fails. */
    public String save() {
        if (mResult == null) {
            return null;
        }
        // The external cache is used when it exists; otherwise the app's internal cache.
        File dir = getContext().getExternalCacheDir() != null ? getContext().getExternalCacheDir() : getContext().getCacheDir();
        File file = new File(dir, "mosaic_" + System.currentTimeMillis() + ".jpg");
        try {
            FileOutputStream out = new FileOutputStream(file);
            try {
                // JPEG quality is 90. A false return from compress gives null, and the finally
                // block closes the stream either way.
                if (!mResult.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                    return null;
                }
            } finally {
                out.close();
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateMatrix();
    }

    private void updateMatrix() {
        // Before layout the width is 0. onSizeChanged calls this again once the view has a size.
        if (mSource == null || getWidth() == 0) {
            return;
        }
        // CENTER keeps the aspect ratio. Example: 1250x750 in a 1000x1000 view scales by 0.8 to
        // 1000x600, shifted down by 200.
        mDrawMatrix.setRectToRect(new RectF(0, 0, mSource.getWidth(), mSource.getHeight()),
                new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        // With the example above, a touch at (500,500) maps back to bitmap point (625,375).
        mDrawMatrix.invert(mTouchMatrix);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mResult != null) {
            canvas.drawBitmap(mResult, mDrawMatrix, null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mResult == null) {
            return false;
        }
        float[] p = {event.getX(), event.getY()};
        // Points move into bitmap coordinates, so strokes land on the same pixels at any display
        // scale.
        mTouchMatrix.mapPoints(p);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mPath = new Path();
                mPath.moveTo(p[0], p[1]);
                // A tiny segment, so a tap without movement still leaves a round dot through the
                // round cap.
                mPath.lineTo(p[0] + 0.1f, p[1]);
                break;
            case MotionEvent.ACTION_MOVE:
                // Guards against a move that arrives without an earlier ACTION_DOWN.
                if (mPath != null) {
                    mPath.lineTo(p[0], p[1]);
                }
                break;
            // Up, cancel and other actions draw nothing. The path stays until the next
            // ACTION_DOWN.
            default:
                return true;
        }
        // The stroke takes its pixels from the pixelated or the original picture.
        mBrush.setShader(new BitmapShader(mErase ? mSource : mMosaic, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // The mosaic and source bitmaps match the result's size and the path is in bitmap
        // coordinates, so each painted pixel takes the color from the same spot of the chosen
        // bitmap.
        mResultCanvas.drawPath(mPath, mBrush);
        mFlag = true;
        invalidate();
        return true;
    }
}
