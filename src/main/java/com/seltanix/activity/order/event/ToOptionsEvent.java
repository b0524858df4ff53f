/*
 * Carries one int, read through the field or getIndex().
 */
package com.seltanix.activity.order.event;

public class ToOptionsEvent {
	public int index;

	public ToOptionsEvent(int index) {
		this.index = index;
	}

	public int getIndex() {
		return index;
	}
}
