/*
 * BaseEntity response holding a count and a list of Origins summaries. Each summary gives a title,
 * cover image, miles, price, channel, type, registration date and status.
 */
package com.seltanix.common.entity;

import java.util.List;

public class FavoritesList extends BaseEntity {

    public Data data;
    public class Data {
        /**
         * count is stored apart from the origins list, and nothing here keeps it equal to
         * origins.size().
         */
        public int count;
        public List<Origins> origins;
    }

    public class Origins {
        public int id;
        public String origin_id;
        public String title;
        public String cover_image;
        public int miles;
        public int price;
        public String published_at;
        public int channel_id;
        public String channel_name;
        public int origin_type_id;
        public String origin_type_name;
        public String regist_date;
        public int status;
    }

}
