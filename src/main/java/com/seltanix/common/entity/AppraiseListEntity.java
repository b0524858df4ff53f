/*
 * One review row: the review, its user and the car source.
 */
package com.seltanix.common.entity;

public class AppraiseListEntity {

    public AppraiseEntity appraise;
    public User user;
    public Origin originEntity;
}
