package com.seltanix.common.entity;

/**
 * Prices are whole ints. status follows the 1 to 7 codes in its doc, and a missing key gives 0,
 * which is outside that range.
 */
public class NewBuyCarEntity  {

    /**
     * 车源:id   	门店可预约跳转到对应车源页
     */
    public int id;

    /**
     * 车型id      用户点击跳转到 对应车型页面
     */
    public int model_id;

    /**
     * 车源主图  车源头图
     */
    public String cover_image;

    /**
     * 品牌型号
     */
    public String model_name;

    /**
     * 跟进人  {门店 点击跳转到代理人对应信息列表}
     */
    public String user_name;

    /**
     * 中介价
     */
    public int price;

    /**
     * 批发价
     */
    public int batch_price;

    /**
     * 代理费
     */
    public int final_price;

    /**
     * 定金
     */
    public int deposit;

    /**
     * 状态  1正常2待审核 3审核失败 4中止发布 5下架待审核 6下架审核失败 7下架
     */
    public int status;

    /**
     * 可派单
     */
    public int dispatchable;
}
