package com.seltanix.common.entity;

/**
 * 我的新消息 key[str]
 */

public class NewAboutMeEntity {
    
    /**
     * 结束动态对应订单中买家状态{类型：订单状态}
     */
    public int buyer_status;
    
    /**
     * 结束动态对应订单中卖家状态{类型：订单状态}
     */
    public int seller_status;
    
    /**
     * 活动类型{类型：活动类型}
     */
    public int event_category;
    
    /**
     * 资源类型{类型：资源分类}
     */
    public String resource_category;
    
    /**
     * 资源id{类型：string}
     */
    public String resource_id;
    
    
    /**
     * 资源id{类型：string}
     */
    public String resource_id_str;
    
    /**
     * 资源最后更新时间{类型：datetime}
     */
    public String updated_at;
    
    /**
     * 标记id{类型：string}
     */
    public String id;
    
    /**
     * 目标分类{类型：消息来接收者}
     */
    public int target_category;
    
    /**
     * 目标id{类型：string}
     */
    public String target_id;
    
    /**
     * 目标id{类型：string}
     */
    public String target_id_str;
    
    
    /**
     * 展示标题{类型：string}
     */
    public String title_new;
    
    /**
     * 展示描述{类型：string}
     */
    public String tag;
    
    /**
     * 详细描述1{类型：label}
     */
    public String remarks_new;
    
    /**
     * 详细描述2{类型：label}
     */
    public String remarks2_new;
    
    /**
     * 展示图片地址{类型：图片url}
     */
    public String head;
    
    /**
     * 展示用户昵称{类型：string}
     */
    public String initiator_name;
    
    /**
     * 展示用户电话{类型：string}
     */
    public String initiator_tel;
    
    /**
     * 积分
     */
    public int jifen;
    
    /**
     * 红点
     */
    public int hongdian;

    
}
