/*
 * Has no fields, so an instance conveys meaning through its type alone.
 */
package com.seltanix.activity.cusloan.adapter;

public class RefreshCusLoanListEvent {

    public RefreshCusLoanListEvent() {

    }
}
