/*
 * Static helpers that test integer loan type codes against fixed pairs of values and turn a status
 * code into a display label. Each kind check accepts exactly two codes.
 */
package com.seltanix.activity.shouchedai;

public class CheDaiUtil {
    /**
     * 是否是创客贷
     *
     * @param id 贷款类型
     */
    public static boolean isChuangke(int id) {
        return id == 20 || id == 10;
    }

    /**
     * 是否是Mini贷
     *
     * @param id 贷款类型
     */
    public static boolean isMini(int id) {
        return id == 22 || id == 12;
    }

    /**
     * 是否是国重贷
     *
     * @param id 贷款类型
     */
    public static boolean isGuozhong(int id) {
        return id == 21 || id == 11;
    }

    public static String getMiniStatus(int status) {
        // A status not matched by any case returns this empty string, so callers get blank text
        // rather than null.
        String temp = "";
        switch (status) {
            case 21:
                temp = "待确认";
                break;
            case 1:
                temp = "待审核";
                break;
            case 2:
                temp = "完成";
                break;
            case 4:
                temp = "审核不通过";
                break;
            case 0:
                temp = "已删除";
                break;
        }
        return temp;
    }
}
