/*
 * BaseEntity response whose Data returns a tel and an int context.
 */
package com.seltanix.common.entity;

public class GetVcode extends BaseEntity{

    public  Data data;

    public  class Data {
        public int context;
        public String tel;
    }




}
