/*
 * Login response on BaseEntity; its inner Data carries the user id, profile fields and the chat
 * account name and password.
 */
package com.seltanix.common.entity;

public class LoginResult extends BaseEntity {

    public Data data;

    public class Data {
        public int id;
        public String tel;
        public String name;
        public String remarks;
        public String head_pic;
        public String chat_name;
        public String kefu_chat_name;
        public String chat_password;
    }

}
