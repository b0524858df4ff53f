/*
 * Holds a page number and a scope that are set through setters and never read back here.
 */
package com.seltanix.common.entity;

public class CarMatch {

    private int page;
    private int scope;

    public void setPage(int page) {
        this.page = page;
    }

    public void setScope(int scope) {
        this.scope = scope;
    }
}
