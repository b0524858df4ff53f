/*
 * Serializable publisher profile: contact and company strings plus int ratings and counts such as
 * role, rank, deals, manyidu and xinyong. Each int reads 0 when it was never set.
 */
package com.seltanix.common.entity;

import java.io.Serializable;

/**
 * 车源、求购、店铺里带的发布人.
 */
public class User implements Serializable {

    public int id;
    public String name;
    public String tel;
    public String head_pic;
    public String chat_name;
    public String remarks;
    public String company;
    public String car_business;
    public String address;
    public String city_id;
    public String maimai_tag;
    public int role;
    public int rank;
    public int identify_lever;
    public int dealership_identify;
    public int guild_identity;
    public int originsOnSell;
    public int deals;
    public int manyidu;
    public int xinyong;
}
