/*
 * Returns one fragment per tab position, building it on first request and caching it in a static
 * map, so later calls for that position get the same instance for the life of the process.
 */
package com.seltanix.common.fragment;

import java.util.HashMap;
import java.util.Map;

public class FragmentFactory {
	
	private static BaseFragment fragment;
	
	private static Map<Integer, BaseFragment> mFragments = new HashMap<Integer, BaseFragment>();
	
	public static final int TAB_HOME = 0;

	public static final int TAB_APP = 1;

	public static final int TAB_GAME = 2;

	public static final int TAB_SUBJECT = 3;

	public static final int TAB_RECOMMEND = 4;

	public static final int TAB_CATEGORY = 5;

	public static final int TAB_TOP = 6;
	
	public static BaseFragment createFragment(int position) {
		
		fragment = mFragments.get(position);
		
		if (fragment == null) {
			
			switch (position) {
			case TAB_HOME:
				fragment = new SearchCarFragment();//车辆搜索
				break;
			case TAB_APP:
				fragment = new WeiDianFragment();//会员微店
				break;
			case TAB_GAME:
				fragment = new QuanZiFragment();//圈子
				break;
			case TAB_SUBJECT://我
				fragment = new CenterFragment();
				break;
			default:
				break;
			}
			// Positions without a case store null, so each later call for them runs the switch
			// again and again returns null.
			mFragments.put(position, fragment);
		}
	
		return fragment;
	}
}
