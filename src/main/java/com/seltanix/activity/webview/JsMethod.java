/*
 * Names the JavaScript methods the app recognizes, each with a code and a name string, and finds
 * one by its name after trimming and ignoring case.
 */
package com.seltanix.activity.webview;

import com.seltanix.common.utils.StringUtils;

public enum JsMethod {

    SNS_SHARE(0, "sns_share");

    JsMethod(int code, String name) {
        this.code = code;
        this.name = name;
    }

    private final int code;
    private final String name;

    /**
     * Returns null for empty input or when no name matches; " SNS_Share " trims and lowercases to
     * match SNS_SHARE.
     */
    public static JsMethod name2Method(String name) {
        if (!StringUtils.isEmpty(name)) {
            for (JsMethod method : JsMethod.values()) {
                if (method.name.toLowerCase().equals(name.trim().toLowerCase())) {
                    return method;
                }
            }
        } else {
            return null;
        }

        return null;
    }
}
