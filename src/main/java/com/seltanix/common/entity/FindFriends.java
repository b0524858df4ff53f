/*
 * BaseEntity response listing users found by a search. Each Serializable Data gives an id, tel,
 * chat_name, name, head_pic and an is_buddy int.
 */
package com.seltanix.common.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 查找好友
 */
public class FindFriends extends BaseEntity {

    public List<Data> data;
    public class Data implements Serializable {
        public int id;
        public String tel;
        public String chat_name;
        public String name;
        public String head_pic;
        public int is_buddy;
    }
}
