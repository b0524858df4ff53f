/*
 * BaseEntity response for removing a friend, whose Data pairs the owner_id and buddy_id strings.
 */
package com.seltanix.common.entity;

/**
 * 删除好友
 */
public class DeleteFriendResult extends BaseEntity {

    public Data data;

    public class Data {
        public String owner_id;
        public String buddy_id;
    }
}
