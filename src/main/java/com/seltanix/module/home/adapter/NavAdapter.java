/*
 * Supplies a fixed menu of seven entries, each row inflated from gridview_item and showing the
 * icon in img and the label in navName at the same index. getView reuses recycled views through an
 * ItemViewTag stored in the view tag.
 */
package com.seltanix.module.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltanix.R;
import com.seltanix.common.utils.FontsManager;

public class NavAdapter extends BaseAdapter {
	private Context context;
	/**
	 * img and navName are read with the same position and the count comes from img, so both arrays
	 * must keep the same length (seven now).
	 */
	private int[] img = {R.drawable.nav_tongxun,R.drawable.nav_tongxun,R.drawable.nav_tongxun,
		R.drawable.nav_tongxun,R.drawable.nav_tongxun,R.drawable.nav_tongxun,R.drawable.nav_tongxun,};
	private String[] navName = {"车辆管理","我的求购","我的订阅","通讯录","访问统计","求购信息","系统设置"};
	LayoutInflater mInflater;

	public NavAdapter(Context c) {
		context = c;
		 mInflater = LayoutInflater.from(c);
	}

	public int getCount() {
		return img.length;
	}

	public Object getItem(int position) {
		// The position itself serves as both the item and its id.
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		ItemViewTag viewTag;
		if (convertView==null) {
			convertView = mInflater.inflate(R.layout.gridview_item, null);
			// The icon and label views are found once per inflated view and kept in the tag.
			viewTag = new ItemViewTag((ImageView) convertView.findViewById(R.id.iv_homeitem_icon), (TextView) convertView.findViewById(R.id.tv_homeitem_name));
			convertView.setTag(viewTag);
		}else {
			viewTag = (ItemViewTag) convertView.getTag();//取出bean
			
		}
		viewTag.NavIcon.setImageResource(img[position]);
		viewTag.NavName.setText(navName[position]);
		FontsManager.changeFonts((ViewGroup) convertView,context);

		return convertView;
	}

	 class ItemViewTag {
		protected TextView NavName;
		protected ImageView NavIcon;
		public ItemViewTag(  ImageView NavIcon,  TextView NavName) {
			super();
			this.NavName = NavName;
			this.NavIcon = NavIcon;
		}
		
	}
}
