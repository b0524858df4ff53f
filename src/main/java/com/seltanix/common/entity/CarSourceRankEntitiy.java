/*
 * Holds one ranked user's row; car_count is a String, not a number.
 */
package com.seltanix.common.entity;

public class CarSourceRankEntitiy {

    public String head_pic;
    public int rank;
    public String user_name;
    public String car_count;
    public String tel;
}
