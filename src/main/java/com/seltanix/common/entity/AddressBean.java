/*
 * One address string that can only be set.
 */
package com.seltanix.common.entity;

public class AddressBean {

    private String address;

    public void setAddress(String address) {
        this.address = address;
    }
}
