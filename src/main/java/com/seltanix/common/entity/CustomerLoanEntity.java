/*
 * Holds a list of CustomerLoan with the apply, confirm and finished counts.
 */
package com.seltanix.common.entity;

import java.util.List;

public class CustomerLoanEntity {

    public List<CustomerLoan> cusLoans;
    public int applyCount;
    public int cofirmCount;
    public int finishedCount;
}
