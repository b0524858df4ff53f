/*
 * Serializable bundle holding RefundUserMessage entries, a message to send, and ints for isBuyer,
 * isBuyerSee and orderStatus.
 */
package com.seltanix.common.entity;

import java.io.Serializable;
import java.util.List;

public class HandleRefundEntity implements Serializable {
    public List<RefundUserMessage> data;
    public String sendMessage;
    public int isBuyer;
    public int isBuyerSee;
    public int orderStatus;

}
