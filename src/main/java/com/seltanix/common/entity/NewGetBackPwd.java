/*
 * Result of a password recovery: phone, user id and the chat account name and password.
 */
package com.seltanix.common.entity;

public class NewGetBackPwd{

    /**
     * 注册手机号
     */
    public String tel;

    /**
     * 用户id
     */
    public int id;

    /**
     * 环信用户名
     */
    public String chat_name;

    /**
     * 环信密码
     */
    public String chat_password;
}
