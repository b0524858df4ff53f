/*
 * Maps commission order status codes 1 to 3 to their display text.
 */
package com.seltanix.activity.order;

public enum CommissionStatus {

    HANDLEIND(1, "处理中"),
    CONFIRMED(2, "待确认"),
    ASSESS(3, "待评价");

    // 状态
    private int code;
    // 状态描述
    private String desc;

    CommissionStatus(int code, String desc) {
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
     * 描述： 根据状态整型获取状态.<br>
     *
     * @param code 状态整型
     * @return 返回对应状态，找不到时为 null
     */
    public static CommissionStatus intToSingleStatus(Integer code) {
        // Linear scan over all values; an unknown code such as 4 returns null, while a null
        // argument is unboxed by the comparison and throws NullPointerException.
        for (CommissionStatus status : CommissionStatus.values()) {
            if (status.getCode() == code) {
                return status;
            }
        }
        return null;
    }

}
