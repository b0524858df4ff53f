/*
 * Declares the presenter and view pair for handling a single commission order. Most presenter
 * methods take an order id and carry out one step of handling; a receipt image is kept as a local
 * link through a getter and setter. View methods render a CommissionOrderItemEntity and show or
 * hide layouts and buttons according to its state.
 */
package com.seltanix.activity.order.order_mgr;

import android.graphics.Bitmap;

import com.seltanix.activity.base.BasePresenter;
import com.seltanix.activity.base.BaseView;
import com.seltanix.common.entity.CommissionOrderItemEntity;

public interface ProxyMgrContract {

    interface Presenter extends BasePresenter {

        void getData(int id);

        void  comPressAndUploadHuizhi();

        void cancel( int id);

        void refuse( int id);

        void confirmReceive( int id);

        void yuyueTime( );

        void arrive_cgs( int id);

        void confirmGetcar( int id);

        void DataBack( int id);

        void carBack( int id);

        void uploadHuiZhi(int id);

        String getHuizhiLinkLocal();

        void setHuizhiLinkLocal(String link);

        void sureUploadHuizhi();

        void goSee(int id);

        void append_amount(int id);
    }

    /**
     * Inside this interface the name View means this nested type, so an implementer that also uses
     * android.view.View must write ProxyMgrContract.View.
     */
    interface View extends BaseView<Presenter> {

        void show(CommissionOrderItemEntity detailData);

        void showLocalHuiZhiImageView(Bitmap bitmap);

        void showBottomByStateLayout( CommissionOrderItemEntity detailData);

        void showOrHideTwoBtnView(boolean isShow);

        void showContentLayout( CommissionOrderItemEntity detailData);

        void showUploadHuizhiLayout(CommissionOrderItemEntity detailData);

        void hideTowBtn();

    }

}
