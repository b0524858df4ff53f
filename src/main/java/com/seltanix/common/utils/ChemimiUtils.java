/*
 * Holds the customer-service contact phone number and chat name in static fields, readable through
 * instance getters or the static tel() and name() shortcuts.
 */
package com.seltanix.common.utils;

import com.seltanix.common.constants.AppSettings;

/**
 * 客服小秘书信息
 *
 */
public class ChemimiUtils {

    private static String ChemimiTel = "4000000000";
    private static String CheName = AppSettings.KEFU_CHAT_NAME;

    public String getChemimiTel() {
        return ChemimiTel;
    }

    public  String getCheName() {
        return CheName;
    }

    /**
     * Instance setters write the static fields, so a change is seen by every instance and by tel()
     * and name().
     */
    public  void setCheName(String cheName) {
        CheName = cheName;
    }

    public void setChemimiTel(String chemimiTel) {
        ChemimiTel = chemimiTel;
    }


    public static String tel() {
        return ChemimiTel;
    }

    public static String name() {
        return CheName;
    }
}
