/*
 * Feeds a grid with a fixed list of navigation entries, pairing an icon from one array with a
 * label from a parallel array at the same position. Rows are inflated once and then reused through
 * a holder kept in the view's tag, and fonts are reapplied on every bind.
 */
package com.seltanix.activity.home.adapter;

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

	LayoutInflater mInflater;

	/**
	 * The row count comes from this array's length, so it and NavName must keep the same number of
	 * entries or getView reads past the end of NavName.
	 */
	private int[] img = new int[] { R.drawable.nav_tongxun, R.drawable.nav_tongxun, R.drawable.nav_tongxun, R.drawable.nav_tongxun, R.drawable.nav_tongxun, R.drawable.nav_tongxun, R.drawable.nav_tongxun };

	private String[] NavName = new String[] { "车辆管理", "我的求购", "我的订阅", "通讯录", "访问统计", "求购信息", "系统设置" };

	public NavAdapter(Context cxt) {
		this.context = cxt;
		mInflater = LayoutInflater.from(this.context);
	}

	@Override
	public int getCount() {
		return img.length;
	}

	@Override
	public Object getItem(int arg0) {
		// Positions serve as both items and ids, so callers get an Integer position back, not a
		// label or resource.
		return arg0;
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {

		ItemViewTag viewtag;

		if (convertView == null) {

			convertView = mInflater.inflate(R.layout.gridview_item, null);
			viewtag = new ItemViewTag((ImageView) convertView.findViewById(R.id.iv_homeitem_icon), (TextView) convertView.findViewById(R.id.tv_homeitem_name));
			convertView.setTag(viewtag);

		} else {
			viewtag = (ItemViewTag) convertView.getTag();
		}
		viewtag.NavIcon.setImageResource(img[position]);
		viewtag.NavName.setText(NavName[position]);

		FontsManager.changeFonts((ViewGroup) convertView, context);

		return convertView;
	}

	class ItemViewTag {

		protected TextView NavName;

		protected ImageView NavIcon;

		public ItemViewTag(ImageView icon, TextView name) {
			this.NavName = name;
			this.NavIcon = icon;
		}
	}

}
