package com.seltanix.common.entity;

/**
 * 底导航中，订单tab上的小红点数量
 */

public class OrderListEntity {

	/**
	 * 买家红点数量
	 */
	public int buyerCount;
	
	/**
	 * 卖家红点数量
	 */
	public int sellerCount;
	
	/**
	 * 代理订单
	 */
	public int proxyCount;
	// 代理订单红点
	public int proxy_order_red_count;
	
}
