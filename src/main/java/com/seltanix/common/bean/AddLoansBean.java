/*
 * Customer name, phone and ID card number behind accessors; nothing is validated or formatted, so
 * whatever is set is read back as is, and unset fields are null.
 */
package com.seltanix.common.bean;

public class AddLoansBean {

    private String customer_name;
    private String customer_tel;
    private String customer_id_card;

    public String getCustomer_id_card() {
        return customer_id_card;
    }

    public void setCustomer_id_card(String customer_id_card) {
        this.customer_id_card = customer_id_card;
    }

    public String getCustomer_name() {
        return customer_name;
    }

    public void setCustomer_name(String customer_name) {
        this.customer_name = customer_name;
    }

    public String getCustomer_tel() {
        return customer_tel;
    }

    public void setCustomer_tel(String customer_tel) {
        this.customer_tel = customer_tel;
    }
}
