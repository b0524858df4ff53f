package com.seltanix.common.entity;

/**
 * status carries the friend role per its doc, not a record state. buddy_id and created_by are
 * ints.
 */
public class NewAllFriend {

    /**
     * 好友角色 1:节点用户,2: 代理人,3:门店顾问
     */
    public int status;

    /**
     * 代理人id
     */
    public int buddy_id;

    /**
     * 代理人环信昵称 点击 信息发生成功后 改变userName  {传入进去昵称}
     */
    public String chat_name;

    /**
     * 用户代理人名称
     */
    public String buddy_name;

    /**
     * 用户 头像 {头像地址}
     */
    public String head_pic;

    /**
     * 用户电话 {拨打电话 总账号 拨打 前台接待电话}
     */
    public String tel;

    /**
     * 创建好友的时间
     */
    public String created_at;

    /**
     * 创建好友人
     */
    public int created_by;
}
