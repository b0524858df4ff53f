/*
 * Limit and status snapshot; AdjustEduActivity posts one on EventBus, filling only total_amount.
 */
package com.seltanix.activity.shouchedai.entity;

public class UserAppend {

    public int used_amount;//用户已用额度
    public int total_amount;//用户总额度
    public int yewu_status;//用户业务状态
    public String loan_histrory_pictrue;
}
