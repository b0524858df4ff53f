/*
 * Pairs a message string with a User.
 */
package com.seltanix.common.entity;

public class HomeHot{

    public String message;
    public User user;


}
