/*
 * Combines an Origin, a User and Statistics with a favoritesId and a private scope that has a
 * getter and a setter.
 */
package com.seltanix.common.entity;

public class MainOrigin {

    public Origin origin;
    public User user;
    public Statistics statistics;
    public String favoritesId;
    private int scope;

    public int getScope() {
        return scope;
    }

    public void setScope(int scope) {
        this.scope = scope;
    }
}
