/*
 * Holds one password String, set through setPassword and not read back here.
 */
package com.seltanix.common.entity;

public class ModifyPwd {

    private String password;

    public void setPassword(String password) {
        this.password = password;
    }
}
