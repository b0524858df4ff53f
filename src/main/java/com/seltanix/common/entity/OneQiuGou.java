/*
 * Serializable holder of one demand with its user and statistics.
 */
package com.seltanix.common.entity;

import java.io.Serializable;

public class OneQiuGou implements Serializable {
	public User user;
	public Demand demand;
	public Statistics statistics;
}
