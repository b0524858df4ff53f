/*
 * Public fields only; the plate is split into car_prefix and car_number, and single_id and type
 * are 0 when not set.
 */
package com.seltanix.common.bean;

import java.util.List;

/**
 * 违章代办 request body.
 */
public class WeiZhangProxyBean {

    public String car_prefix;
    public String car_number;
    public String chejiahao;
    public String fadongji;
    public String name;
    public String tel;
    public int single_id;
    public int type;
    public List<String> lstArchive;
}
