/*
 * Holds one praise. user_name and tel are public with getters and setters, while id,
 * resource_category and resource_id are private and can only be set. Here resource_category is a
 * String, unlike the int in Detail_Reviews.
 */
package com.seltanix.common.entity;

public class Praises {

    public String user_name;
    public String tel;
    private String id;
    private String resource_category;
    private String resource_id;

    public void setId(String id) {
        this.id = id;
    }

    public void setResource_category(String resource_category) {
        this.resource_category = resource_category;
    }

    public void setResource_id(String resource_id) {
        this.resource_id = resource_id;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }
}
