package com.seltanix.activity.shouchedai.entity;

/**
 * Pairs each numeric loan status code with its display label.
 */
public enum Status {
    /**
     * Declaration order does not follow the codes: LOAN_PASS_CAIWU has ordinal() 3 but status 22,
     * so compare the status field, never the ordinal.
     */
    DELETED(0, "已删除"),
    LOAN_SHENHE(1, "待审核"),
    /**
     * Two-digit codes share their leading digit with a one-digit outcome, so 21 and 22 sit beside
     * 2, and 41 and 42 beside 4.
     */
    LOAN_PASS_YISHEN(21, "一审通过"),
    LOAN_PASS_CAIWU(22, "财务通过"),
    LOAN_PASS(2, "通过"),
    LOAN_PAID(3, "已还款"),
    LOAN_FAILED_YISHEN(41, "一审不通过"),
    LOAN_FAILED_CAIWU(42, "财务不通过"),
    LOAN_FAILED(4, "不通过"),
    LOAN_XUJIE(5, "续借申请"),
    LOAN_XUJIE_PASS_YISHEN(61, "一审同意续借"),
    LOAN_XUJIE_PASS_CAIWU(62, "财务同意续借"),
    LOAN_XUJIE_PASS(6, "同意续借"),
    LOAN_XUJIE_NOTPASS_YISHEN(71, "一审拒绝续借"),
    LOAN_XUJIE_NOTPASS_CAIWU(72, "财务拒绝续借"),
    LOAN_XUJIE_NOTPASS(7, "拒绝续借"),
    LOAN_YUQI(8, "逾期");

    public int status;
    public String name;

    private Status(int status, String name) {
        this.name = name;
        this.status = status;
    }
}
