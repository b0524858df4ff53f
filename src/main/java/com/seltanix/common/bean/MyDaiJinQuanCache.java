/*
 * Lazily created shared holder for the list of unused vouchers. The instance field is public, so a
 * caller can replace it or null it out, and the next getInstance then builds a fresh, empty
 * holder.
 */
package com.seltanix.common.bean;

import com.seltanix.common.entity.DaiJinQuan;

import java.util.List;

public class MyDaiJinQuanCache {

	public static MyDaiJinQuanCache instance = null;

	public static MyDaiJinQuanCache getInstance() {
		if (instance == null) {
			instance = new MyDaiJinQuanCache();
		}
		return instance;
	}

	/**
	 * Null until a caller assigns a list.
	 */
	public List<DaiJinQuan> unuseDaijinquans; // 全局未使用的代金券

}
