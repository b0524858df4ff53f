/*
 * Groups one customer's id, name, phone and avatar URL with that customer's list of
 * CarCheakDetails records.
 */
package com.seltanix.activity.weizhangcheck.domain;

import java.util.ArrayList;

public class NewCarCheakDetails {

	public int custom_id;
	public String custom_name;
	public String custom_tel;
	public String custom_image_url;
	public ArrayList<CarCheakDetails> resLocalList;

}
