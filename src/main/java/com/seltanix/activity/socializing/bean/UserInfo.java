/*
 * Plain user record: int fields id, role, type_id, city_id, store_access, store_share, jifen, and
 * strings for name, tel, head_pic.
 */
package com.seltanix.activity.socializing.bean;

public class UserInfo {
    public int id;
    public int role;
    public String userNameOrTel;
    public String name;
    public String head_pic;
    public String tel;
    public int type_id;
    public int city_id;
    public int store_access;
    public int store_share;
    public int jifen;
}
