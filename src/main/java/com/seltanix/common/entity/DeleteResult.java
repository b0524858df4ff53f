/*
 * BaseEntity response for a deletion, whose Data carries only the id string of the deleted record.
 */
package com.seltanix.common.entity;

public class DeleteResult extends BaseEntity {

    public  Data data;

    public  class Data {
        public  String id;
    }
}
