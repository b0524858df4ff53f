/*
 * Serializable counters: matches as a String with its display text, review and praise as ints with
 * setters, and proxy.
 */
package com.seltanix.common.entity;

import java.io.Serializable;

public class Statistics implements Serializable {

    public String matches;
    public String matchesStr;
    public int review;
    public int praise;
    public String proxy;

    public void setReview(int review) {
        this.review = review;
    }

    public void setPraise(int praise) {
        this.praise = praise;
    }
}
