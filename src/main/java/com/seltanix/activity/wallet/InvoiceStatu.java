package com.seltanix.activity.wallet;

/**
 * Plain data holder with public fields, no validation.
 */
public class InvoiceStatu {

    public String reason;//失败原因
    public int status;//状态
    public String img;//图片

}
