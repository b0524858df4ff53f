/*
 * Contacts response built on NewBaseEntity, so code and message sit beside a list of Data entries,
 * one per invited person, each a non-static inner class holding ids, names, phone, picture and a
 * role flag.
 */
package com.seltanix.common.entity;

import java.util.List;

public class NewContactsResult extends NewBaseEntity {


    public List<Data> data;



    public class Data {
        /**
         * 被邀请人id
         */
        public int buddy_id;
        /**
         * 被邀请人聊天名
         */
        public String chat_name;

        /**
         * 被邀请人姓名
         */
        public String buddy_name;

        /**
         * 被邀请人手机号
         */
        public String tel;

        /**
         * 被邀请人头像
         */
        public String head_pic;
        /**
         * 是否是我的好友1 代表是好友
         */
        public int role;
        /**
         * Plain int with no comment or accessor; it stays 0 when nothing sets it.
         */
        public int created_by;
    }
}
