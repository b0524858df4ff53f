/*
 * A horizontal row of six text boxes that acts as its own text editor. It reports itself as an
 * editor and hands the input method a connection whose commits and deletes feed append and
 * deleteLast; key events reach the same two methods through onKeyDown. Every change to the
 * password buffer goes through onPasswordChanged, which redraws the boxes and notifies the
 * listener. The type and visibility setters only redraw.
 */
package com.seltanix.view.gridpasswordview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Six boxes for a payment password, one character each. A tap brings up the keyboard; typed
 * characters fill the boxes and delete empties the last one. Characters show as dots unless the
 * password is made visible.
 */
public class GridPasswordView extends LinearLayout implements PasswordView {

    public interface OnPasswordChangedListener {
        /** Any change of the password. */
        void onChanged(String psw);

        /** The last box was filled. */
        void onMaxLength(String psw);
    }

    /**
     * Caps both the buffer length and the number of boxes.
     */
    private static final int LENGTH = 6;
    private static final String DOT = "\u25CF";

    private final TextView[] cells = new TextView[LENGTH];
    private final StringBuilder password = new StringBuilder();
    private PasswordType type = PasswordType.NUMBER;
    private boolean visible = false;
    private OnPasswordChangedListener listener;

    public GridPasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setFocusable(true);
        setFocusableInTouchMode(true);
        // Density is truncated to whole pixels, so 1.5 gives a 1-pixel frame and 3.0 gives 3.
        int line = (int) getResources().getDisplayMetrics().density;
        GradientDrawable frame = new GradientDrawable();
        frame.setStroke(line, Color.parseColor("#DDDDDD"));
        setBackgroundDrawable(frame);
        for (int i = 0; i < LENGTH; i++) {
            TextView cell = new TextView(context);
            cell.setGravity(Gravity.CENTER);
            cell.setTextSize(20);
            cell.setTextColor(Color.BLACK);
            GradientDrawable box = new GradientDrawable();
            box.setStroke(line, Color.parseColor("#DDDDDD"));
            cell.setBackgroundDrawable(box);
            // The minimum height is 44 density units, for example 88 pixels at density 2.0.
            cell.setMinHeight((int) (44 * getResources().getDisplayMetrics().density));
            // Zero width with weight 1 gives all six boxes equal shares of the row.
            addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            cells[i] = cell;
        }
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Focus is taken first because the soft keyboard attaches to the focused view.
                requestFocus();
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(GridPasswordView.this, InputMethodManager.SHOW_IMPLICIT);
            }
        });
    }

    @Override
    public boolean onCheckIsTextEditor() {
        // Returning true lets the input method treat this layout as a text field and ask it for a
        // connection.
        return true;
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        // The type is read only when a connection is created. setPasswordType does not restart
        // input, so a new keyboard layout appears only at the next connection.
        switch (type) {
            case NUMBER:
                outAttrs.inputType = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD;
                break;
            case TEXTVISIBLE:
                outAttrs.inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD;
                break;
            case TEXTWEB:
                outAttrs.inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD;
                break;
            default:
                outAttrs.inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
        }
        outAttrs.imeOptions = EditorInfo.IME_ACTION_DONE;
        // With fullEditor false, no editable text is kept on the connection side. The buffer lives
        // only in the password field.
        return new BaseInputConnection(this, false) {
            @Override
            public boolean commitText(CharSequence text, int newCursorPosition) {
                append(text);
                return true;
            }

            @Override
            public boolean deleteSurroundingText(int beforeLength, int afterLength) {
                // Exactly one character is removed, whatever lengths the input method asks for.
                deleteLast();
                return true;
            }
        };
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            deleteLast();
            return true;
        }
        int c = event.getUnicodeChar();
        // getUnicodeChar is 0 for keys with no character, and control characters are refused, so
        // navigation keys fall through to the superclass.
        if (c != 0 && !Character.isISOControl(c)) {
            append(String.valueOf((char) c));
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void append(CharSequence text) {
        boolean changed = false;
        // Input stops at six characters. In NUMBER mode a paste of "12a34567" keeps 1, 2, 3, 4, 5,
        // 6: the letter is skipped and the 7 is dropped.
        for (int i = 0; i < text.length() && password.length() < LENGTH; i++) {
            char c = text.charAt(i);
            if (type == PasswordType.NUMBER && !Character.isDigit(c)) {
                continue;
            }
            password.append(c);
            changed = true;
        }
        // Rejected input, such as a letter in NUMBER mode or typing into a full grid, triggers no
        // redraw and no listener call.
        if (changed) {
            onPasswordChanged();
        }
    }

    private void deleteLast() {
        if (password.length() > 0) {
            password.deleteCharAt(password.length() - 1);
            onPasswordChanged();
        }
    }

    private void onPasswordChanged() {
        refreshCells();
        if (listener != null) {
            String psw = password.toString();
            listener.onChanged(psw);
            // Fires on every change that leaves six characters, including a setPassword of six or
            // more.
            if (psw.length() == LENGTH) {
                listener.onMaxLength(psw);
            }
        }
    }

    private void refreshCells() {
        // TEXTVISIBLE always shows the real characters, whatever the visibility flag says.
        boolean show = visible || type == PasswordType.TEXTVISIBLE;
        for (int i = 0; i < LENGTH; i++) {
            // For "123" hidden, the first three boxes show DOT and the last three are empty.
            cells[i].setText(i < password.length() ? (show ? String.valueOf(password.charAt(i)) : DOT) : "");
        }
    }

    @Override
    public void clearPassword() {
        password.setLength(0);
        // Listeners receive an empty password even when it was already empty.
        onPasswordChanged();
    }

    @Override
    public void setPassword(String psw) {
        password.setLength(0);
        append(psw == null ? "" : psw);
        // Needed when the new value is empty or fully rejected: append then changes nothing and
        // does not redraw, so the old boxes would stay on screen.
        refreshCells();
    }

    @Override
    public String getPassWord() {
        return password.toString();
    }

    @Override
    public void setPasswordType(PasswordType type) {
        // Characters already entered are kept even when switching to NUMBER.
        this.type = type;
        refreshCells();
    }

    @Override
    public void setOnPasswordChangedListener(OnPasswordChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public void togglePasswordVisibility() {
        setPasswordVisibility(!visible);
    }

    @Override
    public void setPasswordVisibility(boolean visible) {
        this.visible = visible;
        refreshCells();
    }
}
