/*
 * Defines the MVP pair for the detail screen. The View shows ProxyDealabout rows and
 * CommissionOrderItemEntity details. The Presenter runs order actions, sharing, copying and
 * calling.
 */
package com.seltanix.activity.order.guohuproxydetail;

import com.seltanix.activity.base.BasePresenter;
import com.seltanix.activity.base.BaseView;
import com.seltanix.common.entity.CommissionOrderItemEntity;
import com.seltanix.common.entity.ProxyDealabout;

import java.util.List;

public interface GuoHuProxyDetailContract {

    interface View extends BaseView<Presenter> {

        void showContentListView(List<ProxyDealabout> proxyDealaboutList);

        void isHideFloat(CommissionOrderItemEntity entity);

        void showDetailView(CommissionOrderItemEntity entity);

        void showTwoBtnView(boolean isShow);

        void showCurrentOperationUserInfo(CommissionOrderItemEntity entity);
    }

    interface Presenter extends BasePresenter {

        /***
         * 取消订单
         */
        void cancel(int orderId);

        /***
         * 确定
         */
        void sure(int orderId);

        /***
         * 补费
         */
        void bufei(int orderId);
        /***
         * 投诉
         */
        void complain(int orderId);

        /**
         * Takes no order id, unlike cancel or bufei; the activity constructs the presenter with
         * one.
         */
        void cancelInBufei();

        void appraise(int orderId);

        void delete(int orderId);

        void share();
        void copy();

        void callPhone();
    }

}
