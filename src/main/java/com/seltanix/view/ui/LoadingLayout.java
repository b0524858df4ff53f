/*
 * Builds its views in code: a padded row holding the arrow, a small spinner and a column with the
 * hint and the time text. setState alone decides what each state shows: the spinner only while
 * refreshing, the arrow hidden while refreshing or with no more data and turned half round when a
 * release would start work, and the hint picked by state and by header or footer. onPull fades the
 * arrow in as the pull grows. getContentSize returns the row's measured height, which the pulling
 * view uses as its threshold.
 */
package com.seltanix.view.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.seltanix.R;

/**
 * Header or footer of a pull-to-refresh view: an arrow or a spinner beside a hint for the current
 * state, and for the header the time of the last refresh.
 */
public class LoadingLayout extends FrameLayout implements ILoadingLayout {

    /**
     * Picks the header or footer strings and the arrow's resting direction: down for the header,
     * up for the footer.
     */
    private final boolean mHeader;
    private final LinearLayout mContent;
    private final ImageView mArrow;
    private final ProgressBar mProgress;
    private final TextView mHint;
    private final TextView mTime;
    private State mState = State.NONE;

    public LoadingLayout(Context context, boolean header) {
        super(context);
        mHeader = header;
        // 12 dp converted to pixels for the current screen, e.g. 36 px at a density of 3.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        mContent = new LinearLayout(context);
        mContent.setGravity(Gravity.CENTER);
        mContent.setPadding(0, pad, 0, pad);
        mArrow = new ImageView(context);
        mArrow.setImageResource(R.drawable.pull_arrow_down);
        mProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        mProgress.setVisibility(View.GONE);
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.setGravity(Gravity.CENTER_HORIZONTAL);
        texts.setPadding(pad, 0, 0, 0);
        mHint = new TextView(context);
        mTime = new TextView(context);
        mTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        mTime.setVisibility(View.GONE);
        texts.addView(mHint);
        texts.addView(mTime);
        mContent.addView(mArrow);
        mContent.addView(mProgress);
        mContent.addView(texts);
        addView(mContent, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        if (!header) {
            mArrow.setRotation(180);
        }
        // Sets the first visibilities, rotation and hint through the same path every later change
        // uses.
        setState(State.RESET);
    }

    @Override
    public void setState(State state) {
        mState = state;
        boolean refreshing = state == State.REFRESHING;
        mProgress.setVisibility(refreshing ? View.VISIBLE : View.GONE);
        mArrow.setVisibility(refreshing || state == State.NO_MORE_DATA ? View.GONE : View.VISIBLE);
        // The arrow turns round once a release would start the refresh.
        float base = mHeader ? 0 : 180;
        mArrow.setRotation(state == State.RELEASE_TO_REFRESH ? base + 180 : base);
        int hint;
        switch (state) {
            case RELEASE_TO_REFRESH:
                hint = mHeader ? R.string.pull_to_refresh_header_hint_ready : R.string.pull_to_refresh_footer_hint_ready;
                break;
            case REFRESHING:
                hint = R.string.pull_to_refresh_hint_loading;
                break;
            case NO_MORE_DATA:
                hint = R.string.pull_to_refresh_no_more_data;
                break;
            default:
                hint = mHeader ? R.string.pull_to_refresh_header_hint_normal : R.string.pull_to_refresh_footer_hint_normal;
        }
        mHint.setText(hint);
    }

    @Override
    public State getState() {
        return mState;
    }

    @Override
    public void onPull(float scale) {
        // Alpha starts at 0.3 and is full at a pull of 0.7; e.g. a pull of 35% of the height gives
        // 0.65.
        mArrow.setAlpha(Math.min(1f, 0.3f + scale));
    }

    @Override
    public int getContentSize() {
        // The row's height, not this frame's; it is 0 until the row has been measured.
        return mContent.getMeasuredHeight();
    }

    public void setLastUpdatedLabel(CharSequence label) {
        // An empty or null label hides the time line, though its text is still set.
        mTime.setVisibility(TextUtils.isEmpty(label) ? View.GONE : View.VISIBLE);
        mTime.setText(getResources().getString(R.string.pull_to_refresh_last_update, label));
    }

    /** Light text for a header laid on a coloured background. */
    public void setTextColor(int color) {
        mHint.setTextColor(color);
        mTime.setTextColor(color);
    }
}
