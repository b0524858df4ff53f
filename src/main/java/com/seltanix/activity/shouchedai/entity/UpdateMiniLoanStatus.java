package com.seltanix.activity.shouchedai.entity;

public class UpdateMiniLoanStatus {

    public int id;
    /**
     * Same codes as Status.status, e.g. 2 for Status.LOAN_PASS.
     */
    public int status;//状态：1待审核，2通过，3已还款，4不通过，5续借申请 ，6同意续借，7拒绝续借  8 逾期
    public String user_reason;//说明'拒绝原因和不通过原因 ，客户可以看见
    public String cjj_reason;//客服 和管理员 可以看见的拒绝原因 不通过原因
    public int approval_amount;//审核额度
}
