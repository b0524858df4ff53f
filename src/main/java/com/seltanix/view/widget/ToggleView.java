/*
 * Draws an on/off slide switch from two bitmaps, a track and a knob. While the finger is down or
 * moving, the knob follows the touch x, kept inside the track. On release, the half of the track
 * where the finger lifts decides the new state, and the listener is called only when the state
 * actually flips. setToggle changes the state programmatically without notifying the listener. The
 * view always measures to the track bitmap's size.
 */
package com.seltanix.view.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.seltanix.R;

/**
 * 仿IOS 滑动开关控件
 * 
 */
public class ToggleView extends View {

	private static final String TAG = "ToggleView";

	/**
	 * Starts as released so the first draw places the knob from isToggleOpen alone.
	 */
	private int STATE_CURENT = ACTION_UP;// 记录当前状态
	/**
	 * Private drawing-state codes, separate from the MotionEvent action values.
	 */
	private static final int ACTION_DOWN = 1;
	private static final int ACTION_MOVE = 2;
	private static final int ACTION_UP = 3;
	private Bitmap btn;
	private Bitmap bg;
	private float downX;// 手按下的坐标
	private int btnwidth;
	private Paint paint;
	private int bgWidth;
	private boolean isToggleOpen = false;

	public void setOnToggleChangeListener(OnToggleChangeListener listener) {
		this.mListener = listener;
	}

	 OnToggleChangeListener mListener;

	public ToggleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
		paint = new Paint();
	}

	public ToggleView(Context context) {
		super(context);
		initView();
		paint = new Paint();
	}

	// 初始化view
	private void initView() {

		bg = BitmapFactory.decodeResource(getResources(),
				R.drawable.toggle_bg);
		btn = BitmapFactory.decodeResource(getResources(),
				R.drawable.slide_button);
		bgWidth = bg.getWidth();
		btnwidth = btn.getWidth();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Replaces whatever the parent proposed with the track bitmap's size.
		setMeasuredDimension(bg.getWidth(), bg.getHeight());
	}

	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// 画背景
		canvas.drawBitmap(bg, 0, 0, paint);

		if (STATE_CURENT == ACTION_DOWN) {// 如果按住时重绘小圆圈

			// Keeps the knob inside the track and centers it under the finger. With bgWidth 100
			// and btnwidth 40, a downX over 80 draws at 60, a downX under 20 draws at 0, and downX
			// 50 draws at 30.
			if (downX > (bgWidth - btnwidth / 2)) {
				int dx = bgWidth - btnwidth;
				canvas.drawBitmap(btn, dx, 0, paint);

			} else if (downX < btnwidth / 2) {
				canvas.drawBitmap(btn, 0, 0, paint);

			} else {
				int dx = (int) (downX - btnwidth / 2);
				canvas.drawBitmap(btn, dx, 0, paint);
			}

		} else if (STATE_CURENT == ACTION_UP) {// 如果松开重绘小圆圈
			if (isToggleOpen) {
				int dx = bgWidth - btnwidth;
				canvas.drawBitmap(btn, dx, 0, paint);
			} else {
				canvas.drawBitmap(btn, 0, 0, paint);
			}
		}
	}

	public boolean onTouchEvent(MotionEvent event) {
		// MOVE and DOWN are handled the same way: both record x and switch to follow-the-finger
		// drawing.
		switch (event.getAction()) {
		case MotionEvent.ACTION_MOVE:

			downX = event.getX();
			STATE_CURENT = ACTION_DOWN;
			break;

		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			STATE_CURENT = ACTION_DOWN;
			break;
		case MotionEvent.ACTION_UP:

			float upX = event.getX();
			STATE_CURENT = ACTION_UP;

			// With bgWidth 100, lifting at x 50 or more opens a closed switch and lifting below 50
			// closes an open one. Lifting in the half that already matches the state changes
			// nothing and fires no callback.
			if ((upX >= (bgWidth / 2)) && !isToggleOpen) {

				isToggleOpen = true;
				mListener.onToggleChange(this, isToggleOpen);

			} else if((upX < (bgWidth / 2)) && isToggleOpen) {

				isToggleOpen = false;
				mListener.onToggleChange(this, isToggleOpen);
			}
			break;

		}
		invalidate();
		// Consuming the touch, including ACTION_DOWN, is what makes the later MOVE and UP events
		// of the gesture arrive here.
		return true;
	}

	public void setToggle(boolean toggle) {
		// No listener call here, so programmatic changes do not echo back to the caller.
		this.isToggleOpen = toggle;
		invalidate();
	}

	public interface OnToggleChangeListener {
		void onToggleChange(ToggleView view, boolean isToggleOpen);

	}

}
