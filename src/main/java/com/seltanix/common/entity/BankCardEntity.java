/*
 * A bank card: bank, card image and number, owner name and phone, type and a long uid.
 */
package com.seltanix.common.entity;

public class BankCardEntity {

    public String bank_name;
    public String card_img;
    public String card_no;
    public String owner_name;
    public String owner_tel;
    public String type;
    public long uid;
}
