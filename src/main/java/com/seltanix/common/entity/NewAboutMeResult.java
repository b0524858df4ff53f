package com.seltanix.common.entity;

/**
 * Codes documented as numbers, such as resource_category, status and target_category, are strings
 * here. Compare them as text, for example "0".equals(status).
 */
public class NewAboutMeResult {
    /**
     * 活动类型 {直接显示}
     */
    public int event_category ;

    /**
     * 资源类型 {1:车源,2:求购}
     */
    public String resource_category ;

    /**
     * 资源  :id 查看对应车源,{ID}
     */
    public String resource_id ;

    /**
     * 资源 :status  车源已经被删除,{0:已删除}
     */
    public String status ;

    /**
     * 目标分类  1节点用户  2代理人  3支持伙伴  4管理员  非1、2直接显示第2行子标题  1 2 点击后 查看用户信息{0：不是不是  1是}
     */
    public String target_category ;

    /**
     * 目标id  登入用户进入自己的详情{登入用户id}
     */
    public String target_id ;

    /**
     * 创建时间   {1天内显示时间 1天外显示日期}
     */
    public String created_at ;

    /**
     * 更新时间
     */
    public String updated_at ;

    /**
     * `标题描述  直接摆放状态括号前
     */
    public String title ;

    /**
     * 描述
     */
    public String desc ;

    /**
     * 子内容描述  根据活动类型查找显示格式  活动类型  对应文本描述
     1   在你名片中发起的留言  {词语内容}
     2   添加你为好友  然后后面跟手机号码
     3   喜欢了你的车源   {品牌型号}
     4   喜欢了你的求购   {品牌型号}
     5   对你的车源进行了评论,{品牌型号，评论内容}
     6   对你的求购进行了评论,{品牌型号，评论内容}
     7   在你的广播中发起的留言   {词语内容}
     10  中介拉新用户下单（通常你是平台方）品牌型号
     20  求购  匹配了一个车源     品牌型号
     21  求购  匹配了一个门店车源  品牌型号
     30  车源  匹配了一个求购信息   品牌型号
     40  拉新用户成功  成功申请一个新额度   品牌型号
     41  拉新用户成功  成功交付一个新额度   品牌型号
     42  评论子车源时，用户停留时间超过10秒   品牌型号  超时时间
     50  买家 下单未成交  品牌型号
     *求购100 申请额度 成功交付
     51  卖家 下单未成交  品牌型号
     *车源101 申请额度 成功交付
     52  买家 下单流失  品牌型号 用户姓名 用户手机号 支付的代付款
     53  买家 下单成功  品牌型号 用户姓名 用户手机号 支付的代付款
     54  买家 车源下单失败原因  品牌型号  原因
     */
    public String  tag ;

    /**
     * 口号  1对2格式化输出 格式为 2 (口中内容)  口号描述
     类型   口号内容
     0      处理中
     2      停留时长
     */
    public String  remarks ;

    /**
     * Unlike NewAboutMeEntity, this class has target_category as a String and uses title, desc and
     * remarks rather than the _new fields. The two classes do not map the same JSON.
     */
    public String   id  ;

    /**
     * 接收者id
     */
    public String   recipient_id  ;

    /**
     * 发起者id 若目标用户点击头像 即可跳转到该用户信息页
     */
    public String   initiator_id  ;

    /**
     * 展示头像
     */
    public String   initiator_headpic  ;

    /**
     * 发起者昵称 根据发起者id查看信息页获取该内容 如用户小产权发起用户显示为手机号码
     */
    public String   initiator_name  ;

    /**
     * 电话
     */
    public String   initiator_tel  ;
}
