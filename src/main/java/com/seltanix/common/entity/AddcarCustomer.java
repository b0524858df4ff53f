/*
 * Serializable customer card: id, picture address and name, all set together by the only
 * constructor.
 */
package com.seltanix.common.entity;

import java.io.Serializable;

public class AddcarCustomer implements Serializable {

    public String id;
    public String custom_image_url;
    public String name;

    public AddcarCustomer(String id, String custom_image_url, String name) {
        this.id = id;
        this.custom_image_url = custom_image_url;
        this.name = name;
    }
}
