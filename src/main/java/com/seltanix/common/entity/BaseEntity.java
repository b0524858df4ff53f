package com.seltanix.common.entity;

import java.io.Serializable;

/**
 * The status part of a server answer: code 0 is success, anything else comes with a message.
 */
public class BaseEntity implements Serializable {

    public int code;
    public String message;
}
