/*
 * Bag of public int counters, red-dot flags and amounts, each 0 until filled, with no logic of its
 * own.
 */
package com.seltanix.common.entity;

public class MineCarEntity {
    // 借款订单红点数
    public int loan_order_red_count;
    /**
     * The online, offline, audit and shixiaoCount counters are independent fields; this class does
     * not keep them summing to any total.
     */
    public int offlineCount;
    public int proxyOriginCount;
    public int originMatch;
    public int demandCount;
    public int demandMatch;
    public int shopbackgroud_id;
    public int storeAccess;
    public int favoriteCount;
    public int expired_hongdian;
    public int onlineCount;
    public int shixiaoCount;
    public int my_order_red_count;
    //审核中的车源数
    public int auditCount;
    // 审核失败的车源数
    public int auditFailCount;
    //屏幕左上角小红点
    public int announcementRedPoint;
    // 代理多少客户
    public int customerLoanCount;
    // 积分
    public int jifen;
    // 我要提现中可用红包金额
    public int hongbaoAmount;

    //用于“我”界面的业务动态Tab2新消息
    public int yewuUnreadTab2count;
    public int order_hongdian;
}
