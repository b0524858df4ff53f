/*
 * Runs one Baidu location fix on the application context and writes the reported city, address,
 * latitude and longitude as strings into private preferences. getInstance lazily creates one
 * shared instance. startLocation builds, configures and starts a client. Its listener saves any
 * non-null result and then calls stopLocation, which stops the client and drops the reference so
 * that a later startLocation can run a new fix.
 */
package com.seltanix.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.seltanix.application.AppApplication;

/**
 * Locates the device once at start and keeps the result (city, address, coordinates) in the
 * "location" preferences, where GetLoactionCity reads it.
 */
public class GetLngLat {

    /**
     * Package-private so that GetLoactionCity opens this same preferences file; renaming it moves
     * where both sides read and write.
     */
    static final String PREFS = "location";

    private static GetLngLat instance;
    private LocationClient mLocationClient;

    public static synchronized GetLngLat getInstance() {
        if (instance == null) {
            instance = new GetLngLat();
        }
        return instance;
    }

    public void startLocation() {
        // A held client means a fix is still pending, so a second call returns without starting
        // another.
        if (mLocationClient != null) {
            return;
        }
        mLocationClient = new LocationClient(AppApplication.applicationContext);
        mLocationClient.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                if (location != null) {
                    save(location);
                }
                // This runs even when location is null, so a failed fix also clears the client.
                stopLocation();
            }
        });
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setCoorType("gcj02");
        option.setScanSpan(0);// 只定位一次
        // Address type "all" asks for address details in the result, which save reads through
        // getCity and getAddrStr.
        option.setAddrType("all");
        mLocationClient.setLocOption(option);
        mLocationClient.start();
    }

    private synchronized void stopLocation() {
        if (mLocationClient != null) {
            mLocationClient.stop();
            mLocationClient = null;
        }
    }

    private void save(BDLocation location) {
        SharedPreferences.Editor editor = AppApplication.applicationContext
                .getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit();
        editor.putString("city", location.getCity());
        editor.putString("address", location.getAddrStr());
        editor.putString("latitude", String.valueOf(location.getLatitude()));
        editor.putString("longitude", String.valueOf(location.getLongitude()));
        // apply updates the in-memory values at once and writes to disk in the background.
        editor.apply();
    }
}
