/*
 * A customer bound to one car: ids, name, telephone, plate number, image, fadongji and chejiahao.
 */
package com.seltanix.common.entity;

public class WeiZhangCustomerEntity {

    public int id;
    public int custom_carinfo_id;
    public String name;
    public String tel;
    public String carNo;
    public String custom_image_url;
    public String fadongji;
    public String chejiahao;
}
