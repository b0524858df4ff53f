/*
 * Carries one boolean, read through the field or gethowPopEvent().
 */
package com.seltanix.activity.order.event;

/**
 * 显示弹窗
 */
public class ToShowPopEvent {
	public boolean isShow = false;

	public ToShowPopEvent(boolean isShow) {
		this.isShow = isShow;
	}

	public boolean gethowPopEvent() {
		return isShow;
	}
}
