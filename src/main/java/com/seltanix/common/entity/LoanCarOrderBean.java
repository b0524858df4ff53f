/*
 * Holds three tab counters, a long cJJAmount, and a list of LoanCarOrderEntityListBean.
 */
package com.seltanix.common.entity;

import java.util.List;

public class LoanCarOrderBean {

    public int LOAN_TAB2_COUNT;
    public int LOAN_TAB3_COUNT_UNREAD;
    public int LOAN_TAB4_COUNT_UNREAD;
    public long cJJAmount;

    public List<LoanCarOrderEntityListBean> loanCarOrderEntityList;
}
