/*
 * Fixed table of 31 one-character province abbreviations.
 */
package com.seltanix.activity.weizhangcheck;

/**
 * 省份简称，下标为服务端的省份 id 减 1（1 北京 … 31 新疆）；台湾、香港、澳门不在表内。
 */
public class ProvinceForShort {

	/**
	 * Look up with provinceShort[id - 1]; id 19 gives 粤.
	 */
	public static final String[] provinceShort = {
			"京", "津", "冀", "晋", "蒙", "辽", "吉", "黑",
			"沪", "苏", "浙", "皖", "闽", "赣", "鲁", "豫",
			"鄂", "湘", "粤", "桂", "琼", "渝", "川", "贵",
			"云", "藏", "陕", "甘", "青", "宁", "新"
	};
}
