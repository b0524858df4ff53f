/*
 * Pairs a favorites id with the Origin it points to, that origin's statistics and its user.
 */
package com.seltanix.common.entity;

/**
 * 收藏（车源）实体对象
 */

public class NewFavorites {
    
    /**
     * 收藏的id
     */
    public String  favoritesId;
    
    /**
     * 当前车源
     */
    public Origin origin;

    /**
     * 统计信息
     */
    public Statistics statistics;
    
    public User user;
    
}
