package com.seltanix.common.entity;

import com.seltanix.activity.weizhangcheck.domain.CarCheakDetails;

import java.util.List;

/**
 * One car's violation summary on the history screen, built from the local check records.
 */
public class WeiZhangAllMsgEntity {

    public String car_prefix;
    public String car_number;
    public String fadongji;
    public String chejiahao;
    public Integer custom_id;
    public String custom_name;
    public String custom_tel;
    public String custom_image_url;
    public String city_name;
    public String city;
    public String created_at;
    public List<CarCheakDetails> records;
    public int count_all;
    public int degree_all;
    public int weizhang_count;
}
