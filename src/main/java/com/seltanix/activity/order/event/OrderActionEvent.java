package com.seltanix.activity.order.event;

/**
 * Carries one order action. The constant names the step just done on the order.
 */
public class OrderActionEvent {
	public static enum OrderAction {
		CANCEL, // 取消
		WZ_PAY, // 交完尾款
		CANCEL_IN_PAY, // 交完尾款状态退款
		YEARCHECK_BUFEI, // 年检已补费
		WZ_BUFEI, // 违章已补费
		GUOHU_BUFEI, // 过户已补费
		CANCEL_IN_BUFEI, // 补费状态退款
		MAKESURE, //确认车辆成功
		COMPLAIN, //申请投诉
		APPRAISE, // 评价
		DELETE_NOT_APPRAISE, //不评价删除
		DELETE, //删除
		HM_SIGN_SUCCESS,  // 换名签收成功
		HUANLEGUAN_SIGN_SUCCESS
	}

	public OrderAction action;

	public OrderActionEvent(OrderAction action) {
		this.action = action;
	}
}
