/*
 * Popup menu that offers three actions in a grid. The constructor inflates add_popupwindow, fills
 * its GridView through the inner HomeAdapter, and passes item clicks to the caller's listener,
 * whose position argument indexes names and icons. The window spans the full width, wraps its
 * content height, takes focus and uses the AnimPopu animation over a translucent background. A
 * touch listener on the root dismisses it when a touch is released above the pop_add_layout area.
 */
package com.seltanix.view.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.seltanix.R;

public class AddPopupWindow extends PopupWindow {

	Context context;
	private View addView;
	private GridView gv_add;
	/**
	 * names and icons are parallel arrays read at the same position. They must stay the same
	 * length, because getCount uses names.length and getView indexes icons with that position.
	 */
	private String[] names = new String[]{"发布急求","发布车源","添加好友"};
	private int[] icons = new int[]{R.drawable.weixin,R.drawable.wxpengyou,R.drawable.qq};

	public AddPopupWindow(Context context, AdapterView.OnItemClickListener onItemClickListener) {
		super(context);
		this.context = context;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		addView = inflater.inflate(R.layout.add_popupwindow, null); // 获取add_popupwindow的布局文件
		setContentView(addView);
		
		gv_add = (GridView) addView.findViewById(R.id.gv_add);
		HomeAdapter adapter = new HomeAdapter();
		gv_add.setAdapter(adapter);
		gv_add.setOnItemClickListener(onItemClickListener);

		setWidth(ViewGroup.LayoutParams.FILL_PARENT); // 设置view的宽
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT); // 设置view的高
		setFocusable(true); // 设置view可获得焦点
		setAnimationStyle(R.style.AnimPopu);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0xB0000000);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);
		addView.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				// getTop is pop_add_layout's offset inside addView, and event.getY is also
				// relative to addView. For example, with a top of 600, a release at y 400
				// dismisses and one at y 700 does not.
				int height = addView.findViewById(R.id.pop_add_layout).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				// Returning true consumes every touch that reaches the root.
				return true;
			}
		});
	}

	
	/**
	 * Serves the outer names and icons arrays to the grid. getItem returns null, so click handlers
	 * must act on the position alone.
	 */
	private class HomeAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return names.length;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view;
			// Reuses the recycled view when the grid supplies one. Both the text and the icon are
			// set on every call, so a reused view shows no stale content.
			if (convertView == null) {
				view = View.inflate(context.getApplicationContext(), R.layout.gridview_item, null);
			} else {
				view = convertView;
			}

			ImageView iv = (ImageView) view.findViewById(R.id.iv_homeitem_icon);
			TextView tv = (TextView) view.findViewById(R.id.tv_homeitem_name);

			tv.setText(names[position]);
			iv.setImageResource(icons[position]);

			return view;
		}
		
	}
	
}
