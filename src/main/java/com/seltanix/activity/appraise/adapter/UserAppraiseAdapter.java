/*
 * Binds AppraiseListEntity rows to item_appraise_info views for the appraisal list, recycling row
 * views through a ViewHolder kept as the row's tag. The adapter keeps a reference to the caller's
 * list rather than a copy, so rows the activity adds show up once notifyDataSetChanged is called.
 * Each row joins a time string, a model or series name and a colour into one info line.
 */
package com.seltanix.activity.appraise.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltanix.R;
import com.seltanix.common.entity.AppraiseListEntity;
import com.seltanix.common.utils.StringUtils;
import com.seltanix.view.widget.imagecachev2.UILAgent;

import java.util.ArrayList;

public class UserAppraiseAdapter extends BaseAdapter {

	/**
	 * Shared reference to the caller's list; getCount and getView read it directly, so it must be
	 * non-null.
	 */
	private ArrayList<AppraiseListEntity> appraiseList = null;
	Context mContext;

	public UserAppraiseAdapter(Context context, ArrayList<AppraiseListEntity> appraiseList) {
		this.mContext = context;
		this.appraiseList = appraiseList;

	}

	/**
	 * Only swaps the reference; callers still call notifyDataSetChanged to redraw.
	 */
	public void setDataList(ArrayList<AppraiseListEntity> appraiseList) {
		this.appraiseList = appraiseList;
	}

	@Override
	public int getCount() {
		return appraiseList.size();
	}

	@Override
	public Object getItem(int position) {
		return appraiseList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final ViewHolder holder;

		// Child views are looked up once per inflated row and reused from the tag on later calls.
		if (convertView == null) {

			convertView = View.inflate(mContext, R.layout.item_appraise_info, null);
			holder = new ViewHolder();
			holder.user_name = (TextView) convertView.findViewById(R.id.user_name);
			holder.content = (TextView) convertView.findViewById(R.id.content);
			holder.car_info = (TextView) convertView.findViewById(R.id.car_info);
			holder.user_touxiang = (ImageView) convertView.findViewById(R.id.user_touxiang);

			convertView.setTag(holder);
		} else {

			holder = (ViewHolder) convertView.getTag();
		}

		holder.content.setText(appraiseList.get(position).appraise.content);
		holder.user_name.setText(appraiseList.get(position).user.name);

		String carInfo = "";

		// The info line is built in order: time, then model name with series name as fallback,
		// then colour. Example: no time, model "A1", colour "red" gives " 车型：A1 颜色：red" with the
		// leading space kept.
		if (!TextUtils.isEmpty(appraiseList.get(position).appraise.created_at_str)) {
			carInfo = StringUtils.getTimeStr(appraiseList.get(position).appraise.created_at_str);
		}

		// 车型名称
		if (!TextUtils.isEmpty(appraiseList.get(position).originEntity.model_name)) {

			carInfo = carInfo + " 车型：" + appraiseList.get(position).originEntity.model_name;

		} else if (!TextUtils.isEmpty(appraiseList.get(position).originEntity.series_name)) {

			carInfo = carInfo + " 车型：" + appraiseList.get(position).originEntity.series_name;
		}

		// 颜色
		if (!TextUtils.isEmpty(appraiseList.get(position).originEntity.color_name)) {

			carInfo = carInfo + " 颜色：" + appraiseList.get(position).originEntity.color_name;
		}

		holder.car_info.setText(carInfo);
		// The avatar is loaded from the user's head_pic into the row's image view.
		UILAgent.showCarImage(appraiseList.get(position).user.head_pic, holder.user_touxiang);
		return convertView;
	}

	static class ViewHolder {
		TextView user_name;
		TextView content;
		TextView car_info;
		ImageView user_touxiang;
	}
}
