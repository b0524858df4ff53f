/*
 * BaseEntity response whose Data holds a single id, typed as a String.
 */
package com.seltanix.common.entity;

public class FavoritesDelete extends BaseEntity {

    public Data data;

    public  class Data {
        public String id;
    }
}
