/*
 * Renders one loading-progress frame into a new bitmap: the given drawable as background, the
 * percent as a centred grey number, a full grey ring and a red arc whose sweep grows with the
 * percent.
 */
package com.seltanix.common.widget.imagecachev2;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

class UILGraphics {


	/**
	 * 画进度条
	 *
	 * @param drawable
	 * @param percent
	 * @return
	 * @instructions
	 */
	public static Bitmap drawProgressBitmap(Drawable drawable, int percent) {
		// The bitmap takes the drawable's intrinsic size, so the ring and the text are placed
		// relative to it.
		int w = drawable.getIntrinsicWidth();
		int h = drawable.getIntrinsicHeight();
		// ARGB_8888 keeps transparency for non-opaque drawables; opaque ones use the smaller
		// RGB_565.
		Bitmap bm = Bitmap.createBitmap(w, h, drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);

		Canvas canvas = new Canvas(bm);
		drawable.setBounds(0, 0, w, h);
		drawable.draw(canvas);
		Paint numPaint = new Paint();
		numPaint.setAntiAlias(true);
		numPaint.setColor(Color.GRAY);
		numPaint.setTypeface(Typeface.DEFAULT_BOLD);
		numPaint.setTextSize(80);
		numPaint.setTextAlign(Paint.Align.CENTER);

		Paint.FontMetrics fontMetrics = numPaint.getFontMetrics();
		float fontHeight = (fontMetrics.bottom - fontMetrics.top);

		// The text box is centred vertically, so its bottom sits at h - (h - fontHeight) / 2, and
		// subtracting fontMetrics.bottom turns that into the baseline.
		float textBaseY = h - (h - fontHeight) / 2 - fontMetrics.bottom;

		canvas.drawText(String.valueOf(percent), w / 2, textBaseY, numPaint);

		Paint circlePaint = new Paint();
		circlePaint.setAntiAlias(true);
		circlePaint.setStyle(Paint.Style.STROKE);

		int boderWidth = 30;
		int size = 220;
		// The ring is a fixed 220 px square centred in the bitmap; for w = 300, left = 40 and
		// right = 260.
		float left = (w - size) / 2;
		float top = (h - size) / 2;
		float right = left + size;
		float bottom = top + size;
		RectF oval = new RectF(left, top, right, bottom);

		circlePaint.setStrokeWidth(boderWidth);


		circlePaint.setColor(Color.GRAY);
		canvas.drawArc(oval, 0, 360, false, circlePaint);


		circlePaint.setColor(0xffe51400);
		// Sweep uses integer math, so 25 percent gives 25 * 360 / 100 = 90 degrees, drawn
		// clockwise from the 3 o'clock position.
		canvas.drawArc(oval, 0, percent * 360 / 100, false, circlePaint);

		return bm;
	}


}
