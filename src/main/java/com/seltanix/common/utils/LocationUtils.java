package com.seltanix.common.utils;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

public class LocationUtils {

    /**
     * Locates once with address information and hands the result (null when locating failed) to
     * listener; the client stops after the first answer.
     */
    public static void getAddress(Context context, final BDLocationListener listener) {
        final LocationClient client = new LocationClient(context.getApplicationContext());
        client.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                client.stop();
                listener.onReceiveLocation(location);
            }
        });
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setCoorType("gcj02");
        option.setScanSpan(0);
        option.setAddrType("all");
        client.setLocOption(option);
        client.start();
    }
}
