package com.seltanix.common.entity;

public class QiuGouDetail {

    public Demand demand;
    public User user;

    /** The demand as the detail returns it, with the colour under color_id. */
    public static class Demand extends com.seltanix.common.entity.Demand {
        public String color_id;
    }
}
