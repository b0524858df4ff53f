/*
 * Builds the text of shared messages: each method puts a 【车经纪】 or 【求购】 tag, a summary and a link
 * from AppConstant together into one string. The demand versions share one summary builder, which
 * the channel and SMS versions extend with a link.
 */
package com.seltanix.common.constants;

import android.content.Context;
import android.text.TextUtils;

import com.seltanix.common.entity.Demand;
import com.seltanix.common.entity.Origin;
import com.seltanix.common.utils.StringUtils;

/**
 * 短信分享的文字内容
 */
public class DuanXin {

    /**
     * Ends with a colon, so a download link is meant to follow.
     */
    public static final String APP = "【车经纪】找车批车不求人，邀请你一起来用车经纪，下载地址：";

    public static String getWeiDianContent(int channel, String tel) {
        return "【车经纪】各位老板，我的微店车源已更新，欢迎进店看看：" + AppConstant.getSharedWeiDianUrl(channel, tel);
    }

    /**
     * url is the link already chosen by the caller (it may be a short link).
     */
    public static String getCarContent(int channel, Origin origin, String url) {
        // An empty or null url falls back to the full car-source link with batch price off.
        if (TextUtils.isEmpty(url)) {
            url = AppConstant.getSharedCarSourceUrl(channel, origin, false);
        }
        // Model name wins; otherwise brand and series are joined by a space, so brand only gives
        // "brand " with a trailing space and neither gives a single space.
        String name = TextUtils.isEmpty(origin.model_name)
                ? (TextUtils.isEmpty(origin.brand_name) ? "" : origin.brand_name) + " "
                + (TextUtils.isEmpty(origin.series_name) ? "" : origin.series_name)
                : origin.model_name;
        // Price goes through yuan2wy and miles through mi2gl to read in 万元 and 万公里; regist_date
        // goes in as it is, and a null one prints as "null".
        return "【车经纪】" + name + "，" + StringUtils.yuan2wy(origin.price) + "万元，"
                + StringUtils.mi2gl(origin.miles) + "万公里，" + origin.regist_date + "上牌，详情：" + url;
    }

    public static String getDemandContent(Demand demand, Context context) {
        StringBuilder sb = new StringBuilder("【求购】");
        sb.append(TextUtils.isEmpty(demand.brand_name) ? "" : demand.brand_name);
        if (!TextUtils.isEmpty(demand.series_name)) {
            sb.append(" ").append(demand.series_name);
        }
        // Each bound is parsed with Long.valueOf, so a non-numeric bound throws
        // NumberFormatException; an empty one is left out.
        String min = TextUtils.isEmpty(demand.price_min) ? "" : StringUtils.yuan2wy(Long.valueOf(demand.price_min));
        String max = TextUtils.isEmpty(demand.price_max) ? "" : StringUtils.yuan2wy(Long.valueOf(demand.price_max));
        // Both bounds give a range, e.g. converted bounds 10 and 15 give "，10-15万元"; only max
        // gives "万以下", only min "万以上", neither adds nothing.
        if (!TextUtils.isEmpty(min) && !TextUtils.isEmpty(max)) {
            sb.append("，").append(min).append("-").append(max).append("万元");
        } else if (!TextUtils.isEmpty(max)) {
            sb.append("，").append(max).append("万以下");
        } else if (!TextUtils.isEmpty(min)) {
            sb.append("，").append(min).append("万以上");
        }
        if (!TextUtils.isEmpty(demand.city_name)) {
            sb.append("，").append(demand.city_name);
        }
        return sb.toString();
    }

    public static String getDemandContent(int channel, String demandId, Demand demand) {
        return getDemandContent(demand, null) + "，详情：" + AppConstant.getSharedDaimaiUrl(channel, demandId);
    }

    public static String getDemandContentToSMS(Demand demand, Context context) {
        // Channel 5 is the SMS code in share links, and the link uses the demand's own id.
        return getDemandContent(demand, context) + "，有车源请联系我，详情：" + AppConstant.getSharedDaimaiUrl(5, demand.id);
    }

    public static String getProxyContent(String title, String orderId) {
        // title is used as given, so any separator before the link must already be in it.
        return title + AppConstant.getSharedProxyUrl(orderId);
    }
}
