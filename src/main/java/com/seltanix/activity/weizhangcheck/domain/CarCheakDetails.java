package com.seltanix.activity.weizhangcheck.domain;

/**
 * 一条违章记录：查询结果的一行，也是 carcheckdetails 表的一行。
 * count 罚款（元），degree 扣分；violation_time 为毫秒时间戳；local_status 0 未处理、1 处理中、2 已处理；
 * mark 为 1 表示自办。
 */
public class CarCheakDetails {

	public String car_number;
	public String archive;
	public int count;
	public int degree;
	public String department;
	public String location;
	public String location_name;
	public String reason;
	public String create_at;
	public String violation_time;
	public int local_status;
	public int mark;

}
