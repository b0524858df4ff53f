/*
 * Holds one user's profile as public fields with no logic; privilege is a list of strings.
 */
package com.seltanix.network.auth;

import java.util.List;

/**
 * 微信用户信息（sns/userinfo 的返回），绑定手机时原样带给服务端
 */
public class WXOpenInfo {

	public String openid;

	public String nickname;

	public int sex;

	public String province;

	public String city;

	public String country;

	public String headimgurl;

	public List<String> privilege;

	public String unionid;

}
