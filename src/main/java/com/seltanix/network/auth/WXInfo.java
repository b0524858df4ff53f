/*
 * Plain holder of WeChat tokens; AuthUtils posts access_token and openid.
 */
package com.seltanix.network.auth;

/**
 * 微信授权信息
 */
public class WXInfo {
	
	public String access_token;

	public int expires_in;

	public String refresh_token;

	public String openid;

	public String scope;

	public int created_at;
	
}
