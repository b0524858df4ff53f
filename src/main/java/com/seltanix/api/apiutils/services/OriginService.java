/*
 * Changes the state of an origin resource: delete, offline, online or update. Each public method
 * passes its ResourceOprations constant to changeOrigin. changeOrigin forms the URL from the
 * constant's name and the id, and sends the request with the constant's method code.
 */
package com.seltanix.api.apiutils.services;

import com.seltanix.api.apiutils.entities.ResourceOprations;
import com.seltanix.common.constants.APIURL;
import com.seltanix.network.api.APIRequest;
import com.seltanix.network.api.APIRequestListener;

public class OriginService {

  private static void changeOrigin(String originId, ResourceOprations originResourceOperation,
      String jsonData, APIRequestListener listener) {
    // The URL is OriginResourceUrl, then the operation name, then "/" and the id, for example
    // OriginResourceUrl + "online/7" for ONLINE with id "7".
    String originChangeUrl =
        APIURL.OriginResourceUrl + originResourceOperation.getName() + "/" + originId;
    APIRequest.request(originResourceOperation.getMethod(), jsonData, originChangeUrl, listener);
  }

  public static void delete(String resourceId, APIRequestListener listener) {
    changeOrigin(resourceId, ResourceOprations.DELETE, null, listener);
  }

  public static void offline(String resourceId, APIRequestListener listener) {
    changeOrigin(resourceId, ResourceOprations.OFFLINE, null, listener);
  }

  public static void online(String resourceId, APIRequestListener listener) {
    changeOrigin(resourceId, ResourceOprations.ONLINE, null, listener);
  }

  /**
   * Update is the only origin operation that sends a JSON body; the other three pass null.
   */
  public static void update(String resourceId, String jsonData, APIRequestListener listener) {
    changeOrigin(resourceId, ResourceOprations.UPDATE, jsonData, listener);
  }
}
