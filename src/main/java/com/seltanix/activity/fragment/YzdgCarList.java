/*
 * Public-field record for one car: brand, series and model ids and names, images, prices, payments
 * and update time.
 */
package com.seltanix.activity.fragment;

import java.util.List;

public class YzdgCarList{

	public int id;
	public int brand_id;
	public int series_id;
	public int model_id;
	public String brand_name;
	public String series_name;
	public String model_name;
	public List<String> images;
	public double guide_price;
	public int down_payment;
	public int monthly_rent;
	public String updated_at;
	public String updated_at_str;
}
