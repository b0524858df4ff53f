/*
 * Public-field data holder with no behavior: an id, a role, name fields and several int counters,
 * read and written directly by the code that fills it.
 */
package com.seltanix.activity.fragment;

/**
 * 积分详情入口参数
 */
public class JifenInfo {

	  public int id;

	/**
	 * 身份
	 */
	public int role;
	
	/**
	 * 名字，可能是名字，也可能是手机号
	 */
	public String userNameOrTel;
	
	/**
	 * 昵称
	 */
	public String name;
	
	/**
	 * 头像
	 */
	public String head_pic;
	
	public int shopbackgroud_id;
	
	public int jifen;
	public int store_access;
	public int store_share;
	public int dealership_identify;
    public int type_id;
}
