/*
 * Name and address of one place, held as two plain strings behind accessors.
 */
package com.seltanix.common.bean;

public class AddressBaiduBean {

    private String address;
    private String name;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
