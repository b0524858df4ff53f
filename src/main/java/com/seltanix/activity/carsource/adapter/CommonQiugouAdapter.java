/*
 * Renders one card per Subscribe.Data entry: a brand-series title, price, mileage and age ranges,
 * and an unread-count badge. Rows are recycled through a ViewHolder stored as the view's tag, so
 * every branch that sets text or visibility runs on each bind. In each range a zero bound counts
 * as open, which picks between "below", "between", "above" and "no limit" wording.
 */
package com.seltanix.activity.carsource.adapter;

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

public class CommonQiugouAdapter extends BaseAdapter {

	private List<Subscribe.Data> data;
	private Context context;
	

	public CommonQiugouAdapter(List<Subscribe.Data> data, Context context) {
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
		ViewHolder holder = null;
		if (convertView == null) {
			// A view is inflated and its holder filled only when there is no recycled view;
			// otherwise the holder comes back from the tag.
			convertView = View.inflate(context, R.layout.item_cheyuan, null);
			holder = new ViewHolder();
			holder.myqiugou_title = (TextView) convertView.findViewById(R.id.myqiugou_title_cheyuan);
			holder.myqiugou_price = (TextView) convertView.findViewById(R.id.myqiugou_price_cheyuan);
			holder.myqiugou_demands_miles = (TextView) convertView.findViewById(R.id.myqiugou_demands_miles_cheyuan);
			holder.myqiugou_demands_price = (TextView) convertView.findViewById(R.id.myqiugou_demands_price_cheyuan);
			holder.qiugou_demands_other = (TextView) convertView.findViewById(R.id.qiugou_demands_other_cheyuan);
			holder.unreads_msg_number_cheyuan = (TextView) convertView.findViewById(R.id.unreads_msg_number_cheyuan);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		String brand_name = data.get(position).brand_name;
		String series_name = data.get(position).series_name;
		// Bounds are turned into text before testing, so a bound counts as zero only when its text
		// is exactly "0.0"; these branches rely on the string form the converters produce.
		String price_min = ""+ StringUtils.yuan2wy(data.get(position).price_min);
		String price_max = ""+ StringUtils.yuan2wy(data.get(position).price_max);
		String miles_min = ""+ StringUtils.mi2gl(data.get(position).miles_min);
		String miles_max = ""+ StringUtils.mi2gl(data.get(position).miles_max);
		String age_min = ""+ data.get(position).age_min;
		String age_max = ""+ data.get(position).age_max;
		int unreads = data.get(position).unreads;
		// The badge is hidden for zero or fewer unreads and capped above 99, e.g. 5 shows "5" and
		// 120 shows "99+".
		if (unreads > 0) {
			holder.unreads_msg_number_cheyuan.setVisibility(View.VISIBLE);
			if (unreads > 99) {
				String net = "99+";
				holder.unreads_msg_number_cheyuan.setText(net);
			} else {
				holder.unreads_msg_number_cheyuan.setText("" + unreads);
			}
		} else {
			holder.unreads_msg_number_cheyuan.setVisibility(View.GONE);
		}

		// A missing brand or series name falls back to a "no limit" label in the title.
		if (brand_name == null) {
			brand_name = "品牌不限";
		}
		if (series_name == null) {
			series_name = "系列不限";
		}
		// Only max set gives "max万以下", both set gives a "￥min万-max万" range, only min set gives
		// "min万以上", neither gives "价格不限".
		if (price_min.equals("0.0") && !price_max.equals("0.0")) {
			holder.myqiugou_price.setText(price_max + "万以下");
		} else if (!price_min.equals("0.0") && !price_max.equals("0.0")) {
			holder.myqiugou_price.setText("￥"+price_min + "万-" + price_max + "万");
		} else if (!price_min.equals("0.0") && price_max.equals("0.0")) {
			holder.myqiugou_price.setText(price_min + "万以上");
		} else if (price_min.equals("0.0") && price_max.equals("0.0")) {
			holder.myqiugou_price.setText("价格不限");
		}
		if (miles_min.equals("0.0") && !miles_max.equals("0.0")) {
			holder.myqiugou_demands_miles.setText(miles_max + "万公里以下");
		} else if (!miles_min.equals("0.0") && !miles_max.equals("0.0")) {
			holder.myqiugou_demands_miles.setText(miles_min + "万公里-" + miles_max + "万公里");
		} else if (!miles_min.equals("0.0") && miles_max.equals("0.0")) {
			holder.myqiugou_demands_miles.setText(miles_min + "万公里以上");
		} else if (miles_min.equals("0.0") && miles_max.equals("0.0")) {
			holder.myqiugou_demands_miles.setText("里程不限");
		}
		// Ages are concatenated directly, so zero is the text "0"; e.g. min 0 and max 5 give
		// "5年以下", written into the view with the demands_price id.
		if (age_min.equals("0") && !age_max.equals("0")) {
			holder.myqiugou_demands_price.setText(age_max + "年以下");
		} else if (!age_min.equals("0") && !age_max.equals("0")) {
			holder.myqiugou_demands_price.setText(age_min + "年-" + age_max + "年");
		} else if (!age_min.equals("0") && age_max.equals("0")) {
			holder.myqiugou_demands_price.setText(age_min + "年以上");
		} else if (age_min.equals("0") && age_max.equals("0")) {
			holder.myqiugou_demands_price.setText("车龄不限");
		}
		
		holder.myqiugou_title.setText(brand_name + "-" + series_name);
		FontsManager.changeFonts((ViewGroup) convertView, context);
		return convertView;
	}

	static class ViewHolder {
		TextView myqiugou_title;
		TextView unread;
		TextView myqiugou_price;
		TextView myqiugou_demands_miles;
		TextView myqiugou_demands_price;
		TextView qiugou_demands_other;
		TextView unreads_msg_number_cheyuan;
	}
}
