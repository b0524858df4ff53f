/*
 * Sends delete and update requests for a demand resource. Both go through changeDemand, which
 * builds the URL from the operation's name and the id and sends with the operation's method code.
 * Only update carries a JSON body.
 */
package com.seltanix.api.apiutils.services;

import com.seltanix.api.apiutils.entities.ResourceOprations;
import com.seltanix.common.constants.APIURL;
import com.seltanix.network.api.APIRequest;
import com.seltanix.network.api.APIRequestListener;

public class DemandService {

    private static void changeDemand(String demandId, ResourceOprations resourceOprations, String jsonData, APIRequestListener listener) {
        // For DELETE and id "42", this appends "delete/42" to DemandResourceUrl; no separator is
        // inserted before the operation name.
        String url = APIURL.DemandResourceUrl + resourceOprations.getName() + "/" + demandId;
        APIRequest.request(resourceOprations.getMethod(), jsonData, url, listener);
    }

    public static void delete(String resourceId, APIRequestListener listener) {
        changeDemand(resourceId, ResourceOprations.DELETE, null, listener);
    }

    public static void update(String resourceId, String jsonData, APIRequestListener listener) {
        changeDemand(resourceId, ResourceOprations.UPDATE, jsonData, listener);
    }
}
