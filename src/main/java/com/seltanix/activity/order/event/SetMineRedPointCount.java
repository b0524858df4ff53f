/*
 * Carries red-dot counts. The one-argument constructor sets totalCount and redPoint to the same
 * value. The two-argument form sets only orderCount and loanCount, leaving the others at 0.
 */
package com.seltanix.activity.order.event;

public class SetMineRedPointCount {
	public int totalCount;
	public int orderCount;
	public int loanCount;
	public int redPoint;
	
	// totalCount:需要计算总数的值
	public SetMineRedPointCount(int totalCount) {
		this.totalCount = totalCount;
		this.redPoint = totalCount;
	}
	
	public SetMineRedPointCount(int orderCount, int loanCount) {
		this.orderCount = orderCount;
		this.loanCount = loanCount;
	}
}
