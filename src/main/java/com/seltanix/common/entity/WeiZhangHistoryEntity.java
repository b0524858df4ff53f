/*
 * One violation lookup record: plate prefix and number, fadongji, chejiahao, a nullable customer
 * id, name, telephone and city.
 */
package com.seltanix.common.entity;

public class WeiZhangHistoryEntity {

    public String car_prefix;
    public String car_number;
    public String fadongji;
    public String chejiahao;
    public Integer custom_id;
    public String custom_name;
    public String custom_tel;
    public String city_name;
    public String city;
}
