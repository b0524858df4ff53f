/*
 * Groups a list of loan users with a list of monthly fee records.
 */
package com.seltanix.activity.shouchedai.entity;

import java.util.List;

public class FeeManagerListBean {

    public List<LoanUser> loanUsers;
    public List<MonthFeeBean> moneyList;
}
