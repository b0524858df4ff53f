/*
 * Stand-in for the Baidu map SDK: converts a point to the map's own coordinates (BD-09). From
 * COMMON (GCJ-02, the coordinates the location client was asked for) this is the published
 * GCJ-02 to BD-09 offset.
 */
package com.baidu.mapapi.utils;

import com.baidu.mapapi.model.LatLng;

public class CoordinateConverter {

    public enum CoordType {
        COMMON
    }

    private LatLng source;
    private CoordType from = CoordType.COMMON;

    public CoordinateConverter coord(LatLng source) {
        this.source = source;
        return this;
    }

    public CoordinateConverter from(CoordType from) {
        this.from = from;
        return this;
    }

    public LatLng convert() {
        if (source == null || from != CoordType.COMMON) return null;
        double x = source.longitude, y = source.latitude, k = Math.PI * 3000.0 / 180.0;
        double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * k);
        double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * k);
        return new LatLng(z * Math.sin(theta) + 0.006, z * Math.cos(theta) + 0.0065);
    }
}
