package com.seltanix.common.constants;

import com.seltanix.common.entity.Origin;

/**
 * App-wide addresses and switches. Every host is derived from API_HOST, which is read once at
 * start from the system property seltanix.api_host and defaults to this machine.
 */
public class AppConstant {

    public static final String API_HOST = System.getProperty("seltanix.api_host", "http://127.0.0.1:8090");
    // 分享页面、下载页面与接口在同一台服务器上
    public static final String SHARED_HOST = API_HOST;
    public static final String DOWNLOAD_HOST = API_HOST;
    /**
     * Ends in '/': callers append relative paths such as "api/1.0/contact".
     */
    public static final String BASE_HOST = API_HOST + "/";

    // 应用下载页，调用方再拼接查询参数
    public static final String APPDOWNLOADURL = DOWNLOAD_HOST + "/wap/d.html";
    // 微店页面前缀，后接手机号与 ".html"
    public static final String WEIDIANWEBURL = SHARED_HOST + "/wap/store/";

    /**
     * Relative to the external storage root (image-loader cache and the app's own folders).
     */
    public static final String APPLICATIONS_CACHE_DIR = "seltanix/cache/";

    // 第三方服务的标识，均为启动时读取的设置
    public static final String BAIDU_API_KEY = System.getProperty("seltanix.baidu_api_key", "");
    // 保险合作渠道号与签名用的渠道密钥
    public static final String C = System.getProperty("seltanix.baoxian_channel", "");
    public static final String CHANNEL_KEY = System.getProperty("seltanix.baoxian_channel_key", "");

    /**
     * Set when a screen changed data that a list elsewhere shows; that list reloads on resume and
     * clears it.
     */
    public static boolean isReflash = false;

    /**
     * Share links carry the channel code as v: 1 WeChat moments, 2 WeChat, 3 QQ, 4 QZone, 5 SMS,
     * 0 none.
     */
    public static String getSharedAppUrl(int channel) {
        return APPDOWNLOADURL + "?v=" + channel + "&d=1&t=d";
    }

    public static String getSharedCarSourceUrl(int channel, Origin origin, boolean showBatchPrice) {
        return SHARED_HOST + "/wap/origin_detail.htm?v=" + channel + "&d=1&id=" + origin.id
                + "&batch=" + (showBatchPrice ? 1 : 0);
    }

    public static String getSharedDaimaiUrl(int channel, String demandId) {
        return SHARED_HOST + "/wap/demand_detail.htm?v=" + channel + "&d=1&id=" + demandId;
    }

    public static String getSharedWeiDianUrl(int channel, String tel) {
        return WEIDIANWEBURL + tel + ".html?v=" + channel + "&d=1";
    }

    public static String getSharedCallingCard(String tel) {
        return SHARED_HOST + "/wap/card.htm?tel=" + tel;
    }

    public static String getSharedProxyUrl(String orderId) {
        return SHARED_HOST + "/wap/proxy_detail.htm?order_id=" + orderId;
    }
}
