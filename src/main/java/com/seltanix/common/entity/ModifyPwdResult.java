/*
 * BaseEntity response whose Data holds a single password string.
 */
package com.seltanix.common.entity;

public class ModifyPwdResult extends BaseEntity {

    public Data data;

    public class Data {
        public String password;
    }

}
