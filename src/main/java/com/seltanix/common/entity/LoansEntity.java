/*
 * Holds one loan row. amount is text and benefit is a boxed Double that can be null.
 */
package com.seltanix.common.entity;

public class LoansEntity {

    public int status;
    public String customer_name;
    public String customer_tel;
    public String updated_at;
    public String status_desc;
    public String amount;
    public Double benefit;
}
