/*
 * One transaction record: type, name, display creation time, integer amount, order number and
 * model name.
 */
package com.seltanix.common.entity;

public class TransactionEntity {

    public String type;
    public String name;
    public String created_atstr;
    public int amount;
    public String order_no;
    public String modelName;
}
