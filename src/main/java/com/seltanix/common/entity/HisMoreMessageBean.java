/*
 * Serializable profile with contact and location strings, three star ratings, and a list of
 * CommentInfo feedback.
 */
package com.seltanix.common.entity;

import com.seltanix.activity.socializing.bean.CommentInfo;

import java.io.Serializable;
import java.util.List;

public class HisMoreMessageBean implements Serializable{

    public String id;
    public String tel;
    public String chat_name;
    public String company;
    public String name;
    public String cheng_jiu;
    public String remarks;
    public String head_pic;
    public String qrcode;
    public String email;
    public String wx_id;
    public String address;
    public String city_id;
    public String city_name;
    /**
     * Each rating appears twice, as a string field and as a float average, and nothing here
     * derives one from the other.
     */
    public String desc_star;
    public String credit_star;
    public String service_star;
    public float credit_star_avr;
    public float desc_star_avr;
    public float service_star_avr;

    public List<CommentInfo> feedbacks;
    
}
