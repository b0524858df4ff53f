/*
 * Aggregates lists of stores, reviews and activities with a user, origin, demand and event, all
 * public, plus a private size behind accessors.
 */
package com.seltanix.common.entity;

import java.util.List;

public class MainData {
    public List<Stores> stores;
    public List<Reviews> reviews;
    public List<Activitys> activities;
    public User user;
    public MainOrigin origin;
	public MainDemand demand;
	public Event event;
    private int size;

    /**
     * 所有车源数量
     */
    public int getSize() {
        return size;
    }

    /**
     * Stores the count as given; nothing here ties it to the length of any list above.
     */
    public void setSize(int size) {
        this.size = size;
    }
}
