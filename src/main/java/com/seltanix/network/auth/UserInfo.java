/*
 * Holds the logged-in user's profile as read from server JSON and stored by AuthManager, plus the
 * rule for the name shown to the user.
 */
package com.seltanix.network.auth;

import android.util.Log;

import com.seltanix.common.entity.DealershipIdentity;

import java.util.ArrayList;

public class UserInfo {
	
	public String tel;
	public String head_pic;
	public String name;
	public String real_name;
	public String company; //公司名称
	public String address; //门店地址
	/**
	 * Filled by AuthUtils with the password value sent at login, so a saved user can log in again;
	 * when empty, the silent re-login uses WeChat instead.
	 */
	public String pwd;
	public int sex;
	public String id;
	public String qrcode;
	public String chat_name; //环信名字
	public String chat_password; //环信密码
	public String email; // 邮箱
	public int identify_lever;  // 身份关系
	public int role;// 账户权限
	public int kefu_id; // 客服id
	public String kefu_chat_name; // 客服环信名字
	public String wx_id; // 微信昵称
	public int store_access;  // 是否开通4s店权限
	public int dealership_identify;  // 4s店及车管事身份
	public int city_id; // 城市id
	public int province_id;  // 省份id
	public int hasChargePassword;   // 是否设置过余额密码
	public int guild_identity; 	// 分销（代理）身份
	public String remarks; 	// 备注，邀请码
	public int is_kefu;		// 是否是客服
	
	public ArrayList<Integer> sync_list; // 同步列表

	// 4s（车管事）身份对象
	public DealershipIdentity dealershipIdentity;

	public String openid;

	/**
	 * The name is used unless it is null, blank or the literal text null after trimming, so a name
	 * of " null " falls through to tel; with no tel the result is an empty string.
	 */
	public String getShowName(){
		if(this.name != null && !"".equals(this.name.trim()) && !"null".equals(this.name.trim())){
			return this.name;
		}else if(this.tel != null){
			return this.tel;
		}else{
			Log.e("userinfo", "用户信息中的电话号码为null");
			return "";
		}
	}

}
