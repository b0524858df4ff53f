/*
 * Part of the stand-in backend (see StubServer): app-wide endpoints (version check, push binding).
 */
package com.seltanix.stubserver;

import com.google.gson.JsonObject;

public class AppEndpoints {

    static void register(final StubServer s) {
        // The newest Android version that the operator holds (Store.latestVersion).
        s.route("/api/2.0/latest_version/android/1", req -> s.store.latestVersion);
        // Binds the device's push channel to the logged-in user.
        s.route("/api/2.0/device/bind", req -> {
            s.user(req).push_device = req.param("deviceType");
            return null;
        });
    }
}
