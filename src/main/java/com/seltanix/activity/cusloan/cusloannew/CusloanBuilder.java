/*
 * Declares build steps for user, loan, car and bottom sections.
 */
package com.seltanix.activity.cusloan.cusloannew;

public interface CusloanBuilder {

    public void buildUserInfo();

    public void buildLoanInfo();

    public void buildCarInfo();

    public void buildBottomInfo();

}
