package com.seltanix.network.http;

import com.seltanix.common.utils.SPUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 解析并保存cookie，拼接时两个Cookie之间用;（分号）间隔
 */

public class CookieHelper {

    public static final CookieHelper instance = new CookieHelper();

    /**
     * A HashMap, so the order of cookies in the rebuilt header is not fixed.
     */
    private Map<String, String> cookieMap = new HashMap<>();

    private String CookieKey = "cookie";

    private CookieHelper() {
        // 查询本地是否有cookie
        String cookieStr = SPUtils.instance.getUserInfoSharedPreferenceUtils().read(CookieKey, "");
        // Restores cookies saved by an earlier storeCookie call.
        preformCookie(cookieStr);
    }

    /**
     * 保存cookie
     *
     * @param cookieStr
     */
    public void storeCookie(String cookieStr) {
        SPUtils.instance.getUserInfoSharedPreferenceUtils().save(CookieKey, cookieStr);
        preformCookie(cookieStr);
    }

    /**
     * Splits "k=v;k2=v2" into the map and adds to the entries already there. Spaces are kept, so
     * "a=1; b=2" yields keys "a" and " b". Only the first '=' splits key from value, so "k=a=b"
     * gives value "a=b". A trailing ';' stores an empty key.
     */
    private void preformCookie(String cookieStr) {
        if (cookieStr == null || "".equals(cookieStr)) {
            return;
        }
        StringBuilder keySB = new StringBuilder();
        StringBuilder valueSB = new StringBuilder();
        StringBuilder nowSB = keySB;
        for (char c : cookieStr.toCharArray()) {
            if (c == ';') {
                // 结束一项
                cookieMap.put(keySB.toString(), valueSB.toString());
                keySB.delete(0, keySB.length());
                valueSB.delete(0, valueSB.length());
                nowSB = keySB;
            } else if (c == '=' && nowSB == keySB) {
                nowSB = valueSB;
            } else {
                nowSB.append(c);
            }
        }
        cookieMap.put(keySB.toString(), valueSB.toString());

    }

    /***
     * 得到cookie
     *
     * @return
     */
    public String getCookieStr() {
        StringBuilder sb = new StringBuilder();
        int i = 0;
        for (String str : cookieMap.keySet()) {
            String key = str.toLowerCase().trim();
            // Attribute names are dropped when rebuilding the header, compared after trimming and
            // lowercasing. Others such as path are sent as cookies.
            if ("expires".equals(key) || "max-age".equals(key) || "httponly".equals(key)) {
                continue;
            }
            if (i > 0) {
                sb.append("; ");
            }
            sb.append(str).append("=").append(cookieMap.get(str));
            i++;
        }
        return sb.toString();
    }

    /**
     * 清除cookie
     */
    public void clearCookie() {
        // Only the in-memory map is cleared; the saved preference is read again at the next
        // process start.
        cookieMap.clear();
    }

    /**
     * 得到cookie的map
     *
     * @return
     */
    public Map<String, String> getCookieMap() {
        return cookieMap;
    }
}
