/*
 * Plain loan record with public fields: amount is a string, benefit and status are nullable
 * wrappers, and two Date timestamps.
 */
package com.seltanix.common.entity;

import java.util.Date;

public class Loans {
    public long id;
    public long uid;
    public String customer_tel;
    public String amount;
    public String customer_name;
    public Double benefit;
    public Integer status;

    public String customer_id_card;
    public String feedback;
    public Date updated_at;
    public Date created_at;
}
