/*
 * Stand-in for the Baidu map SDK: its start-up. The stand-in map needs no set-up.
 */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    public static void initialize(Context context) {
    }
}
