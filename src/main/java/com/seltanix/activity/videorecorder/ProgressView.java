/*
 * Draws a bar whose width is the recorded share of maxDuration, read from the MediaObject on each
 * draw, and calls onFinished once at the limit. Nothing shows until data and a positive
 * maxDuration are set, and the bar only advances when something invalidates the view; setData
 * re-arms the one-time finish.
 */
package com.seltanix.activity.videorecorder;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 录制进度条：已录时长占最长时长的比例；录满时通知 OnProgressViewListener。
 */
public class ProgressView extends View {

    public interface OnProgressViewListener {
        void onFinished();
    }

    private final Paint paint = new Paint();
    private MediaObject mediaObject;
    private int maxDuration;
    private OnProgressViewListener listener;
    private boolean finished;

    public ProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.parseColor("#FF4081"));
    }

    public void setMaxDuration(int maxDuration) {
        this.maxDuration = maxDuration;
    }

    public void setProgressViewListener(OnProgressViewListener listener) {
        this.listener = listener;
    }

    public void setData(MediaObject mediaObject) {
        this.mediaObject = mediaObject;
        finished = false;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mediaObject == null || maxDuration <= 0) {
            return;
        }
        // Clamped so the bar never passes the full width: max 10000 ms with 4000 recorded on a 500
        // px view draws 200 px.
        int duration = Math.min(mediaObject.getDuration(), maxDuration);
        canvas.drawRect(0, 0, getWidth() * (float) duration / maxDuration, getHeight(), paint);
        // finished makes this fire once; later redraws at the limit do nothing more.
        if (duration >= maxDuration && !finished && listener != null) {
            finished = true;
            listener.onFinished();
        }
    }
}
