/*
 * Fetches the contact list from the Contacts endpoint and relays the outcome to the caller's
 * listener. On success it calls getArray on the result with a Buddy-list type token, then hands
 * that same result object to the caller. Failures are forwarded unchanged, with their message and
 * code.
 */
package com.seltanix.api.apiutils;

import com.seltanix.api.apiutils.entities.friends.Buddy;
import com.seltanix.common.constants.APIURL;
import com.seltanix.network.api.APIRequest;
import com.seltanix.network.api.APIRequestListener;
import com.seltanix.network.api.APIResult;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class APIUtils {

    public static void getFriend(APIRequestListener listener) {
        APIRequest.get(APIURL.Contacts, new APIRequestListener(null) {
            @Override
            public void onSuccess(APIResult result) {
                // The anonymous subclass keeps the full generic type ArrayList<Buddy> at runtime,
                // which Gson needs to know the element type despite erasure.
                TypeToken<ArrayList<Buddy>> typeToken = new TypeToken<ArrayList<Buddy>>() {
                };
                result.getArray(typeToken);
                listener.onSuccess(result);
            }

            @Override
            public void onGetDataFailed(String message, int gcode) {
                listener.onGetDataFailed(message, gcode);
            }
        });
    }
}
