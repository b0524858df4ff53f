/*
 * Holds the pushReddot value parsed from the red-dot removal reply.
 */
package com.seltanix.activity.friend;

public class HomeRedPointStatu {
    public int pushReddot;
}
