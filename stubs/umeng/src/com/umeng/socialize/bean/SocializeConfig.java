/*
 * Stand-in for the Umeng share SDK: the share service's settings. No SSO platform is registered,
 * so there is no handler for any request code.
 */
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

public class SocializeConfig {

    public UMSsoHandler getSsoHandler(int requestCode) {
        return null;
    }
}
