/*
 * Large flat payload of counters, flags and lists. It holds rank and type, many per-feature int
 * amounts, and a map of amounts keyed by string. It also holds hot items, tools, activities,
 * vouchers, information links, and a JieDianJson block.
 */
package com.seltanix.common.entity;

import java.util.HashMap;
import java.util.List;

public class HomeData {

    public int rank;
    public int type;
    public int assets;
    public String brand;
    public String model;
    public int isNewYHG;
    public String series;
    public int demands_count;
    public int unreadInfoCount;
    public int CMUnreadCount;
    public int baoy_amount;
    public int jiance_amount;
    public int green_amount;
    public int jiedan_flag;
    public int qc_proxy_amount;
    public int ns_proxy_check_amount;
    public int inventory;

    /**
     * Map values are boxed Integers, so get on an absent key returns null, and unboxing that into
     * an int throws a NullPointerException.
     */
    public HashMap<String, Integer> shangmen_amount_map;
    public int my_hongdian;
    public int my_red_count;

    public List<HomeHot> cjjHot;

    public int pushReddot;

    public int yearcheck_proxy_amount;
    public int gh_proxy_amount;
    public int gh_proxy_amount_common;
    public int hasGrabSingleCount;
    public int proxy_jiedan_limit;
    public int remainSingleCount;
    public String url618;
    public boolean mark618;
    public List<ToolList> toolList;

    public boolean switchViolationProxy;

    public int originMatch;
    public int demandMatch;
    public int discontNum;
    public int discontOpen;
    public List<Activitys> activity;
    public int ns_proxy_uncheck_amount;

    public List<HongbaoBean> ghHongbaos;
    public List<HomeInformation> information;

    public int haveUnfinishedLoanCarOrder;
    public float combo_price;

    //接单参数
    public JieDianJson jiedanJson;

    /**
     * ToolList is an inner class, so each entry needs an enclosing HomeData; nothing here sorts
     * the list by its order field.
     */
    public class ToolList {

        public int id;
        public String name;
        public String info;
        public String photoAddress;
        public int order;
    }


}
