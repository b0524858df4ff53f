/*
 * Carries one int, read through the field or getMine().
 */
package com.seltanix.activity.order.event;

public class ToMineFragmentEvent {
	public int mine;

	public ToMineFragmentEvent(int mine) {
		this.mine = mine;
	}

	public int getMine() {
		return mine;
	}
}
