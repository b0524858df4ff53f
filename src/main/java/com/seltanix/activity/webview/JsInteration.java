/*
 * Holds no state or behavior, and the private constructor blocks instances.
 */
package com.seltanix.activity.webview;

public class JsInteration {

    private JsInteration() {

    }
}
