/*
 * Stand-in for the Baidu map SDK: the image of a marker.
 */
package com.baidu.mapapi.map;

public class BitmapDescriptor {

    public final int resId;

    BitmapDescriptor(int resId) {
        this.resId = resId;
    }
}
