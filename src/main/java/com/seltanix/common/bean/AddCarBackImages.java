/*
 * Serializable user entry with public fields for id, role, avatar, phone, member type and
 * store-sharing flags; the ints default to 0.
 */
package com.seltanix.common.bean;

import java.io.Serializable;

public class AddCarBackImages implements Serializable{

    public int id;
    public int role;
    public String head_pic;// 用户头像
    public String tel;
    public int type_id;//会员类型：0:基础会员,1:体验店,2:标准店,3:实力店'
    public String userNameOrTel;//标准会员名：商家指派基础会员名称基础会员名：下拉通讯录中挑选标准会员名：得到相应转介绍码的标准会员
    public int store_share;//可否共享店铺：0否；1可共享
    public int store_access;//基础会员申请店铺状态：0拒绝共享；1受理；2待确认

}
