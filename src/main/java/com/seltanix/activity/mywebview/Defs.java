/*
 * Holds two URL-style schema strings and the "uid" query parameter name.
 */
package com.seltanix.activity.mywebview;

public class Defs {
	public static final String TRENDS_SCHEMA = "devdiv://sina_profile1";
	
	public static final String MENTIONS_SCHEMA = "com.seltanix://message_private_url";
	
	public static final String PARAM_UID = "uid";
}
