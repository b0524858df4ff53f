/*
 * Stand-in for the Baidu map SDK: a point on the map.
 */
package com.baidu.mapapi.model;

public class LatLng {

    public final double latitude, longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
