package com.seltanix.common.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SubStringCode {

    private static final Pattern CODE = Pattern.compile("(?<!\\d)(\\d{4,6})(?!\\d)");

    /**
     * The first run of 4 to 6 digits in an SMS body (the verification code), or "" when there is
     * none.
     */
    public static String getCode(String body) {
        if (body == null) {
            return "";
        }
        Matcher m = CODE.matcher(body);
        return m.find() ? m.group(1) : "";
    }
}
