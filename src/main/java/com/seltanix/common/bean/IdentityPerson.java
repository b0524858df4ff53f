package com.seltanix.common.bean;

/**
 * 从个人用户升级为卖家
 * （身份证，件圈子厅，经营地址，汽车品牌）
 * ,认证进度查询（待审核，驳回，只对详细信息中状态是3或2有作用，去除了逻辑）
 * 身份获取,获取调用接口详细信息自己判断是否
 */

public class IdentityPerson {

    public String id;
    public String name;
    public String tel;

    public String id_cardno;
    public String id_card;//身份证url
    public String business_card;//汽车圈子厅url
    public String business_licence;//营业执照

    public String shop_address;//店铺详细信息
    public String car_name;//车辆名称
    public String city;//城市

    public String statusStr;
    /**
     * The default of 0 lies outside the range 1 to 4, so an unset status matches none of the
     * states.
     */
    public int status;//审核状态1:审核中2:通过3:拒绝4:未审核
    public int type;

}
