/*
 * Progress dialog that defaults to the theme_customer_progress_dialog style, shows the app icon as
 * its spinner drawable and ignores touches outside itself. The static show helper creates one,
 * sets its message and displays it in a single call.
 */
package com.seltanix.common.widget;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;

import com.seltanix.R;

/**
 * 自定义对话框
 *
 */
public class CustomerProgressDialog extends ProgressDialog {

    /**
     * Kept because the drawable is loaded in onCreate, which runs when the dialog is first shown,
     * after the constructor has returned.
     */
    private Context mContent;

    public CustomerProgressDialog(Context context) {
        super(context, R.style.theme_customer_progress_dialog);
        mContent = context;
    }

    public CustomerProgressDialog(Context context, int theme) {
        super(context, theme);
        mContent = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setIndeterminateDrawable(mContent.getResources().getDrawable(R.drawable.app_icon));
        setCanceledOnTouchOutside(false);
    }

    /**
     * @param context 应用上下文对象
     * @param msg     对话框内容
     * @return ProgressDialog 对象
     */
    public static CustomerProgressDialog show(Context context, String msg) {
        CustomerProgressDialog customerProgressDialog = new CustomerProgressDialog(context);
        customerProgressDialog.setMessage(msg);
        customerProgressDialog.show();
        return customerProgressDialog;
    }
}
