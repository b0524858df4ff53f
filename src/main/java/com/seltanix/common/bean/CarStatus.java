/*
 * Car listing states, each with a numeric code and a display label; codeToLoansStatus maps a code
 * back to its state.
 */
package com.seltanix.common.bean;

public enum CarStatus {
    /**
     * Codes run 1 to 5, then 7 and 8; no constant uses code 6.
     */
    ZAISHOU(1, "在售车"), SOLD(2, "已售车"), CHECKING(3, "审核中"), CHECK_FAILURE(4, "审核失败"), DEMAND_CAR(5, "帮卖车辆"), CHECK_GUOQI(7, "已过期"), CHECK_SHENHE(8, "审核");

    private int code;
    private String desc;

    private CarStatus(int code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    public int getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    /**
     * Scans values() in order and returns the first match; any unknown code, such as 6 or 0,
     * yields null, so callers must check for it.
     */
    public static CarStatus codeToLoansStatus(int code) {
        for (CarStatus status : CarStatus.values()) {
            if (status.getCode() == code) {
                return status;
            }
        }
        return null;
    }
}
