/*
 * Poster share panel built on the shared_yzdg layout, with a clock header and a cancel button. The
 * constructor inflates the layout, fills the clock through ShowTime and binds ShareAdapter to the
 * grid. The adapter reads names and icons by position, and the caller's listener receives the
 * tapped position. setSMSShared can be called afterwards to grow the grid by one cell.
 */
package com.seltanix.view.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Arrays;

import com.seltanix.R;
import com.seltanix.common.entity.TimeEntity;
import com.seltanix.common.utils.FontsManager;
import com.seltanix.common.utils.StringUtils;

/**
 * Poster share panel with the two WeChat targets (three once SMS is added), built from the shared_yzdg layout.
 */
public class SharedPosterPopupWindow extends PopupWindow {
	/**
	 * Parallel arrays indexed by grid position. setSMSShared replaces them with longer copies
	 * rather than editing them in place.
	 */
	private String[] names = new String[] { "微信好友", "朋友圈" };
	private int[] icons = new int[] { R.drawable.weixin_selecter, R.drawable.wxpengyou_selecter };
	Context context;
	private View sharedView;
	private MyGridView gv_shared;
	private Button btn_shared_cancel;
	private RelativeLayout mPosterRl;

	private View timeView;

	private CheckedTextView mPriceCtv;
	private CheckedTextView mBatchPriceCtv;

	public SharedPosterPopupWindow(Context context, AdapterView.OnItemClickListener listener) {
		super(context);

		this.context = context;

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (sharedView == null) {
			sharedView = inflater.inflate(R.layout.shared_yzdg, null);
		}

		timeView = sharedView.findViewById(R.id.main_time);
		ShowTime(sharedView);
		this.setContentView(sharedView);


		gv_shared = (MyGridView) sharedView.findViewById(R.id.gv_shared);
		mPosterRl = (RelativeLayout)sharedView.findViewById(R.id.poster_rl);
		ShareAdapter adapter = new ShareAdapter();
		gv_shared.setAdapter(adapter);
		gv_shared.setOnItemClickListener(listener);

		btn_shared_cancel = (Button) sharedView.findViewById(R.id.btn_shared_cancel);

		btn_shared_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		// MATCH_PARENT in both directions makes the window cover the screen. Being focusable lets
		// it take key events such as back.
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setFocusable(true);
		this.setAnimationStyle(R.style.AnimPopu);
		ColorDrawable dw = new ColorDrawable(0xefffffff);
		this.setBackgroundDrawable(dw);

		FontsManager.changeFonts((ViewGroup) sharedView, context);
	}

	public void setSMSShared() {
		// Arrays.copyOf pads to length 3 and keeps the first two entries, so a repeat call leaves
		// the length at 3 and rewrites index 2 with the same values. The constructor must already
		// have bound the adapter, because gv_shared.getAdapter is cast and notified here.
		names = Arrays.copyOf(names, 3);
		names[2] = "短信";
		icons = Arrays.copyOf(icons, 3);
		icons[2] = R.drawable.duanxin_selecter;
		((BaseAdapter) gv_shared.getAdapter()).notifyDataSetChanged();
	}

	/**
	 * Called once from the constructor, so the header shows the time at which the panel was
	 * created.
	 */
	public void ShowTime(View view) {
		TextView secend = (TextView) view.findViewById(R.id.secend);
		TextView week = (TextView) view.findViewById(R.id.day);
		TextView year = (TextView) view.findViewById(R.id.year);

		TimeEntity timeEntity = StringUtils.getTime();
		secend.setText(timeEntity.getHour());
		week.setText(timeEntity.getWeek());
		year.setText(timeEntity.getYear());
	}

	private class ShareAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return names.length;
		}

		@Override
		public Object getItem(int position) {
			// No item object or id is given. Callers identify the target by position, for example
			// 2 once SMS has been added.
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
				// New cells are inflated from item_share, and reused ones are re-bound in full
				// below.
				view = View.inflate(context.getApplicationContext(), R.layout.item_share, null);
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
}
