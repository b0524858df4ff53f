/*
 * Four callbacks, each receiving the QuotaPublishEntity that the user's action applies to;
 * implementers decide what each action does.
 */
package com.seltanix.activity.zhibiaobank;

/**
 * 我的指标的操作类
 * 
 */
public interface MineQuotaOperation {

	void quotaMgr(QuotaPublishEntity value);
	
	void editQuota(QuotaPublishEntity value);
	
	void delQuota(QuotaPublishEntity value);
	
	void goMatchList(QuotaPublishEntity value);
}
