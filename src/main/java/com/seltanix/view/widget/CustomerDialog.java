/*
 * A loading dialog whose image runs loading_animation, with an optional message below it. Only the
 * (Context, int) constructor inflates the layout and stores the context. Built with either of the
 * other two constructors, showLoadingDialog ends without showing anything.
 */
package com.seltanix.view.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.seltanix.R;
import com.seltanix.common.utils.LogUtil;

public class CustomerDialog extends Dialog {

    private static final String TAG = CustomerDialog.class.getSimpleName();

    private View v;

    private Animation hyperspaceJumpAnimation;

    private TextView tipTextView;

    private Context context;

    public CustomerDialog(Context context, boolean cancelable,
                          DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public CustomerDialog(Context context, int theme) {
        super(context, theme);
        v = View.inflate(context, R.layout.common_loading_dialog, null);
        tipTextView = (TextView) v.findViewById(R.id.tipTextView);

        hyperspaceJumpAnimation = AnimationUtils.loadAnimation(context, R.anim.loading_animation);

        setContentView(v);

        this.context = context;

    }


    public void setContext(Context context) {

        this.context = context;
    }



    public CustomerDialog(Context context) {
        super(context);
    }


    public void showLoadingDialog(String message, boolean isCanceledOnTouchOutside) {
        try {
            // An empty or null message hides the text view. Nothing in this class makes it visible
            // again, so later messages on the same instance stay hidden.
            if (TextUtils.isEmpty(message)) {
                tipTextView.setVisibility(View.GONE);
            }

            // The context must be an Activity. Any other type throws here, and the catch below
            // logs it.
            Activity activity = (Activity) context;

            // Skipping a finishing Activity avoids showing a dialog on a window that is going
            // away.
            if (activity != null && !activity.isFinishing()) {
                tipTextView.setText(message);
                setCancelable(true);
                setCanceledOnTouchOutside(isCanceledOnTouchOutside);
                show();
                showLoadingAnim();
            }
        } catch (Exception e) {
            LogUtil.i(TAG, "error:" + e.getMessage());
        }
    }


    /**
     * Looks the image up by id on each call, so the dialog's content must already be set.
     */
    public void showLoadingAnim() {
        View img = findViewById(R.id.img);

        if (hyperspaceJumpAnimation == null)
            hyperspaceJumpAnimation = AnimationUtils.loadAnimation(context, R.anim.loading_animation);
        img.startAnimation(hyperspaceJumpAnimation);
    }
}
