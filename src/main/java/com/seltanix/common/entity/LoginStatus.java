/*
 * Holds a single qrcode string and nothing else.
 */
package com.seltanix.common.entity;

public class LoginStatus {
    public String qrcode;
}
