/*
 * Response extending BaseEntity that nests match details: a resource id, a total count and a list
 * of user entries.
 */
package com.seltanix.common.bean;

import com.seltanix.common.entity.BaseEntity;

import java.io.Serializable;
import java.util.List;

public class AddCarCallBack extends BaseEntity {

    public MatchInfo matchInfo;

    /**
     * Non-static, so each MatchInfo holds a reference to its enclosing AddCarCallBack.
     */
    public class MatchInfo implements Serializable {

        public String resourceId;
        public int total;
        public List<AddCarBackImages> userImages;
    }

}
