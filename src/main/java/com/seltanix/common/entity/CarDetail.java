/*
 * Joins an Origin, its User and Statistics, lists of Detail_Reviews and Praises, a Proxied_user
 * and two long amounts in public fields.
 */
package com.seltanix.common.entity;

import java.util.List;

public class CarDetail {

    public Origin origin;
    public User user;
    public String favoritesId;
    public Statistics statistics;
    public int has_proxy;
    public List<Detail_Reviews> reviews;
    public Proxied_user proxied_user;
    public List<Praises> praises;
    public long down_payment;
    public long monthlend;
}
