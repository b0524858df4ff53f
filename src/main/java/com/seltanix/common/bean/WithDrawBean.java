/*
 * Withdrawal request of amount, card number and password, all strings with setters only, so the
 * amount travels as text.
 */
package com.seltanix.common.bean;

public class WithDrawBean {

    private String amount;
    private String card_no;
    private String password;

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setCard_no(String card_no) {
        this.card_no = card_no;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
