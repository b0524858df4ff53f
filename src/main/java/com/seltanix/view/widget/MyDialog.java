/*
 * A title-less dialog with rounded corners, holding a title, a message, a comment field and a
 * cancel/sure button pair. onCreate inflates the layout, caches the views and paints their rounded
 * backgrounds, and show() triggers it, so the views exist only after that. Setters that look a
 * view up again when its field is null still find it only once the content is set. A sure click
 * only notifies DialogSureListener and leaves the dialog open; a cancel click notifies
 * DialogEditListener and then dismisses.
 */
package com.seltanix.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seltanix.R;
import com.seltanix.common.utils.CommonUtil;
import com.seltanix.common.utils.CornerUtils;

public class MyDialog extends Dialog implements View.OnClickListener {

    private Button mButton;
    private Button mSure;
    private TextView message;
    private RelativeLayout link;
    private DialogEditListener editListener;
    private DialogSureListener listener;
    private EditText comment_edit;
    private boolean leftGravity;
    private TextView title;

    public MyDialog(Context context) {
        super(context);
    }

    public MyDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Any exception from show() is caught and discarded, so a failure to show is silent.
     */
    public void toShow() {
        try {
            show();
        } catch (Exception e) {
        }
    }

    /**
     * Radius in dp; onCreate and showRightBtn convert it to pixels with dip2px.
     */
    private float mCornerRadius = 10;

    protected int mBgColor = Color.parseColor("#ffffff");
    protected int mBtnPressColor = Color.parseColor("#E3E3E3");

    private LinearLayout rootView;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature has to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window lets the rounded background of rootView define the visible corners.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        rootView = (LinearLayout) View.inflate(getContext(), R.layout.activity_my_dialog, null);
        setContentView(rootView);

        title = (TextView) findViewById(R.id.title);
        mButton = (Button) findViewById(R.id.btn_cancel);
        mSure = (Button) findViewById(R.id.btn_sure);
        link = (RelativeLayout) findViewById(R.id.mydialog_xian);
        message = (TextView) findViewById(R.id.mydialog_alert_message);

        float radius = CommonUtil.dip2px(getContext(), mCornerRadius);
        rootView.setBackgroundDrawable(CornerUtils.cornerDrawable(Color.parseColor("#ffffff"), radius));
        // Both buttons use the same colours; only the last argument differs, 0 for cancel and 1
        // for sure.
        mButton.setBackgroundDrawable(CornerUtils.btnSelector(radius, mBgColor, mBtnPressColor, 0));
        mSure.setBackgroundDrawable(CornerUtils.btnSelector(radius, mBgColor, mBtnPressColor, 1));

        comment_edit = (EditText) findViewById(R.id.mydialog_edit_commont);
        mButton.setOnClickListener(this);
        mSure.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Sure does not dismiss, so the sure listener has to close the dialog itself if needed.
        switch (v.getId()) {
            case R.id.btn_sure:
                if (listener != null) {
                    listener.OnSureClick(v);
                }
                break;
            case R.id.btn_cancel:
                if (editListener != null) {
                    editListener.onEitdClick(v);
                }
                dismiss();
                break;
            default:
                break;
        }
    }

    public TextView getMessageView(){
        return message;
    }

    /**
     * Before onCreate both fields are null and the call does nothing.
     */
    public void setButtonName(String cancelName, String sureName) {
        if (mButton != null && mSure != null) {
            mButton.setText(cancelName);
            mSure.setText(sureName);
        }
    }

    public void setSureName(String sureName){
        if (mSure != null){
            mSure.setText(sureName);
        }
    }

    /**
     * The cancel button and the link view are shown or hidden together.
     */
    public void showTwoBtn() {
        if (mButton == null) mButton = (Button) findViewById(R.id.btn_cancel);
        if (link == null) link = (RelativeLayout) findViewById(R.id.mydialog_xian);

        mButton.setVisibility(View.VISIBLE);
        link.setVisibility(View.VISIBLE);
    }

    public void showRightBtn() {
        if (mButton == null) mButton = (Button) findViewById(R.id.btn_cancel);
        if (link == null) link = (RelativeLayout) findViewById(R.id.mydialog_xian);

        // With cancel hidden, sure gets a background built with -1 as the last argument.
        if (mSure != null) {
            mSure.setBackgroundDrawable(CornerUtils.btnSelector(CommonUtil.dip2px(getContext(), mCornerRadius),
                    mBgColor, mBtnPressColor, -1));
        }
        mButton.setVisibility(View.GONE);
        link.setVisibility(View.GONE);
    }

    public void setMessage(CharSequence msg) {
        if (message == null) message = (TextView) findViewById(R.id.mydialog_alert_message);
        message.setText(msg);
    }

    public void setTitle(String title) {
        if (this.title == null) this.title = (TextView) findViewById(R.id.title);
        this.title.setText(title);
    }

    public void setTitleVisible(int visible) {
        if (title == null) {
            title = (TextView) findViewById(R.id.title);
        }
        title.setVisibility(visible);
    }

    public void setMessageVisible(int visible) {
        if (message == null){
            message = (TextView) findViewById(R.id.mydialog_alert_message);
        }
        message.setVisibility(visible);
    }

    public void setEditCommentVisible(int visible) {
        if (comment_edit == null){
            comment_edit = (EditText) findViewById(R.id.mydialog_edit_commont);
        }
        comment_edit.setVisibility(visible);
    }

    /**
     * Needs comment_edit from onCreate; returns the comment text as typed.
     */
    public String getEditString() {
        return comment_edit.getText().toString();
    }

    public void setEditCommmontHintMessage(String msg) {
        if (comment_edit == null) {
            comment_edit = (EditText) findViewById(R.id.mydialog_edit_commont);
        }
        comment_edit.setHint(msg);
    }

    /**
     * Replaces any earlier sure listener; null stops the notifications.
     */
    public void OnSure(DialogSureListener l) {
        listener = l;

    }

    public void onEdit(DialogEditListener l) {
        editListener = l;

    }

    /**
     * Unlike setSureName there is no null check, so onCreate must have run first.
     */
    public void setRightBtnStr(String str) {
        mSure.setText(str);
    }


    public void setSureText(String sureText){
        mSure.setText(sureText);
    }

    /**
     * Sets the text and the text colour of the cancel button.
     */
    public void setCancelTextAndBg(String str, int color){
        mButton.setText(str);
        mButton.setTextColor(color);
    }

    public interface DialogSureListener {
        void OnSureClick(View v);
    }

    public interface DialogEditListener {
        void onEitdClick(View v);
    }
}
