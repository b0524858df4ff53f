/*
 * A Serializable view of an identity: the user id, name, id card number and status. It has getters
 * only, so these fields are filled without any setter or constructor here.
 */
package com.seltanix.common.entity;

import java.io.Serializable;

/**
 * 借款人的实名认证 (status 2 = 已认证).
 */
public class IdentifyBean implements Serializable {

    private int user_id;
    private String name;
    private String id_cardno;
    private int status;

    public int getUser_id() {
        return user_id;
    }

    public String getName() {
        return name;
    }

    public String getId_cardno() {
        return id_cardno;
    }

    public int getStatus() {
        return status;
    }
}
