/*
 * Holds a colour id and a colour name behind getters; no setter or constructor assigns them here.
 */
package com.seltanix.common.entity;

public class ColorSelecte {

    private int colorId;
    private String colorName;

    public int getColorId() {
        return colorId;
    }

    public String getColorName() {
        return colorName;
    }
}
