/*
 * Car listing record as a flat set of public fields: ids and dates mostly strings, prices and
 * counts ints, deposits doubles, plus nested Channel sync results, Tags and customer lists. Sync
 * results appear twice, as a map keyed by string and as a list, and this class does not keep the
 * two in step. Only praise_id and status have accessors, and they read and write the same public
 * fields that callers can also touch directly.
 */
package com.seltanix.common.entity;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class Origin implements Serializable {

    /**
     * Keyed by string and holding Channel results; nothing here fills it from sync_status or
     * checks that the two agree.
     */
    public Map<String, Channel> sync_status_map;
    public List<Channel> sync_status;
    public String id;
    public String access;
    /**
     * Two separate lists; nothing here ties each thumb to an image by index or length.
     */
    public List<String> images;
    public List<String> thumbs;
    public int miles;
    public String model_id;
    public String model_name;
    public String phone;
    public String address;
    public int price;
    public int batch_price;
    public String series_id;
    public String series_name;
    public String regist_date;
    public int status;
    public Tags tags;
    public String praise_id;
    public String cover_image;
    public String updated_at;
    public String user_id;
    public String year;
    public String city_name;
    public String province_name;
    public String channel_name;
    public int channel_id;
    public String custom_id;
    public int partner_user_id;
    public String title;
    public String scope;
    public String descriptions;
    public String color_id;
    public String gear_id;
    public String gear_name;
    /**
     * An unset licence stays 0, which is neither of the two documented values.
     */
    public int licence; // 1-有，2-无
    public String emission_id;
    public String emission_name;
    public String displacement;
    public String color_name;
    public String fadongji;
    public String chejiahao;
    /**
     * Nothing here checks that the minimum is below the maximum.
     */
    public int evluation_price_min;
    public int evluation_price_max;
    public String car_prefix;
    public String car_number;
    public String lnsurance_expires;
    public String annual_inspection;
    public String custom_image_url;
    public String contact_name;
    public String created_at;
    public String parent_origin_id;
    public String owner_tel;
    public String brand_id;
    public String brand_name;
    public String audit_detail;
    public String city_id;
    public String root_origin_id;
    public int unreads; // 低于1000不显示
    public int top_count; // 询车量，线索量，置顶显示
    public String pool_age; // 几个月

    /**
     * 订单号
     */
    public String order_id;
    /** 订单状态 3 代付款，4 审核失败,6 付款失败, 7已出车，8交易成功 */
    public int hasOrder;
    public int new_price;
    public int final_price;
    /** 定金 */
    public double pay_amount;
    // 客户姓名、电话
    public String customer_name;
    public String customer_tel;
    /** 是否抽取客户 0代表没有抽取,2代表已抽取,1代表可以抽取 */
    public int has_shouche;
    /**
     * Separate from hasOrder above; toString prints both, and this class never copies one into the
     * other.
     */
    public int has_order;
    public int dispatchable;
    /**
     * Double like pay_amount, while price and final_price are ints.
     */
    public double has_pay_amount; //已支付定金
    public List<String> custom_ids;
    public List<AddcarCustomer> customers ;
    // 用户给哪些中介平台同步车源了
    public static class Channel implements Serializable{
        public int channelId;  // 哪个中介
        public int syncStatus; // 1-同步成功 2-同步失败
        public String message; // 同步失败信息
    }

    /**
     * Non-static inner class, so each Tags holds a hidden reference to its Origin, and Java
     * serialization of Tags writes that Origin too.
     */
    public class Tags implements Serializable {
        public String XuanShang;
        public String ZhunXinChe;
        public String KeAnJie;
        public String QuanBao;
    }

    /**
     * Builds one string by concatenation: string fields are wrapped in single quotes, lists and
     * maps print through their own toString, and a null field prints as null.
     */
    @Override
    public String toString() {
        // Leaves out owner_tel, top_count, pool_age, order_id and new_price; Tags and Channel
        // override no toString, so they print as class name and hash code.
        return "Origin{" +
                "unreads=" + unreads +
                ", brand_id='" + brand_id + '\'' +
                ", brand_name='" + brand_name + '\'' +
                ", audit_detail='" + audit_detail + '\'' +
                ", city_id='" + city_id + '\'' +
                ", cover_image='" + cover_image + '\'' +
                ", contact_name='" + contact_name + '\'' +
                ", descriptions='" + descriptions + '\'' +
                ", created_at='" + created_at + '\'' +
                ", parent_origin_id='" + parent_origin_id + '\'' +
                ", root_origin_id='" + root_origin_id + '\'' +
                ", partner_user_id=" + partner_user_id +
                ", id='" + id + '\'' +
                ", access='" + access + '\'' +
                ", images=" + images +
                ", thumbs=" + thumbs +
                ", miles=" + miles +
                ", model_id='" + model_id + '\'' +
                ", model_name='" + model_name + '\'' +
                ", phone='" + phone + '\'' +
                ", address='" + address + '\'' +
                ", price=" + price +
                ", batch_price=" + batch_price +
                ", series_id='" + series_id + '\'' +
                ", series_name='" + series_name + '\'' +
                ", regist_date='" + regist_date + '\'' +
                ", custom_image_url='" + custom_image_url + '\'' +
                ", custom_id='" + custom_id + '\'' +
                ", status=" + status +
                ", tags=" + tags +
                ", praise_id='" + praise_id + '\'' +
                ", updated_at='" + updated_at + '\'' +
                ", user_id='" + user_id + '\'' +
                ", year='" + year + '\'' +
                ", city_name='" + city_name + '\'' +
                ", province_name='" + province_name + '\'' +
                ", channel_name='" + channel_name + '\'' +
                ", channel_id=" + channel_id +
                ", title='" + title + '\'' +
                ", scope='" + scope + '\'' +
                ", color_id='" + color_id + '\'' +
                ", gear_id='" + gear_id + '\'' +
                ", emission_id='" + emission_id + '\'' +
                ", displacement='" + displacement + '\'' +
                ", color_name='" + color_name + '\'' +
                ", emission_name='" + emission_name + '\'' +
                ", gear_name='" + gear_name + '\'' +
                ", dispatchable=" + dispatchable +
                ", customer_name='" + customer_name + '\'' +
                ", customer_tel='" + customer_tel + '\'' +
                ", hasOrder=" + hasOrder +
                ", sync_status_map=" + sync_status_map +
                ", sync_status=" + sync_status +
                ", licence=" + licence +
                ", has_order=" + has_order +
                ", has_shouche=" + has_shouche +
                ", pay_amount=" + pay_amount +
                ", has_pay_amount=" + has_pay_amount +
                ", car_prefix='" + car_prefix + '\'' +
                ", car_number='" + car_number + '\'' +
                ", fadongji='" + fadongji + '\'' +
                ", chejiahao='" + chejiahao + '\'' +
                ", evluation_price_max=" + evluation_price_max +
                ", evluation_price_min=" + evluation_price_min +
                ", lnsurance_expires='" + lnsurance_expires + '\'' +
                ", annual_inspection='" + annual_inspection + '\'' +
                ", custom_ids=" + custom_ids +
                ", customers=" + customers +
                ", final_price=" + final_price+
                '}';
    }


    public String getPraise_id() {
        return praise_id;
    }

    public void setPraise_id(String praise_id) {
        this.praise_id = praise_id;
    }

    /**
     * status is also public, so these accessors and direct writes act on the same int.
     */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
