/*
 * Wallet summary of public fields. Flags documented as boolean are int fields, so callers compare
 * them with a number instead of testing true or false, and the three amounts are strings that need
 * parsing before arithmetic.
 */
package com.seltanix.common.entity;

public class MyWalletEntity {
	/**
	 * 虚拟车金额{类型：数值}
	 */
	public String virtualAmount;
	
	/**
	 * 冻结金额{类型：数值}
	 */
	public String freezeAmount;
	
	/**
	 * 已解冻金额{类型：数值}
	 */
	public String unlockedAmount;
	
	/**
	 * 是否有新交易记录{类型：boolean}
	 */
	public int hasNewTranRecord;
	
	/**
	 * 银行卡数量{类型：数值}
	 */
	public int bankCardCount;
	
	/**
	 * 是否存在冻结金额对应的认证{类型：boolean}
	 */
	public int hasFreezeIdentify;
	
	/**
	 * 当冻结金额额度发生变化时时，在虚拟账户点击“不想要”时，2未申请额度，3待审核，4审核失败，5有剩余额度{类型：数值}
	 */
	public int quotaFlag;
	
	/**
	 * 虚拟账号身份认证等级1.自由执业身份认证2.个人身份认证3.未认证{类型：数值}
	 */
	public int identify_lever;
	
	/**
	 * 是否可以冻结退款{类型：boolean}
	 */
	public int canFreezeRefund;
	
	
	/**
	 * 身份认证对应的名称 比如：协会会员{类型：数值}
	 */
	public String identify_name;
	
	/**
	 * 是否已设置支付密码{类型：boolean}
	 */
	public int hasChargePassword;
	
	/**
	 * 提教育基金数量{类型：额度}
	 */
	public int fee_edu;
	
	/**
	 * 微信提教育基金记录数量{类型：额度}
	 */
	public int wx_edu;
}
