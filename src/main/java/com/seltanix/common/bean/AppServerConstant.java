/*
 * Lazily created single instance holding server-supplied app settings. It covers service fees, a
 * per-region door-to-door fee map, flags, member rank and a timestamp. setAppConstantsFromServer
 * copies fifteen values in one call. The remaining public fields are assigned directly by callers.
 */
package com.seltanix.common.bean;

import com.seltanix.common.entity.DealershipIdentity;

import java.util.HashMap;
import java.util.Map;

public class AppServerConstant
{
	private static AppServerConstant instance = null;

	/**
	 * The first call creates the instance; every later call returns that same object, so values
	 * set on it are seen app-wide.
	 */
	public static AppServerConstant getInstance()
	{
		if (instance == null) {
			instance = new AppServerConstant();
		}
		return instance;
	}

	public int discontNum;// 打折次数
	/**
	 * Per the field's comment, 0 means none and 1 means one in progress; it defaults to 0 until
	 * set.
	 */
	public int haveUnfinishedLoanCarOrder;// 是否有进行中的看车订单，0无，1有
	public int rank;//会员排名
	public String url618;
	/**
	 * 店铺背景id
	 */
	public int shopbackgroud_id;
	/**
	 * Defaults to false; not set by setAppConstantsFromServer.
	 */
	public boolean switchViolationProxy;
	// 上门订单各个地区的费用
	public HashMap<String, Integer> shangmen_amount_map;
	// 绿牌 代办费用
	public int green_amount;
	// 代办年审 服务费用
	public int yearcheck_proxy_amount;
	// 代办过户 服务费用
	public int gh_proxy_amount;
	// 代办检车 服务费用
	public int jiance_amount;
	// 代办保养 服务费用
	public int baoy_amount;
	// 同城过户
	public int gh_proxy_amount_com;
	//接单基金的标记
	public int jiedan_flag;
	//提档代缴款 费用
	public int tidang_daiqian_amout;
	//非营年审已查验 服务费用
	public int ns_proxy_check_amount;
	//非营年审未查验 服务费用
	public int ns_proxy_uncheck_amount;
	public long timeMills;

	/**
	 * Not set by setAppConstantsFromServer; defaults to 0 until assigned directly.
	 */
	public int partern_user_id;// 合作商id

	public int custom_red_counts;//客户红点标记消息
	// 大库链接
	public DealershipIdentity dealershipIdentity;

	/**
	 * Null until assigned directly; setAppConstantsFromServer leaves it alone.
	 */
	public Map<Integer, String> image_json;

	/**
	 * Most parameters are ints of the same type, so passing two in swapped order still compiles
	 * and silently stores each in the other's field.
	 */
	public void setAppConstantsFromServer(HashMap<String, Integer> map, int green_amount_fee, int yearcheck_proxy_amount_fee, int gh_proxy_amount_fee, int jiance_amount_fee, int baoy_amount_fee, int gh_proxy_amount_com_fee, long timeMills, int jiedan_flag, int tidang_daiqian_amout, int ns_proxy_check_amount, int ns_proxy_uncheck_amount,int discontNum,int haveUnfinishedLoanCarOrder,int rank) {

		// Stores the caller's map itself, so later changes to that map show here.
		shangmen_amount_map = map;
		green_amount = green_amount_fee;
		yearcheck_proxy_amount = yearcheck_proxy_amount_fee;
		gh_proxy_amount = gh_proxy_amount_fee;
		jiance_amount = jiance_amount_fee;
		baoy_amount = baoy_amount_fee;
		this.gh_proxy_amount_com = gh_proxy_amount_com_fee;
		this.timeMills = timeMills;
		this.jiedan_flag = jiedan_flag;
		this.tidang_daiqian_amout = tidang_daiqian_amout;
		this.ns_proxy_check_amount = ns_proxy_check_amount;
		this.ns_proxy_uncheck_amount = ns_proxy_uncheck_amount;
		this.discontNum=discontNum;
		this.haveUnfinishedLoanCarOrder=haveUnfinishedLoanCarOrder;
		this.rank = rank;
	}
}
