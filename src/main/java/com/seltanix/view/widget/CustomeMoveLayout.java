/*
 * A draggable floating image that moves this whole layout with the finger and, when released with
 * almost no movement, toggles a share panel that scales in or out. Each of the panel's four
 * entries reports a numeric target to a registered MyShareListener. The image's touch listener
 * drives it all: down records the raw start point, move scrolls the layout by the negated finger
 * offset plus the saved scroll, and up saves the new scroll as the next base, logs an analytics
 * event and tells a tap from a drag. isShow is shared by the touch code, the hide animation's end
 * callback and the four public show/hide methods.
 */
package com.seltanix.view.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.seltanix.R;
import com.seltanix.common.utils.ScreenUtils;
import com.seltanix.common.utils.UIUtils;
import com.umeng.analytics.MobclickAgent;

public class CustomeMoveLayout extends RelativeLayout implements View.OnClickListener {

    private ImageView hongbaoIv;
    private LinearLayout guohuShareGroup;
    private int screenWidth;
    private int downY;
    private int downX;
    private int distanceX;
    private int distanceY;
    /**
     * Scroll offsets saved at the end of the previous drag. Each move scrolls relative to these,
     * so successive drags add up instead of snapping back.
     */
    private int totalX;
    private int totalY;
    /**
     * Becomes true when a show starts and false as soon as a hide starts. The hide animation's end
     * callback reads it to learn whether a show arrived during those 300 ms.
     */
    private boolean isShow = false;
    private MyShareListener listener;
    private LinearLayout wx_friendZone;
    private LinearLayout wx_friend;
    private LinearLayout qqFriend;
    private LinearLayout QQzone;

    public CustomeMoveLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(final Context context) {
        View view = View.inflate(context, R.layout.share_move_layout, this);

        hongbaoIv = (ImageView) view.findViewById(R.id.guohu_hongbao_iv);
        guohuShareGroup = (LinearLayout) view.findViewById(R.id.guohu_hongbao_share);

        // onClick switches on the view id, not on these fields, so which field holds which entry
        // does not change the code that is reported.
        wx_friend = (LinearLayout) view.findViewById(R.id.wx_friendzone_share);
        wx_friendZone = (LinearLayout) view.findViewById(R.id.wx_friend_share);
        qqFriend = (LinearLayout) view.findViewById(R.id.wx_QQ_share);
        QQzone = (LinearLayout) view.findViewById(R.id.wx_Qzone_share);

        wx_friend.setOnClickListener(this);
        wx_friendZone.setOnClickListener(this);
        qqFriend.setOnClickListener(this);
        QQzone.setOnClickListener(this);

        screenWidth = ScreenUtils.getScreenWidth(context);
        hongbaoIv.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downY = (int) event.getRawY();
                        downX = (int) event.getRawX();
                        // Cleared so that a down followed directly by an up, with no move between,
                        // counts as a tap and does not reuse the last drag's offsets.
                        distanceX = 0;
                        distanceY = 0;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        distanceY = (int) (event.getRawY() - downY);
                        distanceX = (int) (event.getRawX() - downX);
                        // Scrolling moves content opposite to the scroll value, hence the
                        // negation. Example: a saved totalX of -100 and a 30 px drag to the right
                        // give scrollTo(-130, ...), so the image sits 130 px right of its start.
                        CustomeMoveLayout.this.scrollTo(-distanceX + totalX, -distanceY + totalY);
                        break;
                    case MotionEvent.ACTION_UP:
                        // 友盟统计
                        MobclickAgent.onEvent(context, "guohu_xuanfuhongbao");

                        // Reads back the scroll just applied so the next drag starts from here.
                        totalY = CustomeMoveLayout.this.getScrollY();
                        totalX = CustomeMoveLayout.this.getScrollX();

                        // 移动距离很小时视为点击
                        if (Math.abs(distanceX) < 10 && Math.abs(distanceY) < 10) {

                            int rawX = (int) event.getRawX();
                            int rawY = (int) event.getRawY();

                            // Taps alternate the panel: a shown panel is hidden and a hidden one
                            // is shown, both anchored at the release point.
                            if (isShow) {
                                hideHongBaoShare(rawX, rawY);
                            } else {
                                showHongBaoShare(rawX, rawY);

                            }
                        }

                        break;
                }
                // Returning true consumes the whole gesture, so the image keeps receiving the
                // later move and up events.
                return true;
            }
        });
    }

    public void setMyShareListener(MyShareListener listener) {
        this.listener = listener;
    }

    /**
     * 过户宝分享回调
     */
    public interface MyShareListener {
        void doShare(int location);
    }

    /**
     * Maps each entry's id to the code passed to doShare, 0 to 3 in the order of the cases. The
     * listener must be set through setMyShareListener first, because there is no null check.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.wx_friendzone_share://朋友圈
                listener.doShare(0);
                break;
            case R.id.wx_friend_share://微信好友
                listener.doShare(1);
                break;
            case R.id.wx_QQ_share:
                listener.doShare(2);
                break;
            case R.id.wx_Qzone_share:
                listener.doShare(3);
                break;
        }
    }

    // 显示过户宝分享按钮
    public void showHongBaoShare(int rawX, int rawY) {
        guohuShareGroup.setVisibility(View.VISIBLE);
        isShow = true;
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(guohuShareGroup, "scaleX", 0F, 1F);
        // The pivot comes from the tap's raw screen point, with X shifted left by 60 dp converted
        // to pixels. scaleX grows and shrinks the panel around that X.
        guohuShareGroup.setPivotX(rawX - UIUtils.dip2px(60));
        guohuShareGroup.setPivotY(rawY);
        objectAnimator.setDuration(300);
        objectAnimator.start();
    }

    // 隐藏过户宝分享按钮
    public void hideHongBaoShare(int rawX, int rawY) {
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(guohuShareGroup, "scaleX", 1F, 0F);
        guohuShareGroup.setPivotX(rawX - UIUtils.dip2px(60));
        guohuShareGroup.setPivotY(rawY);
        objectAnimator.setDuration(300);
        objectAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Skips hiding when a show has set isShow again before this animation ended.
                if (!isShow) {
                    guohuShareGroup.setVisibility(INVISIBLE);
                }
            }
        });
        objectAnimator.start();
        isShow = false;
    }

    /**
     * Instant counterparts of the animated methods. They update isShow as well, so the next tap
     * toggles from the right state.
     */
    public void hideShareGroup() {
        guohuShareGroup.setVisibility(View.INVISIBLE);
        isShow = false;
    }

    public void showShareGroup() {
        guohuShareGroup.setVisibility(View.VISIBLE);
        isShow = true;
    }

}
