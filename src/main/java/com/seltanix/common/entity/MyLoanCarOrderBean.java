/*
 * Bundles a list of LoanCarOrderEntity with three unread counters per tab; lcoe stays null unless
 * assigned.
 */
package com.seltanix.common.entity;

import java.util.ArrayList;

public class MyLoanCarOrderBean {
	public ArrayList<LoanCarOrderEntity> lcoe;
	public int LOAN_TAB3_COUNT_UNREAD;// 审核中未读消息数
	public int LOAN_TAB2_COUNT;// 待审核未读消息数
	public int LOAN_TAB4_COUNT_UNREAD;// 买家未读消息数
}
