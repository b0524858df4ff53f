/*
 * A Serializable record of one loan order: amounts and fees as ints, a status, a reason and
 * several time Strings, plus the Origins it belongs to. originModel is an Origins, which is itself
 * Serializable.
 */
package com.seltanix.common.entity;

import java.io.Serializable;

public class LoanCarOrderEntity implements Serializable {

    public int id;
    public int partner_user_id;
    public int status;
    public String code_name;
    public String loan_order_no;
    public int loan_amount;
    public int approval_amount;
    public int late_fee;
    public int server_fee;
    public String cjj_reason;
    public String dead_line_time;
    public String create_time;
    public String create_time_second;
    public String payment_time;
    public String update_time;
    public Origins originModel;
}
