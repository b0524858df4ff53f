/*
 * Stand-in for the Baidu location SDK: one location. A location without a fix has no address
 * and Double.MIN_VALUE as its coordinates.
 */
package com.baidu.location;

public class BDLocation {

    double latitude = Double.MIN_VALUE, longitude = Double.MIN_VALUE;
    String addrStr, city, district, street;

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getAddrStr() {
        return addrStr;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getStreet() {
        return street;
    }

    @Override
    public String toString() {
        return latitude + "," + longitude + " " + addrStr;
    }
}
