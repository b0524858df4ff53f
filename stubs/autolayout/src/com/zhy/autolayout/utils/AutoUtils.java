// Stands in for AutoUtils (com.zhy.autolayout.utils), which Maven Central does not serve. The library
// rescales a view inflated outside an Auto layout from design pixels to the screen; this app declares
// no design size and its layouts are in dp, which Android already scales, so sizes stay as inflated.
package com.zhy.autolayout.utils;

import android.view.View;

public class AutoUtils {

    public static void autoSize(View view) {
    }
}
