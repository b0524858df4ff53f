/*
 * Groups transaction records, a UserAppend, a list of LoanCarOrderEntity, and income and
 * expenditure totals stored as longs.
 */
package com.seltanix.common.entity;

import com.seltanix.activity.shouchedai.entity.UserAppend;

import java.util.ArrayList;
import java.util.List;

public class HIstoryDataBean {

    public List<TransactionEntity> records;

    public UserAppend userAppend;
    public ArrayList<LoanCarOrderEntity> lcoe;

    public long income;    //总收入
    public long expenditure;    //总支出
}
