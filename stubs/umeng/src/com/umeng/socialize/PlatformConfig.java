/*
 * Stand-in for the Umeng share SDK's platform settings: keeps the WeChat app id and secret that
 * the app configures; no platform is reached with them.
 */
package com.umeng.socialize;

public class PlatformConfig {

    private static String weixinAppId;
    private static String weixinSecret;

    public static void setWeixin(String appId, String appSecret) {
        weixinAppId = appId;
        weixinSecret = appSecret;
    }
}
