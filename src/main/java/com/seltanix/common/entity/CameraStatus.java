/*
 * A named picture slot with a default Bitmap and a checked flag; the class has only getters, so
 * its fields stay null or false.
 */
package com.seltanix.common.entity;

import android.graphics.Bitmap;

public class CameraStatus {

    private String name;
    private Bitmap defalut;
    private boolean cheaked;

    public String getName() {
        return name;
    }

    public Bitmap getDefalut() {
        return defalut;
    }

    public boolean isCheaked() {
        return cheaked;
    }
}
