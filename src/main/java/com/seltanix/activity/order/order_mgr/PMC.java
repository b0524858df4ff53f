/*
 * Defines the app's local order status codes and converts between them: convertToLocalStatus
 * rewrites the server status on an order entity into one of these codes, and getStautsStr turns a
 * local code into the Chinese label shown to the user. getStautsStr matches only the local codes,
 * so a raw server value must go through convertToLocalStatus first. For example, server 28 becomes
 * 0 and is then labelled 未接单, while 28 passed straight to getStautsStr gives 未知. Several local
 * codes share one label, so the label alone cannot tell them apart.
 */
package com.seltanix.activity.order.order_mgr;

import com.seltanix.common.entity.CommissionOrderItemEntity;

/**
 *
 * 特殊状态转换帮助类
 *
 */

public class PMC {

    /**
     * 未接单
     */
    public static final int NOT_ACCEPT = 0;// 未接单

    /**
     * 待接单
     */
    public static final int WAIT_ACCEPT = 1;// 待接单

    /**
     * 已接单
     */
    public static final int ACCEPTED = 3;// 已接单

    /**
     * 已取消
     */
    public static final int CANCELD = 4;// 已取消

    /**
     * 办理中
     */
    public static final int BANLIZHONG = 5;// 办理中


    /**
     * 待补费1
     */
    public static final int DAIBUFEI_1 = 6;// 待补费1


    /**
     * 待补费2
     */
    public static final int DAIBUFEI_2 = 8;// 待补费2


    /**
     * 已补费成功1
     */
    public static final int BUFEI_SUCCESS_1 = 7;// 补费成功


    /**
     * 已补费成功2
     */
    public static final int BUFEI_SUCCESS_2 = 9;// 补费成功

    /**
     * 车辆送回
     */
    public static final int CAR_SONGHUI = 10;// 车辆送回

    /**
     * 上传回执
     */
    public static final int UPLAOD_HUIZHI = 11;// 上传回执

    /**
     * 资料送回
     */
    public static final int ZILIAO_SONGHUI = 12;// 资料送回

    /**
     * 已完成
     */
    public static final int COMPLETE = 14;// 已完成

    /**
     * 已取消
     */
    public static final int CANCELED_CJJ = 15;


    /**
     * 已取消
     */
    public static final int CANCELED_CJJ_BUFEI = 17;

    /**
     * 17点以后接车
     */
    public static final int CAR_BACK_AFTER_17 = 25;


    /**
     * 预约时间
     */
    public static final  int YUYUE_TIME = 311;  //预约时间


    /**
     * 预约到店
     */
    public static final int ARRIVE_CGS = 511; //预约到店


    /**
     * 提车资料
     */
    public static final int GET_DATA = 521;//提车资料





    /**
     * Returns a label by testing the code against groups of constants; a code outside every group
     * gives 未知. The groups merge states: YUYUE_TIME 311 reads 已接单, CAR_BACK_AFTER_17 25 reads 已取消,
     * UPLAOD_HUIZHI 11 reads 车辆送回, and ZILIAO_SONGHUI 12 reads 待确认.
     */
    public static String getStautsStr(int status) {

        String strStatus = "未知";

        if (status == NOT_ACCEPT) {
            strStatus = "未接单";
        } else if (status == WAIT_ACCEPT) {
            strStatus = "待接单";
        } else if (status == ACCEPTED || status == YUYUE_TIME) {
            strStatus = "已接单";
        } else if (status == CANCELD || status == CANCELED_CJJ || status == CANCELED_CJJ_BUFEI || status == CAR_BACK_AFTER_17) {
            strStatus = "已取消";
        } else if (status == BANLIZHONG || status == BUFEI_SUCCESS_1 || status == BUFEI_SUCCESS_2 ||
                status ==  ARRIVE_CGS || status == GET_DATA) {
            strStatus = "办理中";
        } else if (status == DAIBUFEI_1 || status == DAIBUFEI_2) {
            strStatus = "待补费";
        } else if(status == CAR_SONGHUI || status == UPLAOD_HUIZHI){
            strStatus = "车辆送回";
        }else if (status == ZILIAO_SONGHUI) {
            strStatus = "待确认";
        } else if (status == COMPLETE) {
            strStatus = "已完成";
        }

        return  strStatus;
    }


    /**
     * Maps the entity's server status to a local code in place, so detailData must not be null,
     * and a value that matches no branch is left unchanged. The mapping is not idempotent: 6
     * becomes 5, and a second call turns 5 into 7. Apply it once to each freshly received value.
     */
    public static void convertToLocalStatus(CommissionOrderItemEntity detailData) {

        if (detailData.status == 28) {
            detailData.status = NOT_ACCEPT;
        } else  if (detailData.status == 29) {
            detailData.status = WAIT_ACCEPT;
        } else if (detailData.status == 3) {
            detailData.status = ACCEPTED;
        } else if (detailData.status == 27) {
            detailData.status = CANCELD;
        } else if (detailData.status == 6) {
            detailData.status = BANLIZHONG;
        } else if (detailData.status == 4) {
            detailData.status = DAIBUFEI_1;
        } else if (detailData.status == 5) {
            detailData.status = BUFEI_SUCCESS_1;
        } else if (detailData.status == 15) {
            detailData.status = DAIBUFEI_2;
        } else if (detailData.status == 16) {
            detailData.status = BUFEI_SUCCESS_2;
        } else if (detailData.status == 7) {
            // Server status 7 splits by order type: type 1 goes to UPLAOD_HUIZHI 11, and any other
            // type goes to CAR_SONGHUI 10.
            if (detailData.type == 1) {
                detailData.status = UPLAOD_HUIZHI;
            } else {
                detailData.status = CAR_SONGHUI;
            }
        }  else if (detailData.status == 22) {
            detailData.status = UPLAOD_HUIZHI;
        }else if (detailData.status == 8) {
            detailData.status = ZILIAO_SONGHUI;
        } else if (detailData.status == 9) {
            detailData.status = COMPLETE;
        } else if (detailData.status == 10) {
            detailData.status = COMPLETE;
        } else if (detailData.status == 11) {
            detailData.status = CANCELED_CJJ;
        } else if (detailData.status == 17) {
            detailData.status = CANCELED_CJJ_BUFEI;
        } else if (detailData.status == 25) {
            detailData.status = CAR_BACK_AFTER_17;
        }

        // This chain runs after the first one but cannot collide with it, because no first-chain
        // result equals 30, 31 or 32. For example, 31 passes the first chain untouched and becomes
        // ARRIVE_CGS 511 here.
        if (detailData.status == 30) {
            detailData.status = YUYUE_TIME;
        } else if (detailData.status == 31) {
            detailData.status = ARRIVE_CGS;
        } else if (detailData.status == 32) {
            detailData.status = GET_DATA;
        }
    }
}
