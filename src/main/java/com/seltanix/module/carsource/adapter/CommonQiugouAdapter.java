/*
 * Lists wanted-car requests, one row per Subscribe.Data, showing a brand-series title, price
 * range, mileage range, car-age range and an unread badge. Rows are recycled through a ViewHolder
 * kept in the view's tag. Each range becomes text by the same four-way rule on its min and max,
 * where a zero bound means no limit on that side.
 */
package com.seltanix.module.carsource.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.seltanix.R;
import com.seltanix.common.entity.Subscribe;
import com.seltanix.common.utils.FontsManager;
import com.seltanix.common.utils.StringUtils;

import java.util.List;

/**
 * 
 * 求购列表adapter
 * 
 */
public class CommonQiugouAdapter extends BaseAdapter {

	private List<Subscribe.Data> data;
	private Context context;

	public CommonQiugouAdapter(List<Subscribe.Data> data,
			Context context) {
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
		// Views are inflated and looked up only when no recycled row is passed in; otherwise the
		// holder from the tag is reused. Any field left unset below would therefore keep the text
		// of the row this view showed before.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_cheyuan, null);
			holder = new ViewHolder();
			holder.myqiugou_title = (TextView) convertView
					.findViewById(R.id.myqiugou_title_cheyuan);
			holder.myqiugou_price = (TextView) convertView
					.findViewById(R.id.myqiugou_price_cheyuan);
			holder.myqiugou_demands_miles = (TextView) convertView
					.findViewById(R.id.myqiugou_demands_miles_cheyuan);
			holder.myqiugou_demands_price = (TextView) convertView
					.findViewById(R.id.myqiugou_demands_price_cheyuan);
			holder.qiugou_demands_other = (TextView) convertView
					.findViewById(R.id.qiugou_demands_other_cheyuan);
			holder.unreads_msg_number_cheyuan = (TextView) convertView
                    .findViewById(R.id.unreads_msg_number_cheyuan);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		String fabrand = data.get(position).brand_name;
		String faseries = data.get(position).series_name;

		// Prices go through yuan2wy and mileages through mi2gl, and the results are compared as
		// strings against 0.0, so a bound that converts to zero counts as no limit.
		String price_min = StringUtils
				.yuan2wy(Long.valueOf(data.get(position).price_min)) + "";
		String price_max = StringUtils
				.yuan2wy(Long.valueOf(data.get(position).price_max)) + "";

		String miles_min = StringUtils.mi2gl(data.get(position).miles_min) + "";
		String miles_max = StringUtils.mi2gl(data.get(position).miles_max) + "";
		String age_min = data.get(position).age_min + "";
		String age_max = data.get(position).age_max + "";
        int unreads = data.get(position).unreads;
        // Counts above 99 show as 99+ and zero or less hides the badge; for example, 150 shows 99+
        // and 7 shows 7.
        if (unreads > 0) {
            holder.unreads_msg_number_cheyuan.setVisibility(View.VISIBLE);
            if (unreads > 99) {
                String un = "99+";
                holder.unreads_msg_number_cheyuan.setText(un);
            } else {
                holder.unreads_msg_number_cheyuan.setText(unreads + "");
            }
        }else {
            holder.unreads_msg_number_cheyuan.setVisibility(View.GONE);
        }

		// Missing brand or series names fall back to the no-limit labels in the title.
		if (fabrand == null)
			fabrand = "品牌不限";
		if (faseries == null)
			faseries = "系列不限";
		// A zero min with a nonzero max reads as up to max, both nonzero as a range, a nonzero min
		// with a zero max as above min, and both zero as no limit. If the converted values are 0.0
		// and 15.0, the text is 15.0万以下.
		if (price_min.equals("0.0") && !price_max.equals("0.0")) {
			holder.myqiugou_price.setText((price_max +"") + "万" + "以下");
		} else if ((!price_min.equals("0.0")) && (!price_max.equals("0.0"))) {
			holder.myqiugou_price
					.setText("￥" + price_min +"万" + "-" + price_max +"万");
		} else if ((!price_min.equals("0.0")) && price_max.equals("0.0")) {
			holder.myqiugou_price.setText((price_min + "" )+ "万" + "以上");
		} else if (price_min.equals("0.0") && price_max.equals("0.0")) {
			holder.myqiugou_price.setText("价格不限");
		}
		if (miles_min.equals("0.0") && (!miles_max.equals("0.0"))) {
			holder.myqiugou_demands_miles.setText((miles_max +"") + "万公里" + "以下");
		} else if ((!miles_min.equals("0.0")) && (!miles_max.equals("0.0"))) {
			holder.myqiugou_demands_miles.setText((miles_min+"" ) + "万公里-"
					+ miles_max +"万公里");
		} else if ((!miles_min.equals("0.0")) && miles_max.equals("0.0")) {
			holder.myqiugou_demands_miles.setText((miles_min+"") + "万公里以上");
		} else if (miles_min.equals("0.0") && miles_max.equals("0.0")) {
			holder.myqiugou_demands_miles.setText("里程不限");
		}
		// Ages are turned into text with no conversion, so the zero test is against 0 rather than
		// 0.0; for example, 3 and 0 give 3年以上.
		if (age_min.equals("0") && (!age_max.equals("0"))) {
			holder.myqiugou_demands_price.setText((age_max+"") + "年" + "以下");
		} else if ((!age_min.equals("0")) && (!age_max.equals("0"))) {
			holder.myqiugou_demands_price.setText((age_min +"" )+ "年-" + age_max+"" + "年");
		} else if ((!age_min.equals("0")) && age_max.equals("0")) {
			holder.myqiugou_demands_price.setText((age_min +"")+ "年以上");
		} else if (age_min.equals("0") && age_max.equals("0")) {
			holder.myqiugou_demands_price.setText("车龄不限");
		}

		holder.myqiugou_title.setText(fabrand + "-" + faseries);

		FontsManager.changeFonts((ViewGroup) convertView, context);
		return convertView;
	}

	static class ViewHolder {
		TextView myqiugou_title, myqiugou_price, myqiugou_demands_miles,
				myqiugou_demands_price, qiugou_demands_other,unreads_msg_number_cheyuan, unread;
	}
}
