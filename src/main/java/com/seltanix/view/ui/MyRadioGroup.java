/*
 * Keeps a single checked id across RadioButtons at any depth of the views added to the group.
 * addView walks each added subtree, gives buttons without an id a generated one and attaches one
 * shared listener. When a button becomes checked, the listener unchecks the previously checked one
 * by finding it with findViewById, then records the new id and tells the group's listener.
 * mProtectFromCheckedChange keeps the listener quiet while the group itself changes a button.
 */
package com.seltanix.view.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * A radio group whose buttons may sit inside nested layouts: checking one button unchecks the
 * others anywhere below the group.
 */
public class MyRadioGroup extends LinearLayout {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(MyRadioGroup group, int checkedId);
    }

    /**
     * The listener ignores unchecks, so this holds the id of the last button checked.
     */
    private int mCheckedId = View.NO_ID;
    private boolean mProtectFromCheckedChange = false;
    private OnCheckedChangeListener mOnCheckedChangeListener;

    private final CompoundButton.OnCheckedChangeListener mChildListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // The group's own setChecked calls are skipped here, as are unchecks.
            if (mProtectFromCheckedChange || !isChecked) {
                return;
            }
            // Checking the button that is already recorded leaves it alone.
            if (mCheckedId != View.NO_ID && mCheckedId != buttonView.getId()) {
                setCheckedStateForView(mCheckedId, false);
            }
            mCheckedId = buttonView.getId();
            if (mOnCheckedChangeListener != null) {
                mOnCheckedChangeListener.onCheckedChanged(MyRadioGroup.this, mCheckedId);
            }
        }
    };

    public MyRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mOnCheckedChangeListener = listener;
    }

    public int getCheckedRadioButtonId() {
        return mCheckedId;
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        // Hooks the buttons the subtree holds at the moment it is added.
        hookButtons(child);
    }

    private void hookButtons(View view) {
        if (view instanceof RadioButton) {
            RadioButton button = (RadioButton) view;
            if (button.getId() == View.NO_ID) {
                // A generated id lets setCheckedStateForView find the button again later.
                button.setId(View.generateViewId());
            }
            // If several added buttons are already checked, the last one wins: A is recorded, then
            // B unchecks A and is recorded.
            if (button.isChecked()) {
                if (mCheckedId != View.NO_ID) {
                    setCheckedStateForView(mCheckedId, false);
                }
                mCheckedId = button.getId();
            }
            button.setOnCheckedChangeListener(mChildListener);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                hookButtons(group.getChildAt(i));
            }
        }
    }

    private void setCheckedStateForView(int viewId, boolean checked) {
        // findViewById searches this group's subtree, so a button that has been removed is not
        // found and stays as it is.
        View checkedView = findViewById(viewId);
        if (checkedView instanceof RadioButton) {
            // The flag is raised only around this call, so the shared listener ignores the change
            // it causes.
            mProtectFromCheckedChange = true;
            ((RadioButton) checkedView).setChecked(checked);
            mProtectFromCheckedChange = false;
        }
    }
}
