package com.seltanix.module.subscriptions;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.seltanix.R;
import com.seltanix.common.entity.Subscribe;
import com.seltanix.common.utils.StringUtils;

import java.util.List;

public class SubscriAdapter extends BaseAdapter {
	private List<Subscribe.Data> data;

	private Context context;

	public SubscriAdapter(List<Subscribe.Data> data, Context context) {
		this.data = data;
		this.context = context;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_dingyue, null);
			holder = new ViewHolder();
			holder.myqiugou_title = (TextView) convertView.findViewById(R.id.myqiugou_title_isdingyue);
			holder.myqiugou_price = (TextView) convertView.findViewById(R.id.myqiugou_price_isdingyue);
			holder.myqiugou_demands_miles = (TextView) convertView.findViewById(R.id.myqiugou_demands_miles_isdingyue);
			holder.unreads_msg_number_cheyuan = (TextView) convertView.findViewById(R.id.unreads_msg_number_isdingyue);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		String provice = data.get(position).province_name;
		String city = data.get(position).city_name;

		String origin_type_name = data.get(position).origin_type_name;
		if (TextUtils.isEmpty(origin_type_name)) {
			origin_type_name = "";
		} else {
			origin_type_name = "(" + origin_type_name + ")";
		}
		String brandName = data.get(position).brand_name;
		String seriesName = data.get(position).series_name;
		String modelName = data.get(position).model_name;

		String price_min = "" + StringUtils.yuan2wy(data.get(position).price_min); // 求购最小价格
		String price_max = "" + StringUtils.yuan2wy(data.get(position).price_max); // 求购最大价格
		String miles_min = "" + StringUtils.mi2gl(data.get(position).miles_min); // 求购最小公里数
		String miles_max = "" + StringUtils.mi2gl(data.get(position).miles_max); // 求购最大公里数
		String age_min = data.get(position).age_min + ""; // 最小车龄
		String age_max = data.get(position).age_max + ""; // 最大车龄
		// 修改TextView显示
		String price = "";
		String miles = "";
		String age = "";
		if (data.get(position).price_min == 0 && data.get(position).price_max > 0) {
			price = "" + StringUtils.yuan2wy(data.get(position).price_max) + "万元以内  ";
		} else if (data.get(position).price_min > 0 && data.get(position).price_max == 0) {
			price = "" + StringUtils.yuan2wy(data.get(position).price_min) + "万元以上  ";
		} else if (data.get(position).price_min > 0 && data.get(position).price_max > 0) {
			price = "" + StringUtils.yuan2wy(data.get(position).price_min) + "-" + StringUtils.yuan2wy(data.get(position).price_max) + "万元  ";
		}
		if (data.get(position).miles_min == 0 && data.get(position).miles_max > 0) {
			miles = miles_max + "万公里以内  ";
		} else if (data.get(position).miles_min > 0 && data.get(position).miles_max == 0) {
			miles = miles_min + "万公里以上  ";
		} else if (data.get(position).miles_min > 0 && data.get(position).miles_max > 0) {
			miles = miles_min + "-" + miles_max + "万公里  ";
		}
		if (data.get(position).age_min == 0 && data.get(position).age_max > 0) {
			age = age_max + "年车龄以内";
		} else if (data.get(position).age_min > 0 && data.get(position).age_max == 0) {
			age = age_min + "年车龄以上";
		} else if (data.get(position).age_min > 0 && data.get(position).age_max > 0) {
			age = age_min + "-" + age_max + "年车龄";
		}
		if (!TextUtils.isEmpty(provice) && !TextUtils.isEmpty(city)) {

			holder.myqiugou_title.setText(provice + " " + city + origin_type_name);

		} else if (!TextUtils.isEmpty(provice) && TextUtils.isEmpty(city)) {

			holder.myqiugou_title.setText(provice + origin_type_name);

		} else if (TextUtils.isEmpty(provice) && TextUtils.isEmpty(city)) {

			holder.myqiugou_title.setText("全国" + origin_type_name);
		}

		int count = data.get(position).unreads;
		if (count > 0) {
			holder.unreads_msg_number_cheyuan.setVisibility(View.VISIBLE);

			if (count > 99) {
				holder.unreads_msg_number_cheyuan.setText("99+");
			} else {
				holder.unreads_msg_number_cheyuan.setText(count + "");
			}
		} else {
			holder.unreads_msg_number_cheyuan.setVisibility(View.GONE);
		}

		if (!TextUtils.isEmpty(modelName)) {
			holder.myqiugou_price.setText(modelName);

		} else if (TextUtils.isEmpty(modelName) && TextUtils.isEmpty(brandName) && TextUtils.isEmpty(seriesName)) {

			holder.myqiugou_price.setText("车型不限");

		} else if (TextUtils.isEmpty(modelName) && !TextUtils.isEmpty(brandName) && !TextUtils.isEmpty(seriesName)) {

			holder.myqiugou_price.setText(brandName + " " + seriesName);

		} else if (TextUtils.isEmpty(modelName) && !TextUtils.isEmpty(brandName) && TextUtils.isEmpty(seriesName)) {

			holder.myqiugou_price.setText(brandName);
		}

		if (TextUtils.isEmpty(price) && TextUtils.isEmpty(age) && TextUtils.isEmpty(miles)) {
			holder.myqiugou_demands_miles.setVisibility(View.GONE);
		} else {
			holder.myqiugou_demands_miles.setVisibility(View.VISIBLE);
			holder.myqiugou_demands_miles.setText(price + miles + age);
		}

		return convertView;
	}

	static class ViewHolder {
		TextView myqiugou_title, myqiugou_price, myqiugou_demands_miles;
		TextView unreads_msg_number_cheyuan;
	}

}
