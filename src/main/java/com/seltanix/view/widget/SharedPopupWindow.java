/*
 * Full-screen share panel with six targets, a clock header, a cancel button and dismissal when the
 * user taps outside the panel. The constructor inflates shared_popupwindow, fills the clock, and
 * rearranges the target arrays when ismove is set. It then binds HomeAdapter, which reads names
 * and icons by position; grid taps go to the caller's listener with that position.
 * onlyShowWeixinShare can later shrink the grid to two targets through the stored adapter field.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.seltanix.R;
import com.seltanix.common.entity.TimeEntity;
import com.seltanix.common.utils.FontsManager;
import com.seltanix.common.utils.StringUtils;

public class SharedPopupWindow extends PopupWindow {
	private String[] names = new String[] { "微信好友", "朋友圈", "QQ", "QQ空间", "好友", "短信", };
	private int[] icons = new int[] { R.drawable.weixin_selecter, R.drawable.wxpengyou_selecter, R.drawable.qq_selecter, R.drawable.qqkj_selecter, R.drawable.hxfriend_selecter, R.drawable.duanxin_selecter };
	Context context;
	private View sharedView;
	private MyGridView gv_shared;
	private Button btn_shared_cancel;

	private View timeView;

	/**
	 * Kept as a field so onlyShowWeixinShare can tell the grid that its arrays changed.
	 */
	private HomeAdapter adapter;

	public SharedPopupWindow(Context context, View v, boolean ismove, AdapterView.OnItemClickListener listener) {
		super(context);

		this.context = context;

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (sharedView == null) {
			sharedView = inflater.inflate(R.layout.shared_popupwindow, null);
		}
		timeView = sharedView.findViewById(R.id.main_time);
		ShowTime(sharedView);
		this.setContentView(sharedView);

		// SMS moves to position 4, and position 5 becomes a blank cell with R.drawable.dxtouming,
		// so the grid still has six cells.
		if (ismove) {
			names[5] = "";
			icons[5] = R.drawable.dxtouming;
			setSMSShared();
		}

		gv_shared = (MyGridView) sharedView.findViewById(R.id.gv_shared);
		adapter = new HomeAdapter();
		gv_shared.setAdapter(adapter);
		gv_shared.setOnItemClickListener(listener);

		btn_shared_cancel = (Button) sharedView.findViewById(R.id.btn_shared_cancel);

		btn_shared_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setFocusable(true);
		this.setAnimationStyle(R.style.AnimPopu);
		ColorDrawable dw = new ColorDrawable(0xefffffff);
		this.setBackgroundDrawable(dw);

		// 点击分享面板上方的空白区域时关闭
		sharedView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {

				// Compares the touch y, in sharedView coordinates, with the panel's top offset.
				// With the panel starting at 800 px, lifting a finger at y = 300 dismisses, while
				// y = 900 does not.
				int height = sharedView.findViewById(R.id.pop_shared_layout).getTop();

				int y = (int) motionEvent.getY();

				if (motionEvent.getAction() == MotionEvent.ACTION_UP && y < height) {
					dismiss();
				}

				// Returning true consumes every touch on the root view, including the ACTION_DOWN
				// that must be accepted for the later ACTION_UP to arrive.
				return true;
			}
		});

		FontsManager.changeFonts((ViewGroup) sharedView, context);
	}

	/**
	 * Writes index 4 in place, so it expects the six-entry arrays. After onlyShowWeixinShare has
	 * cut them to two, it would throw ArrayIndexOutOfBoundsException.
	 */
	public void setSMSShared() {
		names[4] = "短信";
		icons[4] = R.drawable.duanxin_selecter;
	}

	public void ShowTime(View view) {
		TextView secend = (TextView) view.findViewById(R.id.secend);
		TextView week = (TextView) view.findViewById(R.id.day);
		TextView year = (TextView) view.findViewById(R.id.year);

		TimeEntity timeEntity = StringUtils.getTime();
		secend.setText(timeEntity.getHour());
		week.setText(timeEntity.getWeek());
		year.setText(timeEntity.getYear());
	}

	private class HomeAdapter extends BaseAdapter {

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
			View view = null;
			if (convertView == null) {
				view = View.inflate(context.getApplicationContext(), R.layout.gridview_item, null);
			} else {
				view = convertView;
			}

			ImageView iv = (ImageView) view.findViewById(R.id.iv_homeitem_icon);
			TextView tv = (TextView) view.findViewById(R.id.tv_homeitem_name);

			tv.setText(names[position]);
			iv.setImageResource(icons[position]);

			FontsManager.changeTextViewFonts(tv, context);

			return view;
		}

	}

	/**
	 * Replaces both arrays instead of editing them, then notifies the adapter. getCount drops from
	 * 6 to 2, and positions 0 and 1 map to the two remaining targets.
	 */
	public void onlyShowWeixinShare() {
		names = new String[] { "微信好友", "朋友圈" };
		icons = new int[] { R.drawable.weixin_selecter, R.drawable.wxpengyou_selecter };
		adapter.notifyDataSetChanged();
	}
}
