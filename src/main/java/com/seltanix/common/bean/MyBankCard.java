/*
 * Lazily created single holder for the user's bank card. setBankCardInfo writes through
 * getInstance() rather than this, so it always updates the shared instance, even when called on
 * another MyBankCard. The card type is normalised on the way in, and clearBankCardInfo blanks only
 * the text fields.
 */
package com.seltanix.common.bean;

public class MyBankCard
{
	private static MyBankCard instance = null;

	public static MyBankCard getInstance()
	{
		if (instance == null) {
			instance = new MyBankCard();
		}
		return instance;
	}

	public String updated_at;
	public Integer status;
	public String bank_name;
	public String card_img;
	public String card_no;
	public String owner_name;
	public String owner_tel;
	public String type;
	public long uid;

	/**
	 * Copies each argument into the shared instance; status and updated_at are not touched.
	 */
	public void setBankCardInfo(String bank_name, String card_img, String card_no, String owner_name, String owner_tel, String type, long uid)
	{

		MyBankCard.getInstance().bank_name = bank_name;
		MyBankCard.getInstance().card_img = card_img;
		MyBankCard.getInstance().card_no = card_no;
		MyBankCard.getInstance().owner_name = owner_name;
		MyBankCard.getInstance().owner_tel = owner_tel;
		// "借记卡" becomes "储蓄卡" and "贷记卡" becomes "信用卡"; any other value, null included, also
		// becomes "储蓄卡".
		if ("借记卡".equals(type)) {
			MyBankCard.getInstance().type = "储蓄卡";
		} else if ("贷记卡".equals(type)) {
			MyBankCard.getInstance().type = "信用卡";
		} else {
			MyBankCard.getInstance().type = "储蓄卡";
		}
		MyBankCard.getInstance().uid = uid;
	}

	/**
	 * Sets six strings to "" but leaves uid, status and updated_at as they were.
	 */
	public void clearBankCardInfo()
	{
		MyBankCard.getInstance().bank_name = "";
		MyBankCard.getInstance().card_img = "";
		MyBankCard.getInstance().card_no = "";
		MyBankCard.getInstance().owner_name = "";
		MyBankCard.getInstance().owner_tel = "";
		MyBankCard.getInstance().type = "";
	}
}
