/*
 * Holds a name and a phone number, both as public Strings.
 */
package com.seltanix.common.entity;

public class Proxied_user {

    public String name;
    public String tel;
}
