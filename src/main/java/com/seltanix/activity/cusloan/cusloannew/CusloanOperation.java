/*
 * Declares eight void, no-argument actions on a loan order, split between agent steps and checking
 * or release steps. Implementers carry them out; the interface itself holds no state and returns
 * no results.
 */
package com.seltanix.activity.cusloan.cusloannew;

public interface CusloanOperation {

    /** 代理人申请，提交借款申请 */
    void agentApply();

    /** 代理人上传资料 */
    void agentUploadData();

    /** 代理人撤回借款单 */
    public void agentCancel();

    /** 代理人收款 */
    public void agentShoukuan();

    /** 审核通过*/
    public void checkPass();

    /** 审核不通过*/
    public void checkFail();

    /** 审核放款 */
    public void checkSureFangkuan();

    /** 放款 */
    public void fafangLoan();
}
