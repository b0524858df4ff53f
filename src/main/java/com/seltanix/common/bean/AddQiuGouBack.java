/*
 * Purchase-request result: the new demand id plus the match count as an int and as display text.
 */
package com.seltanix.common.bean;

public class AddQiuGouBack {
	
	public String demandId;
	public int match_count;
	public String matchCountStr;

}
