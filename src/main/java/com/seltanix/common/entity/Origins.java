/*
 * A Serializable bundle of an Origin with its User and Statistics.
 */
package com.seltanix.common.entity;

import java.io.Serializable;

public class Origins implements Serializable {

    public Origin origin;
    public User user;
    public Statistics statistics;
}
