/*
 * A review of one car source: text, three star ratings and creation time text.
 */
package com.seltanix.common.entity;

public class AppraiseEntity {

    public String origin_id;
    public String sou_user_id;
    public String content;
    public int desc_star;
    public int service_star;
    public int credit_star;
    public String created_at_str;
}
