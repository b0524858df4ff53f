/*
 * Holds one record: an int amount, a formatted creation time and a status code.
 */
package com.seltanix.common.entity;

import java.io.Serializable;

public class PosRecord implements Serializable {

    public int amount;
    public String created_at_str;
    public int status;
}
