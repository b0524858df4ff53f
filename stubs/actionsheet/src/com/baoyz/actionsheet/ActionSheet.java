// Stands in for ActionSheet (com.baoyz.actionsheet), which Maven Central does not serve: a sheet of
// buttons at the bottom of the screen with a cancel button below them, shown as a dialog.
package com.baoyz.actionsheet;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

public class ActionSheet extends Dialog {

    public interface ActionSheetListener {
        void onDismiss(ActionSheet actionSheet, boolean isCancel);

        void onOtherButtonClick(ActionSheet actionSheet, int index);
    }

    private final ActionSheetListener listener;
    private boolean isCancel = true;

    private ActionSheet(Context context, Builder builder) {
        super(context);
        this.listener = builder.listener;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);

        LinearLayout sheet = new LinearLayout(context);
        sheet.setOrientation(LinearLayout.VERTICAL);
        sheet.setPadding(pad, pad, pad, pad);
        for (int i = 0; i < builder.otherButtonTitles.length; i++) {
            sheet.addView(button(builder.otherButtonTitles[i], i));
        }
        if (builder.cancelButtonTitle != null) {
            Button cancel = button(builder.cancelButtonTitle, -1);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.topMargin = pad;
            sheet.addView(cancel, params);
        }
        setContentView(sheet);
        setCanceledOnTouchOutside(builder.cancelableOnTouchOutside);

        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (listener != null) {
                    listener.onDismiss(ActionSheet.this, isCancel);
                }
            }
        });
    }

    /** index -1 is the cancel button. */
    private Button button(String title, final int index) {
        Button button = new Button(getContext());
        button.setText(title);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (index >= 0) {
                    isCancel = false;
                    if (listener != null) {
                        listener.onOtherButtonClick(ActionSheet.this, index);
                    }
                }
                dismiss();
            }
        });
        return button;
    }

    /**
     * The FragmentManager is ignored, and the sheet is a Dialog shown at once. In the baoyz
     * ActionSheet library, the sheet is a Fragment that the builder shows through that manager.
     */
    public static Builder createBuilder(Context context, FragmentManager fragmentManager) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context context;
        private String cancelButtonTitle;
        private String[] otherButtonTitles = new String[0];
        private boolean cancelableOnTouchOutside;
        private ActionSheetListener listener;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setCancelButtonTitle(String title) {
            cancelButtonTitle = title;
            return this;
        }

        public Builder setOtherButtonTitles(String... titles) {
            otherButtonTitles = titles;
            return this;
        }

        public Builder setCancelableOnTouchOutside(boolean cancelable) {
            cancelableOnTouchOutside = cancelable;
            return this;
        }

        public Builder setListener(ActionSheetListener listener) {
            this.listener = listener;
            return this;
        }

        public ActionSheet show() {
            ActionSheet sheet = new ActionSheet(context, this);
            sheet.show();
            return sheet;
        }
    }
}
