/*
 * BaseEntity response whose data list holds entries of an empty Data type.
 */
package com.seltanix.common.entity;

import java.util.List;

public class LogOut extends BaseEntity {
    public List<Data> data;

    public class Data {
    }
}
