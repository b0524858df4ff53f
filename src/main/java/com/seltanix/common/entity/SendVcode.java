/*
 * Carries the phone, password and code through setters, plus a public reg_ask_code field. None of
 * the private values is read back here.
 */
package com.seltanix.common.entity;

public class SendVcode {

    public String reg_ask_code;
    private String password;
    private String tel;
    private String vcode;

    public void setPassword(String password) {
        this.password = password;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public void setVcode(String vcode) {
        this.vcode = vcode;
    }
}
