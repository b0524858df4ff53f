package com.seltanix.common.utils;

import android.text.method.ReplacementTransformationMethod;

/**
 * Shows lowercase letters as uppercase (plates, VIN, engine numbers). Only the display changes;
 * the text itself stays as typed.
 */
public class InputLowerToUpper extends ReplacementTransformationMethod {

    private static final char[] LOWER = "abcdefghijklmnopqrstuvwxyz".toCharArray();
    private static final char[] UPPER = "ABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();

    @Override
    protected char[] getOriginal() {
        return LOWER;
    }

    @Override
    protected char[] getReplacement() {
        return UPPER;
    }
}
