/*
 * Holds a phone number and an int context code behind setters only.
 */
package com.seltanix.common.entity;

public class SendTel {

    private String tel;
    private int context;

    public void setContext(int context) {
        this.context = context;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }
}
