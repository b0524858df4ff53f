/*
 * Wraps a Dialog that is built from an inflated layout and set up through chained setters. The
 * constructor only stores the context. builder must run before any other method, since it creates
 * the views and the dialog that the setters, getTitleView, setDismiss and show use. Each setter
 * returns this, and show displays the finished dialog.
 */
package com.seltanix.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.seltanix.R;

/**
 * Alert with a title, a caller's content view and two buttons. Built as
 * new MyAlertDialog(context).builder().setTitle(..).setView(..). The negative button closes the
 * dialog after its listener; the positive one leaves closing to its listener (setDismiss), so a
 * rejected input keeps the dialog open.
 */
public class MyAlertDialog {

    private final Context context;
    private Dialog dialog;
    private TextView title;
    private FrameLayout content;
    private Button negative;
    private Button positive;

    public MyAlertDialog(Context context) {
        this.context = context;
    }

    public MyAlertDialog builder() {
        // Inflated without a parent view, then handed to the dialog as its content.
        View view = View.inflate(context, R.layout.view_my_alert_dialog, null);
        title = (TextView) view.findViewById(R.id.my_alert_title);
        content = (FrameLayout) view.findViewById(R.id.my_alert_content);
        negative = (Button) view.findViewById(R.id.my_alert_negative);
        positive = (Button) view.findViewById(R.id.my_alert_positive);
        dialog = new Dialog(context, R.style.MyDialogStyle);
        // No title bar; this request has to come before setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        // The dialog is 85% of the screen width, for example 918 px on a 1080 px screen, and as
        // tall as its content. This is set after setContentView.
        int width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.85);
        dialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        return this;
    }

    public MyAlertDialog setTitle(String text) {
        title.setText(text);
        // Visibility is set here, as for the buttons, so the title shows once it is set, whatever
        // the layout starts with.
        title.setVisibility(View.VISIBLE);
        return this;
    }

    public MyAlertDialog setRedTitle() {
        title.setTextColor(context.getResources().getColor(R.color.main_red));
        return this;
    }

    public TextView getTitleView() {
        return title;
    }

    public MyAlertDialog setView(View view) {
        // Any earlier content view is removed first, so calling this twice replaces the content
        // instead of stacking.
        content.removeAllViews();
        content.addView(view);
        return this;
    }

    public MyAlertDialog setNegativeButton(String text, final View.OnClickListener listener) {
        negative.setText(text);
        negative.setVisibility(View.VISIBLE);
        negative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null listener is allowed; the button then only closes the dialog.
                if (listener != null) {
                    listener.onClick(v);
                }
                // The dialog closes after the listener runs, so the listener can still read the
                // content view.
                dialog.dismiss();
            }
        });
        return this;
    }

    public MyAlertDialog setPositiveButton(String text, View.OnClickListener listener) {
        positive.setText(text);
        positive.setVisibility(View.VISIBLE);
        // The listener is set directly, so a null one leaves the button doing nothing and the
        // dialog open.
        positive.setOnClickListener(listener);
        return this;
    }

    public void setDismiss() {
        dialog.dismiss();
    }

    public void show() {
        dialog.show();
    }
}
