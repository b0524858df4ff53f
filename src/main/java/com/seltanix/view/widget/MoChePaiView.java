/*
 * A scratch-off image view: an opaque grey foreground bitmap covers a background bitmap, and
 * finger drags build a smoothed path that is painted into the foreground so the background shows
 * through. Only the two-argument constructor measures the screen and builds the paint, path and
 * foreground; the other constructors leave them null. setBitmap scales the background to the
 * screen size. Each touch event extends the path and invalidates; onDraw then draws both bitmaps
 * and afterwards paints the whole path into the foreground, so a stroke appears on the following
 * frame. setBitmap has to supply the background before the view draws.
 */
package com.seltanix.view.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.seltanix.view.widget.wheelview.ScreenInfo;

public class MoChePaiView extends ImageView {

	/**
	 * Minimum movement in pixels along either axis before a move extends the path, so small
	 * jitters add no segments.
	 */
	private static final int MIN_MOVE_DIS = 5;

	private Bitmap fgBitmap;
	private Bitmap bgBitmap;
	private Path mPath;
	private Paint mPaint;
	private Canvas mCanvas;

	private float preX;
	private float preY;

	private int screenW;
	private int screenH;
	
	public MoChePaiView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MoChePaiView(Context context, AttributeSet attrs) {
		super(context, attrs);
		cal(context);
		init(context);
	}

	public MoChePaiView(Context context) {
		super(context);
	}
	
	/**
	 * 设置背景图片
	 */
	public void setBitmap(Bitmap bitmap){
		// Scaling only happens when a screen size is known; with the constructors that skip cal
		// both sizes stay 0 and the bitmap is kept at its own size.
		if (bitmap != null && screenW > 0 && screenH > 0) {
			bitmap = Bitmap.createScaledBitmap(bitmap, screenW, screenH, true);
		}
		this.bgBitmap = bitmap;
	}


	/**
	 * 得到屏幕宽高
	 */
	private void cal(Context context) {
		// The cast requires the view to be created with an Activity context.
		ScreenInfo screenInfo = new ScreenInfo((Activity) context);
		if (screenInfo != null) {
			screenW = screenInfo.getWidth();
			screenH = screenInfo.getHeight();
		}
	}

	/**
	 * 初始化
	 */
	private void init(Context context) {
		// 画路径
		mPath = new Path();
		// 画笔
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
		// With DST_IN the foreground keeps its colour and its alpha is multiplied by the paint
		// alpha, 128/255, so each pass over a pixel roughly halves its opacity.
		mPaint.setARGB(128, 255 ,0 ,0);
		// 设置模式
		mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
		// 画的时候的模式
		mPaint.setStyle(Paint.Style.STROKE);
		// 笔接洽
		mPaint.setStrokeJoin(Paint.Join.ROUND);
		// 笔头
		mPaint.setStrokeCap(Paint.Cap.ROUND);
		// 笔触
		mPaint.setStrokeWidth(50);

		fgBitmap = Bitmap.createBitmap(screenW, screenH,
				Bitmap.Config.ARGB_8888);
		mCanvas = new Canvas(fgBitmap);
		// Opaque grey cover that the strokes wear through.
		mCanvas.drawColor(0xff808080);
		if (bgBitmap != null) {
			bgBitmap = Bitmap.createScaledBitmap(bgBitmap, screenW, screenH,
					true);
		}
	}


	/**
	 * The path is redrawn into the foreground on every frame, so pixels under it keep losing alpha
	 * until they turn transparent.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		// 绘制背景
		canvas.drawBitmap(bgBitmap, 0, 0, null);
		// 绘制前面的
		canvas.drawBitmap(fgBitmap, 0, 0, null);
		// 绘制橡皮路径
		mCanvas.drawPath(mPath, mPaint);
	}

	/**
	 * ACTION_DOWN starts a new path at the finger, so an earlier stroke is not redrawn after a new
	 * touch begins.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mPath.reset();
			mPath.moveTo(x, y);
			preX = x;
			preY = y;
			break;

		case MotionEvent.ACTION_MOVE:
			float dx = Math.abs(x - preX);
			float dy = Math.abs(y - preY);
			if (dx >= MIN_MOVE_DIS || dy >= MIN_MOVE_DIS) {
				// The previous point is the control point and the midpoint is the end point, which
				// smooths the line: from (0,0) to (10,4), dx is 10, at least 5, so the curve ends
				// at (5,2).
				mPath.quadTo(preX, preY, (x + preX) / 2, (y + preY) / 2);
				preX = x;
				preY = y;
			}
			break;
		default:
			break;
		}
		invalidate();
		// Returning true consumes ACTION_DOWN, which is needed to receive the following move
		// events.
		return true;
	}

}
