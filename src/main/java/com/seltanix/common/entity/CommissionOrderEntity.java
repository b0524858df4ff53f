/*
 * Holds one batch of commission orders in res, with counts for three tabs alongside.
 */
package com.seltanix.common.entity;

import java.util.List;

public class CommissionOrderEntity {

    public int unreadproxytab2count;
    public List<CommissionOrderItemEntity> res;
    public int proxytab3count;
    public int proxytab4count;
}
