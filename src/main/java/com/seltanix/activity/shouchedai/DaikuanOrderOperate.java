/*
 * Holds one Operate value, set at construction, in a public field. The enum lists pass and reject
 * actions, some repeated with YISHEN, XUJIE or CAIWU in the name.
 */
package com.seltanix.activity.shouchedai;

public class DaikuanOrderOperate {
    public Operate action;
    public DaikuanOrderOperate(Operate orderAction) {
        this.action = orderAction;
    }
    public enum Operate {
        LOAN_PASS_YISHEN,
        LOAN_FAILED_YISHEN,

        LOAN_PASS, // 通过
        LOAN_FAILED, // 拒绝

        LOAN_XUJIE_PASS,
        LOAN_XUJIE_NOTPASS,

        LOAN_XUJIE_PASS_YISHEN,
        LOAN_XUJIE_NOTPASS_YISHEN,

        LOAN_PASS_CAIWU,
        LOAN_XUJIE_PASS_CAIWU,
        LOAN_FAILED_CAIWU,
        LOAN_XUJIE_NOTPASS_CAIWU,
    }
}
