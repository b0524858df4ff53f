/*
 * Plain data record for one vehicle check entry, pairing the vehicle's identifiers and check time
 * with the customer's details and the city queried. Some fields are private behind getters and
 * setters, while others are public and are read or written directly.
 */
package com.seltanix.activity.weizhangcheck.domain;

/**
 * 车辆检测信息的列表
 * 
 */
public class CarCheak {
	private String car_prefix;
	public String fadongji; // 发动机
	public String chejiahao; // 车架号
	private String car_number;
	private String cheak_time;
	private String custom_image_url;
	private String custom_name;
	/**
	 * Boxed Integer rather than int, so an absent customer id can stay null.
	 */
	public Integer custom_id;
	public String custom_tel;
	public String city_name; // 查询城市
	public String city; // 查询城市的id

	public String getCar_prefix() {
		return car_prefix;
	}

	public void setCar_prefix(String car_prefix) {
		this.car_prefix = car_prefix;
	}

	public String getCar_number() {
		return car_number;
	}

	public void setCar_number(String car_number) {
		this.car_number = car_number;
	}

	public String getCheak_time() {
		return cheak_time;
	}

	public void setCheak_time(String cheak_time) {
		this.cheak_time = cheak_time;
	}

	public String getCustom_image_url() {
		return custom_image_url;
	}

	public void setCustom_image_url(String custom_image_url) {
		this.custom_image_url = custom_image_url;
	}

	public String getCustom_name() {
		return custom_name;
	}

	public void setCustom_name(String custom_name) {
		this.custom_name = custom_name;
	}

}
