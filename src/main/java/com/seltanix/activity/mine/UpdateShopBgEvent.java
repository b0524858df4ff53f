/*
 * Posted on EventBus after a background change succeeds, carrying its zero-based id.
 */
package com.seltanix.activity.mine;

public class UpdateShopBgEvent {
	public int shopbackgroud_id;

	public UpdateShopBgEvent(int shopbackgroud_id) {
		super();
		this.shopbackgroud_id = shopbackgroud_id;
	}

}
