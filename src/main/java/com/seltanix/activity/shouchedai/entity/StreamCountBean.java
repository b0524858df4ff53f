/*
 * Holds income and expenditure totals alongside a list of transaction records.
 */
package com.seltanix.activity.shouchedai.entity;

import com.seltanix.common.entity.TransactionEntity;

import java.util.List;

public class StreamCountBean {

    public long income;
    public long expenditure;
    public List<TransactionEntity> records;
}
