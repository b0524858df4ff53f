/*
 * Price evaluation result: four double price tiers alongside string prices, error code, status and
 * links; the doubles read 0.0 when never set.
 */
package com.seltanix.common.bean;

@SuppressWarnings("serial")
public class EvaluatePrice {

	public String price;
	public String title;
	public String error_code;
	public double low_price;
	public double eval_price;
	public double good_price;
	public double high_price;
	public String status;
	public String individual_price;
	public String dealer_price;
	public String car_logo_url;
	public String url;
	public String dealer_buy_price;
	
	public String discharge_standard;

}
