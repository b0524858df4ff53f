/*
 * Refund application fields, set-only: the refund id, order number, the applicant's side, type,
 * status, and reason with its detail; the int fields are 0 when unset, the strings null.
 */
package com.seltanix.common.bean;

public class RefundApplyBean {

    private int isBuyer;
    private String order_no;
    private int type;
    private int status;
    private String id;
    private String reason;
    private String reason_detail;

    public void setId(String id) {
        this.id = id;
    }

    public void setIsBuyer(int isBuyer) {
        this.isBuyer = isBuyer;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setReason_detail(String reason_detail) {
        this.reason_detail = reason_detail;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setType(int type) {
        this.type = type;
    }
}
