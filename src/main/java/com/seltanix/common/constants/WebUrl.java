package com.seltanix.common.constants;

/**
 * Web pages opened in WebViewActivity.
 */
public class WebUrl {

    // 活动页，后接用户手机号
    public static final String activityUrl = AppConstant.SHARED_HOST + "/activities/index.html?tel=";
    // 名片印制
    public static final String PRINTCards = AppConstant.SHARED_HOST + "/wap/print_cards.htm";
    // 百度地图网页版按地址显示位置，后接地址
    public static final String baiduMap = "https://api.map.baidu.com/geocoder?output=html&src=seltanix&address=";
}
