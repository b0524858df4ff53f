/*
 * Wraps one boolean set at construction; the field stays public.
 */
package com.seltanix.activity.order.event;

/**
 * 控制红点是否显示
 */

public class SetToolRedPoint {
	public boolean show;

	public SetToolRedPoint(boolean show) {
		this.show = show;
	}
}
