/*
 * Aggregates a shop: the owner User, a ShopStatistics of int counters, a StoreInfo that again
 * pairs a User with ShopStatistics, lists of cars, demands and brands, and one Origin. The nested
 * classes are static, so each can be created without a WeiDian.
 */
package com.seltanix.common.entity;

import java.util.List;

/**
 * 微店 (a dealer's shop): its owner, counts, cars, demands and brands.
 */
public class WeiDian {

    public User user;
    public ShopStatistics statistics;
    public StoreInfo storeInfo;
    public List<Origins> origins;
    public List<OneQiuGou> demands;
    public Origin origin;
    public List<Brand> brand_list;

    public static class ShopStatistics {
        public int shopbackgroudId;
        public int favoritesId;
        public int origins;
        public int demands;
        public int access;
        public int appraises;
        public int offline;
    }

    public static class StoreInfo {
        public User user;
        public ShopStatistics statistics;
    }

    public static class Brand {
        public String logo;
        public String name;
    }
}
