/*
 * Two private strings with no accessors, reachable only through reflection such as Gson's.
 */
package com.seltanix.common.entity;

public class LookCarBean {
	private String amount;
	private String currency;
}
