/*
 * BaseEntity response whose data is a list of friends, each with an int id, name, tel and
 * chat_name.
 */
package com.seltanix.common.entity;

import java.util.List;

//好友列表
public class FriendList extends BaseEntity {

    public List<Data> data;

    public class Data {
        public int id;
        public String name;
        public String tel;
        public String chat_name;
    }

}
