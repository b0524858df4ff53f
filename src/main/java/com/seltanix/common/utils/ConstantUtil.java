/*
 * Holds the string keys under which account-binding values are stored and looked up.
 */
package com.seltanix.common.utils;

public class ConstantUtil {

	//是否绑定过58账号的key
    public static final String KEY_BIND_ACCOUNT = "isBindAccount";
    public static final String KEY_ACCOUNT_NAME58 = "accountName58";
}
