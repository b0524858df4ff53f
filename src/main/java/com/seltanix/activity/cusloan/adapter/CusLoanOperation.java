package com.seltanix.activity.cusloan.adapter;

/**
 * 显示理由 审核通过 审核不通过 确认显款
 */
public interface CusLoanOperation
{
    // 显示理由
    void seeReason(long id, String reason);

    // 审核通过
    void shenHePass(long id);

    //审核不通过
    void shenHeNoPass(long id, String reason);

    //确认显款
    void confirmShowKuan(long id);
}
