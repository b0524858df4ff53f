/*
 * Shows brands, series or models as rows grouped under headers, and indexes brand lists by first
 * letter for fast scrolling. getView uses instanceof to tell what kind each row holds. It shows a
 * header only where the group key differs from the previous row's: the upper-cased first letter
 * for brands, getHeader for series, and the year plus 年 for models. getSections builds the section
 * labels and both position maps in one pass, so it has to run before getPositionForSection or
 * getSectionForPosition, which read those maps.
 */
package com.seltanix.module.carsource.adapter;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.seltanix.R;
import com.seltanix.common.entity.Brands;
import com.seltanix.common.entity.Models;
import com.seltanix.common.entity.Series;
import com.seltanix.common.utils.FontsManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 品牌/车系/车型列表adapter + sectionIndexer
 *
 */
public class CommonAdapter extends BaseAdapter implements SectionIndexer {
	
	private LayoutInflater layoutInflater;
	private List<? extends Object> objList;
	private Brands brands;
	private Series series;
	private Models models;
	private int res;
	private Context context;
	
	/**
	 * Map section number to first list position, and list position to section number; both stay
	 * null until getSections fills them.
	 */
	private SparseIntArray positionOfSection; // section的位置
	private SparseIntArray sectionOfPosition; // section所在的位置
	
	public CommonAdapter(Context context, int resource, List<? extends Object> list) {		
		this.objList = list;
		this.context = context;
		res = resource;
		layoutInflater = LayoutInflater.from(context);					
	}
	
	public CommonAdapter(Context context, int resource, List<? extends Object> list, String sourceName) {
		this.objList = list;
		this.context = context;
		res = resource;
		layoutInflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getViewTypeCount() {
		return 2;
	}
	
	@Override
	public int getItemViewType(int position) {
		// Position 0 gets view type 0 and every other row type 1, which makes up the two types
		// counted by getViewTypeCount.
		int type = position == 0 ? 0 : 1;
		return type;
	}


	@Override
	public View getView(int position, View view, ViewGroup parent) {
		
		// A new row is inflated on each call and the passed-in view is not reused, so no header
		// visibility carries over from an earlier row.
		view = layoutInflater.inflate(res, null); // 把布局绑定到view中
		TextView tv_header = (TextView) view.findViewById(R.id.tv_header);
		TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
		ImageView nowChoose = (ImageView) view.findViewById(R.id.nowchoosecar); //已选择的车	
		Object list = getItem(position);
		if (list instanceof Brands) // 如果是品牌列表
		{
			brands = (Brands)getItem(position);			
			String name = brands.getName();		
			String header = brands.getFirst_letter(); // 得到品牌的首字母
			header = header.toUpperCase();
			tv_name.setText(name);
			// The first row always shows its header; later rows show it only when the letter
			// changes. Both letters are upper-cased first, so letters a, A, b show headers on rows
			// 0 and 2.
			if (position == 0) { // 第一个
				tv_header.setText(header);
				tv_header.setVisibility(View.VISIBLE);
			} else {
				Brands c = (Brands) getItem(position - 1); // 上一个对象				
				String headerAf = c.getFirst_letter(); // 得到上一个品牌的首字母

				if (!headerAf.toUpperCase().equals(header)) { // 与上一个进行比较
					tv_header.setText(header);
					tv_header.setVisibility(View.VISIBLE);
				} else {
					tv_header.setVisibility(View.GONE);
				}
			}
		} else if (list instanceof Series) {
			series = (Series)getItem(position);			
			String name = series.getName();
			String header = series.getHeader();
			tv_name.setText(name);
							
			if (position == 0) { // 第一个
				tv_header.setText(header);
				tv_header.setVisibility(View.VISIBLE);
			} else {
				Series last = (Series) getItem(position - 1);				
				String headerAf = last.getHeader();
				// Series headers are compared exactly as returned, with no case folding.
				if (!headerAf.equals(header)) {
					tv_header.setText(header);
					tv_header.setVisibility(View.VISIBLE);
				} else {
					tv_header.setVisibility(View.GONE);
				}
			}
		} else if (list instanceof Models) {			
			models = (Models) getItem(position);			
			String name = models.getName();					 
			String header = models.getYear()+"年";		 
			tv_name.setText(name);		 			 	
			if (position == 0) { // 第一个
				tv_header.setText(header);
				tv_header.setVisibility(View.VISIBLE);
			} else {
				Models last = (Models) getItem(position - 1);
				// Years 2015, 2015, 2016 show the header 2015年 on row 0 and 2016年 on row 2.
				String headerAf = last.getYear()+"年";
				
				if(!headerAf.equals(header)){
					tv_header.setText(header);
					tv_header.setVisibility(View.VISIBLE);
				}				
				else {
						tv_header.setVisibility(View.GONE);
				}
			}
		}
		FontsManager.changeFonts((ViewGroup) view, context);
		return view;
	}
	
	@Override
	public Object getItem(int position) {
		return objList.get(position);
	}

	@Override
	public int getCount() {
		return objList.size();
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	//------------------------------SectionIndexer所需方法部分----------------
	
	@Override
	public int getPositionForSection(int section) { // 根据section，返回list的位置
		// SparseIntArray.get returns 0 for a missing key, so an unknown section maps to position 0
		// and an unknown position maps to section 0.
		return positionOfSection.get(section);
	}
	
	@Override
	public int getSectionForPosition(int position) { 
		return sectionOfPosition.get(position);
	}

	@Override
	public Object[] getSections() {
		positionOfSection = new SparseIntArray();
		sectionOfPosition = new SparseIntArray();
		int count = getCount();
		List<String> list = new ArrayList<String>();
		// Section 0 is the fixed search-header label, pinned to position 0. The scan starts at
		// position 1, so row 0's own letter never opens a section.
		list.add(context.getString(R.string.search_header));
		positionOfSection.put(0, 0);
		sectionOfPosition.put(0, 0);
		for (int i = 1; i < count; i++) {
			Object o = getItem(i);
			if (o instanceof Brands) {
				Brands brands = (Brands) getItem(i);
				String letter = brands.getFirst_letter();
				// A new section opens when a brand's letter, compared as stored, differs from the
				// last label. For example, rows 1 to 3 with letters A, A, B give labels [search,
				// A, B], positionOfSection 1→1 and 2→3, and sectionOfPosition 1→1, 2→1, 3→2. Rows
				// that are not Brands get no entry.
				int section = list.size() - 1;
				if (list.get(section) != null
						&& !list.get(section).equals(letter)) {
					list.add(letter);
					section++;
					positionOfSection.put(section, i);
				}
				sectionOfPosition.put(i, section);
			}
		}
		return list.toArray(new String[list.size()]);
	}
}
