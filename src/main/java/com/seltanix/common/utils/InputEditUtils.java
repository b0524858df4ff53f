/*
 * Attaches input rules to EditText fields: a watcher that corrects price text after each edit, and
 * a length filter.
 */
package com.seltanix.common.utils;

import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.widget.EditText;

public class InputEditUtils {

    /**
     * Price (万元) input: at most two decimals, and a leading "." becomes "0.".
     */
    public static void inputPrice(final EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                if (text.startsWith(".")) {
                    // Inserting into s calls afterTextChanged again with the corrected text ".5" →
                    // "0.5", and returning here leaves the decimal check to that second pass.
                    s.insert(0, "0");
                    return;
                }
                int dot = text.indexOf('.');
                // For "12.345", dot is 2 and 6 - 2 - 1 = 3 > 2, so everything from index 5 is cut,
                // leaving "12.34".
                if (dot >= 0 && text.length() - dot - 1 > 2) {
                    s.delete(dot + 3, s.length());
                }
            }
        });
    }

    /**
     * Caps the input at maxLength characters.
     */
    public static void limitStr(EditText editText, int maxLength) {
        // setFilters replaces any filters already on the field rather than adding to them.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }
}
