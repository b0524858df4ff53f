/*
 * Annual-inspection proxy order statuses, each holding a unique integer code from 0 to 29 and a
 * display text; many statuses share the same text. The static helpers join groups of codes into a
 * parenthesised, comma-separated string, and intToProxyStatus maps a code back to its constant.
 */
package com.seltanix.activity.order;

/**
 * 年检状态枚举
 *
 */
public enum YearCheckGHProxyStatus {

    UNPAY(0, "未付款"), TODO(1, "待受理"), ESTIMATEING(2, "已受理"), ESTIMATEED(3, "已受理"), SUPPLY_FEE(4, "待补费"), SUPPLY_SUCCESS(5, "已受理"),
    CHECKING(6, "办理中"), CLSD(19, "办理中"),  KSYC(20, "办理中"),  YCWB(21, "办理中"),  NDHZ(22, "办理中"),
    NDCP(23, "办理中"),  KSJC(24, "办理中"),  CHECKING2(16, "办理中"), CAR_BACK(7, "车辆送回"),
    DATA_BACK(8, "资料送回"), SUCCESS(9, "待评价"), APPRAISEED(10, "订单完结"), CANCELED(11, "订单关闭"),
    CANCELED2(17, "订单取消"), CANCELED3(25, "订单取消"), CANCELED4(26, "订单取消"), CANCELED5(27, "订单取消"),
    UN_JIEDAN(28, "未接单"),TO_JIEDAN(29, "待接单"),CAR_BACK2(18, "车辆送回"),
    NOTPASS(12, "订单关闭"), DELETE(13, "已删除"),CANCELD_CJJ(14, "订单关闭"),
    SUPPLY_FEE_AGAIN(15, "待补费");

    public static String dealingStatus() {
        // Builds "(2,3,4,5,6,7)".
        return "(" + ESTIMATEING.getCode() +","+ ESTIMATEED.getCode() +","+ SUPPLY_FEE.getCode() +","
                + SUPPLY_SUCCESS.getCode() +","+ CHECKING.getCode() +","+CAR_BACK.getCode() +")";
    }

    public static String wanjieStatus() {
        // Builds "(13,11,17,25,26,10,14,12)"; the codes are listed in the order of the terms, not
        // sorted.
        return "(" + DELETE.getCode() +","+ CANCELED.getCode() +","+ CANCELED2.getCode() +","
                + CANCELED3.getCode() +","+ CANCELED4.getCode() +","+ APPRAISEED.getCode() + "," +
                CANCELD_CJJ.getCode() + "," + NOTPASS.getCode() +")";
    }


    /**
     * Reads the code fields directly and builds "(1,2,3,4,5,6,7,8,19,20,21,22,23,24,15,18,16)".
     */
    public static String ingStatus() {
        return "("
                + TODO.code + ","
                + ESTIMATEING.code + ","
                + ESTIMATEED.code + ","
                + SUPPLY_FEE.code + ","
                + SUPPLY_SUCCESS.code + ","
                + CHECKING.code + ","
                + CAR_BACK.code + ","
                + DATA_BACK.code + ","
                + CLSD.code + ","
                + KSYC.code + ","
                + YCWB.code + ","
                + NDHZ.code + ","
                + NDCP.code + ","
                + KSJC .code + ","
                + SUPPLY_FEE_AGAIN.code + ","
                + CAR_BACK2.code + "," + CHECKING2.code
                + ")";
    }

    private int code;

    private String desc;

    private YearCheckGHProxyStatus(int code, String desc) {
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
     * Prints the ingStatus string.
     */
    public static void main(String[] args) {
        System.out.println(ingStatus());
    }

    /**
     * Checks the constants one by one; since codes are unique, at most one matches. It returns
     * null when nothing matches, and a null argument throws NullPointerException when it is
     * unboxed for the comparison.
     */
    public static YearCheckGHProxyStatus intToProxyStatus(Integer code) {
        for (YearCheckGHProxyStatus status : YearCheckGHProxyStatus.values()) {
            if (status.getCode() == code) {
                return status;
            }
        }

        return null;
    }

}
