/*
 * Holds the id and four amounts of a loan check, all as longs.
 */
package com.seltanix.common.entity;

public class CustomerLoanCheckPass {

    public long id;
    public long loan_amount;
    public long server_fee;
    public long deduck_fee;
    public long push_money;
}
