/*
 * Renders a loading indicator. A drawable is painted at its intrinsic size, the percent is drawn
 * as centred grey text, and a 220-pixel ring shows a red arc that grows with the percent over a
 * full grey circle.
 */
package com.seltanix.view.widget.imagecachev2;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

class UILGraphics {
    public static Bitmap drawProgressBitmap(Drawable db, int percent) {
        int w = db.getIntrinsicWidth();
        int h = db.getIntrinsicHeight();
        // A non-opaque drawable gets ARGB_8888 so transparency is kept. createBitmap rejects the
        // -1 intrinsic size that drawables without a size report.
        Bitmap bm = Bitmap.createBitmap(w, h, db.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bm);
        db.setBounds(0, 0, w, h);
        db.draw(canvas);

        /* Draw numbers */
        // draw number
        Paint numPaint = new Paint();
        numPaint.setAntiAlias(true);
        numPaint.setColor(0xFF888888);
        numPaint.setTypeface(Typeface.DEFAULT_BOLD);
        numPaint.setTextSize(80);
        numPaint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics fontMetrics = numPaint.getFontMetrics();
        float fontHeight = fontMetrics.bottom - fontMetrics.top;
        // The baseline is placed so that the text box, bottom minus top of the font metrics, is
        // centred vertically within h.
        float my = h - (h - fontHeight) / 2.0f - fontMetrics.bottom;
        canvas.drawText(String.valueOf(percent), w / 2, my, numPaint);

        /* Draw ring */
        Paint finishedLine = new Paint();
        finishedLine.setAntiAlias(true);
        finishedLine.setStyle(Paint.Style.STROKE);
        int strokeWidth = 30;
        int ovalWidth = 220;
        int uncoverCircleColor = 0xFF888888;
        int coverCircleColor = 0xFFE51400;
        // This uses integer division: for w = h = 300 the oval spans 40 to 260. A drawable smaller
        // than 220 gives a negative left, and the ring is clipped.
        float left = (w - ovalWidth) / 2 ;
        float top = (h - ovalWidth) / 2 ;
        float right = left + ovalWidth ;
        float bottom = top + ovalWidth ;
        final RectF oval = new RectF(left, top, right, bottom);
        finishedLine.setStrokeWidth(strokeWidth);
        finishedLine.setColor(uncoverCircleColor);
        canvas.drawArc(oval, 0, 360, false, finishedLine);
        finishedLine.setColor(coverCircleColor);
        // The sweep uses int arithmetic and starts at three o'clock going clockwise. Percent 33
        // gives 11880 / 100 = 118 degrees, and 100 covers the grey ring completely.
        canvas.drawArc(oval, 0, 360 * percent / 100, false, finishedLine);

        return bm;
    }
}
