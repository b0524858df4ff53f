/*
 * NewBaseEntity response whose Data holds a User profile, an Origins block with a count and a list
 * of Origin summaries, a Demands count and a notify flag. All five nested classes are inner and
 * Serializable.
 */
package com.seltanix.common.entity;

import java.io.Serializable;
import java.util.List;

public class HisDianPu extends NewBaseEntity {

    public Data data;

    /**
     * As an inner class, serializing any of these also writes the enclosing HisDianPu instance,
     * which must itself be serializable for that to work.
     */
    public class User implements Serializable{
        public int id;
        public String tel;
        public String chat_name;
        public String name;
        public String head_pic;
        public int is_buddy;
        public String remarks;
        public int user_type;
    }

    public class Origins implements Serializable{
        /**
         * count is stored apart from the origins list, and nothing here keeps the two equal.
         */
        public int count;

        public List<Origin> origins;
    }

    public class Demands implements Serializable{
        public int count;
    }

    public class Data implements Serializable{

        public User user;
        public Origins origins;
        public Demands demands;
        /**
         * notify is a primitive boolean, so it stays false until it is set.
         */
        public boolean notify;
    }

    public class Origin implements Serializable{
        public String id;
        public String title;
        public long miles;
        public long price;
        public String regist_date;
        public int channel_id;
        public String channel_name;
        public String cover_image;
        public String published_at;
        public int origin_type_id;
        public String origin_type_name;
        public int status;
    }
}
