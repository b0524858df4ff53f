/*
 * Holds a contact's name, phone and isUser value, each with a getter and a setter. isUser is an
 * int code, not a boolean, so it is tested against a number.
 */
package com.seltanix.common.entity;

public class FriendsPhone {

    private String name;
    private String phone;
    private int isUser;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getIsUser() {
        return isUser;
    }

    public void setIsUser(int isUser) {
        this.isUser = isUser;
    }
}
