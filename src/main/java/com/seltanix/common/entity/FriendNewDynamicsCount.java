/*
 * BaseEntity response whose Data carries a single unreads count.
 */
package com.seltanix.common.entity;

public class FriendNewDynamicsCount extends BaseEntity {

    public Data data;

    public class Data {
        public int unreads;
    }
}
