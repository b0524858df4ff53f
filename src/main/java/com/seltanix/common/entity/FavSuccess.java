/*
 * Result whose whole payload is the single data string; unlike its siblings, it extends nothing.
 */
package com.seltanix.common.entity;

/**
 * 收藏成功返回类
 */
public class FavSuccess {
    public String data;
}
