/*
 * Holds a loan admin phone number and a count of customer loans.
 */
package com.seltanix.common.entity;

public class CusLoanIndexEntity {

    public String cusLoanAdminTel;
    public int cusLoanCount;
}
