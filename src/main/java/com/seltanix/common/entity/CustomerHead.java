/*
 * Holds a customer's picture URL, name, a type code and a lever String.
 */
package com.seltanix.common.entity;

public class CustomerHead {

    public String custom_image_url;
    public String customer_name;
    public int type;
    public String lever;
}
