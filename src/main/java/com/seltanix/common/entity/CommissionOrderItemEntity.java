/*
 * Holds one order as public fields: identifiers, type and status, the car's plate and numbers, a
 * set of amount fields, the people handling it and a progress list of ProxyDealabout steps.
 * getTypeStr turns a type code into its display label.
 */
package com.seltanix.common.entity;

import java.util.List;

/**
 * 代办订单: type 1 年审, 2 违章, 3 过户, 5 迁出.
 */
public class CommissionOrderItemEntity {

    public int id;
    public String order_id;
    public int type;
    public int status;
    public String statusStr;
    public int single_id;
    public Origin originEntity;
    public String brand_logo;
    public String car_prefix;
    public String car_number;
    public String chejiahao;
    public String fadongji;
    public int violationCounts;
    /**
     * amountSum is the only boxed amount, so it can be null when absent, and unboxing it into an
     * int then throws NullPointerException.
     */
    public Integer amountSum;
    public int amount_server;
    public int amount_server_second;
    public int amount_fine_second;
    public int amount_door;
    public int amount_second;
    public int amount_third;
    public int transfer_type;
    public int has_complain;
    public int need_check;
    public String currentDealName;
    public String currentDealTel;
    public String chat_name;
    public String jj_name;
    public String jj_tel;
    public String jutidizhi;
    public String jieche_begin;
    public String yuyue_time;
    public String remark;
    public String huizhi_link;
    public String created_at;
    public long fenpeiTimeMills;
    public List<ProxyDealabout> proxyDealAbout;

    /**
     * Labels its argument, which shadows the type field, so pass this.type to label this order.
     * Codes 1, 2, 3 and 5 map to labels, and any other code, 4 or 0 included, returns an empty
     * String rather than null.
     */
    public String getTypeStr(int type) {
        switch (type) {
            case 1:
                return "年审代办";
            case 2:
                return "违章代办";
            case 3:
                return "过户代办";
            case 5:
                return "迁出代办";
            default:
                return "";
        }
    }
}
