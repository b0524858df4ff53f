/*
 * Inflates a layout holding one image and lets the user drag it: touches on the image scroll this
 * whole layout so the content follows the finger. A touch that ends within 10 pixels of where it
 * started on both axes counts as a click and is passed to ClickListener. Drag offsets are measured
 * in raw screen coordinates from the down point and added to the scroll offset saved at the
 * previous release.
 */
package com.seltanix.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.seltanix.R;

public class MoveImageView extends RelativeLayout {

    private int downY;
    private int downX;
    private int distanceY;
    private int distanceX;
    /**
     * Scroll offsets saved at the last ACTION_UP, used as the base that each new drag is added to.
     */
    private int totalY;
    private int totalX;
    private ClickListener listener;

    public MoveImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public interface ClickListener {
        void doClick();
    }

    public void setClickListener(ClickListener listener) {
        this.listener = listener;
    }

    public void init(Context context) {
        View view = View.inflate(context, R.layout.move_imageview_layout, this);
        ImageView iv = (ImageView) view.findViewById(R.id.phone_call);
        iv.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Raw coordinates are relative to the screen, so they do not shift while
                        // the content scrolls under the finger.
                        downY = (int) event.getRawY();
                        downX = (int) event.getRawX();
                        // Reset so that a tap with no move events reads zero distance and counts
                        // as a click.
                        distanceY = 0;
                        distanceX = 0;
                        break;
                    case MotionEvent.ACTION_UP:
                        // Saving the current scroll offset lets the next drag continue from here
                        // instead of jumping back.
                        totalY = getScrollY();
                        totalX = getScrollX();

                        // 当水平距离和垂直距离都小于10的时候,那么认为是一次单击事件
                        if (Math.abs(distanceX) < 10 && Math.abs(distanceY) < 10 && listener != null) {
                            listener.doClick();
                        }

                        break;
                    case MotionEvent.ACTION_MOVE:
                        distanceY = (int) (event.getRawY() - downY);
                        distanceX = (int) (event.getRawX() - downX);
                        // Scroll values are opposite to the finger movement: dragging right by 30
                        // from totalX 0 gives scrollX -30, which moves the content 30 pixels
                        // right.
                        scrollTo(-distanceX + totalX, -distanceY + totalY);
                        break;
                }
                return true;
            }
        });
    }
}
