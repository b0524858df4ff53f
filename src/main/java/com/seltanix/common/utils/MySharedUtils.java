/*
 * Registers the WeChat keys at application start and passes a new ShareAction, bound to the given
 * activity, to shareBean.buildAndDoShare.
 */
package com.seltanix.common.utils;

import android.app.Activity;

import com.seltanix.common.bean.ShareBean;
import com.seltanix.common.constants.AppSettings;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.ShareAction;

/**
 * Share setup for the Umeng share SDK.
 */
public class MySharedUtils {

    // 在 Application 启动时注册微信平台
    public static void init() {
        PlatformConfig.setWeixin(AppSettings.WX_APPID, AppSettings.WX_APPSECRET);
    }

    public static void doShare(Activity activity, ShareBean shareBean) {
        shareBean.buildAndDoShare(new ShareAction(activity));
    }
}
