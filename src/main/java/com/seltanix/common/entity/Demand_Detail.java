/*
 * Groups one Demand with its Statistics, User and Proxied_user, plus lists of users, reviews and
 * praises.
 */
package com.seltanix.common.entity;

import java.util.List;

public class Demand_Detail {

    public Statistics statistics;

    public User user;

    public Demand demand;

    public Proxied_user proxied_user;

    public List<UserList> userList;

    public List<Detail_Reviews> reviews;

    public List<Praises> praises;


}
