/*
 * Builds JSON request bodies that tag a resource by id and by its ResourceType code, one for like
 * actions and one for comments.
 */
package com.seltanix.module.home.webview.jsinterface;

import com.seltanix.common.constants.ResourceType;

import org.json.JSONObject;

public class WebPramUtils {
    /**
     * If type is null, getCode throws inside the try, and the object is returned holding only
     * resource_id.
     */
    public static JSONObject getLikePostData(String id, ResourceType type) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("resource_id", id);
            jsonObject.put("resource_category", type.getCode());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    public static JSONObject getCommentPostData(String id, ResourceType type, String commentContent) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Uses the page's comment JSON as the base, so its fields are kept. Invalid JSON
            // silently returns the empty object from above, without id or category.
            jsonObject = new JSONObject(commentContent);
            jsonObject.put("resource_id", id);
            jsonObject.put("resource_category", type.getCode());
        } catch (Exception e) {
        }
        return jsonObject;
    }
}
