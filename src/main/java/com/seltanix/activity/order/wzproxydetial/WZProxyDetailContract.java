/*
 * Declares the two sides of the detail screen's MVP pair. The view renders an order entity, a list
 * of log entries and whether two buttons show, while the presenter offers one method per user
 * action.
 */
package com.seltanix.activity.order.wzproxydetial;

import com.seltanix.activity.base.BasePresenter;
import com.seltanix.activity.base.BaseView;
import com.seltanix.common.entity.CommissionOrderItemEntity;
import com.seltanix.common.entity.ProxyDealabout;

import java.util.List;

public interface WZProxyDetailContract {
	
	interface View extends BaseView<Presenter> {

		void showDetailView(CommissionOrderItemEntity entity);
		
		void showContentListView(List<ProxyDealabout> logs);
		
		void showTwoBtnView(boolean show);
	}

	/**
	 * Most actions take an order id from the caller. pay, callPhone, copy, goCustomerDetail and
	 * bufei take no arguments, so they work from state the presenter holds.
	 */
	interface Presenter extends BasePresenter {
		void pay();
		
		void cancelInPay(int id);
		
		void sure(int id);
		
		void result(int id, int point);
		
		void cancel(int id);
		
		void complain(int id);
		
		void delete(int id);
		
		void appraise(int id);
		
		void cancelInBufei(int id);
		
		void callPhone();
		
		void copy();
		
		void goCustomerDetail();
		
		void bufei();
	}
}
