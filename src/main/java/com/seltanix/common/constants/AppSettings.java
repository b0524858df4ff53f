package com.seltanix.common.constants;

/**
 * 客服（车小秘）与第三方平台的设置
 */
public class AppSettings {

    // 客服在环信中的用户名
    public static final String KEFU_CHAT_NAME = "chexiaomi";
    public static final String KEFU_NAME = "车小秘";
    // "chexiaomi" marks the built-in secretary avatar instead of a picture URL.
    public static final String KEFU_HEADER = "chexiaomi";
    public static final String KEFU_TEL = "4000000000";

    // 微信开放平台的应用标识，启动时读取的设置
    public static final String WX_APPID = System.getProperty("seltanix.wx_appid", "");
    public static final String WX_APPSECRET = System.getProperty("seltanix.wx_appsecret", "");
}
