/*
 * Every method gets the typeface from the TypefaceUtils instance built on the application context
 * and sets it on text views. The EditText, Button and RadioButton variants all delegate to
 * changeTextViewFonts, since those classes extend TextView.
 */
package com.seltanix.common.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

/**
 * Applies the app font (TypefaceUtils, assets/fronts/MSYHL.ttf) to views. Null views are skipped.
 */
public class FontsManager {

    private static Typeface typeface(Context context) {
        return TypefaceUtils.getInstance(context.getApplicationContext()).getTypefaceFzzy();
    }

    /**
     * Walks the whole tree under root; every TextView (buttons and edit fields included) gets the
     * font.
     */
    public static void changeFonts(ViewGroup root, Context context) {
        if (root == null) {
            return;
        }
        // The typeface is fetched once per call and reused for all children at this level; each
        // nested group fetches it again in its own recursive call.
        Typeface tf = typeface(context);
        for (int i = 0; i < root.getChildCount(); i++) {
            View v = root.getChildAt(i);
            // Views that are neither a TextView nor a ViewGroup, such as images, are left
            // unchanged.
            if (v instanceof TextView) {
                ((TextView) v).setTypeface(tf);
            } else if (v instanceof ViewGroup) {
                changeFonts((ViewGroup) v, context);
            }
        }
    }

    public static void changeTextViewFonts(TextView textView, Context context) {
        if (textView != null) {
            textView.setTypeface(typeface(context));
        }
    }

    public static void changeEditViewFonts(EditText editText, Context context) {
        changeTextViewFonts(editText, context);
    }

    public static void changeButtonFonts(Button button, Context context) {
        changeTextViewFonts(button, context);
    }

    public static void changeRadioButtonFonts(RadioButton radioButton, Context context) {
        changeTextViewFonts(radioButton, context);
    }
}
