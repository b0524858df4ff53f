/*
 * Groups one Demand with its User and Statistics as three public references.
 */
package com.seltanix.common.entity;

/**
 * 求购
 */

public class MainDemand {
	public User user;
	public Statistics statistics;
	public Demand demand;
	
}
