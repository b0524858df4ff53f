/*
 * Serializable record of one loan applicant, holding contact details, the total and used limit,
 * customer-service review state, timestamps and an order-taking flag; Serializable lets the whole
 * object go through Java serialization.
 */
package com.seltanix.activity.shouchedai.entity;

import java.io.Serializable;

public class LoanUser implements Serializable {

    public int id;//ID
    public String name;//申请人姓名
    public String tel;//电话

    public String jieche_fanwei;//借车范围
    public String yewu_fanwei;//业务范围

    public int total_amount;
    public int used_amount;
    public String proxy_name;
    public int kefu_type;

    public int kefu_id;//客服id
    public int kefu_status;//客服审核状态
    public long kefu_update_time;//审核时间

    public int appraise_amount;//评定额度
    public long push_time;

    public int user_id;
    public long create_time;
    public int jiedan_flag;//是否接单
    public int jifen;
}
