/*
 * Keeps a clear icon in the right compound-drawable slot only while the field has focus and holds
 * text. Focus and text changes re-evaluate the icon through setClearIconVisible, which keeps the
 * other three slots. A touch released inside the icon's horizontal span empties the text, and
 * onTextChanged then hides the icon.
 */
package com.seltanix.view.widget.cleareditext;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.seltanix.R;

/**
 * EditText with a clear button at its right end, shown while it has focus and text; a tap on the
 * button empties the field.
 */
public class ClearEditText extends EditText {

    private Drawable mClearDrawable;

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Index 2 is the right drawable. One given in the layout is used; otherwise the default
        // delete drawable.
        mClearDrawable = getCompoundDrawables()[2];
        if (mClearDrawable == null) {
            mClearDrawable = getResources().getDrawable(R.drawable.clear_edit_delete);
        }
        // 20 dp square bounds. setCompoundDrawables draws using these bounds as they are set.
        int size = (int) (20 * getResources().getDisplayMetrics().density);
        mClearDrawable.setBounds(0, 0, size, size);
        // The icon starts hidden.
        setClearIconVisible(false);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only a release counts, and only while the icon is shown.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
            // The total right padding includes the icon and its padding. Example: width 600, total
            // right padding 80 and right padding 20 make x between 520 and 580 hit the icon.
            boolean onButton = event.getX() > getWidth() - getTotalPaddingRight()
                    && event.getX() < getWidth() - getPaddingRight();
            if (onButton) {
                setText("");
            }
        }
        // The event still goes to the EditText, so focus and cursor handling continue.
        return super.onTouchEvent(event);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, android.graphics.Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        setClearIconVisible(focused && length() > 0);
    }

    private void setClearIconVisible(boolean visible) {
        Drawable[] d = getCompoundDrawables();
        setCompoundDrawables(d[0], d[1], visible ? mClearDrawable : null, d[3]);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // Also runs while the super constructor sets the initial text, before the drawable exists.
        if (mClearDrawable != null) {
            setClearIconVisible(hasFocus() && text.length() > 0);
        }
    }
}
