/*
 * Ties each loan status to a fixed int code and a display text, from DELETED at 0 up to FAILED at
 * 5.
 */
package com.seltanix.common.entity;

public enum LoansStatus {
    DELETED(0, "已删除"),
    UNPROCESSED(1, "待处理"),
    MAILSENT(2, "已发邮件"),
    PENDING_PAY(3, "待付款"),
    PAID(4, "已付款"),
    FAILED(5, "审核失败");

    private int code;
    private String desc;

    private LoansStatus(int code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    /**
     * Scans values() in declaration order and returns the first constant whose code matches; an
     * unknown code such as 9 returns null, so callers must check.
     */
    public static LoansStatus codeToLoansStatus(int code) {
        LoansStatus[] statuss = LoansStatus.values();
        for (LoansStatus status : statuss) {
            if (status.getCode() == code)
                return status;
        }

        return null;
    }


    public int getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }
}
