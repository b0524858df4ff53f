/*
 * Renders a list of cars as rows with a cover image, model name, price in ten-thousands of yuan,
 * and mileage with the registration date. Each entry is an Origins whose origin field holds the
 * car data. getView reads that data before the inflate check, so new and recycled rows are filled
 * the same way.
 */
package com.seltanix.module.home.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltanix.R;
import com.seltanix.common.entity.Origin;
import com.seltanix.common.entity.Origins;
import com.seltanix.common.utils.FontsManager;
import com.seltanix.common.utils.ImageLoaderUtils;
import com.seltanix.common.utils.StringUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class SendCarAdapter extends BaseAdapter {
	private Activity context;
	private List<Origins> Onsaleorigins;
	/**
	 * Image options built once from the default avatar drawable and shared by every row's image
	 * load.
	 */
	private DisplayImageOptions options = ImageLoaderUtils.getOptions(R.drawable.default_avatar, R.drawable.default_avatar);
	public SendCarAdapter(Activity context, List<Origins> onsaleorigins) {
		super();
		this.context = context;
		Onsaleorigins = onsaleorigins;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		Origin carInfo = Onsaleorigins.get(position).origin;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_mycar, null);
			holder.iv_img = (ImageView) convertView.findViewById(R.id.car_cover_img);
			holder.tv_che_name = (TextView) convertView.findViewById(R.id.tv_che_name);
			holder.tv_price = (TextView)convertView.findViewById(R.id.main_tv_price);
			holder.tv_des = (TextView)convertView.findViewById(R.id.tv_des);
			holder.channel_name = (TextView)convertView.findViewById(R.id.channel_name);
			holder.settime =(TextView)convertView.findViewById(R.id.settime);
			convertView.setTag(holder);
		}else{
			holder =(ViewHolder)convertView.getTag();
		}
		// The channel name and set time are hidden on every bind, so the item_mycar layout shows
		// neither in this list.
		holder.channel_name.setVisibility(View.GONE);
		holder.settime.setVisibility(View.GONE);
		ImageLoaderUtils.LoadShowImage(holder.iv_img, carInfo.cover_image, options);//显示图片
		holder.tv_che_name.setText(carInfo.model_name);
		// The price is converted with StringUtils.yuan2wy and shown as a double between the ￥
		// prefix and the 万元 suffix. Mileage goes through StringUtils.mi2gl in the same way before
		// the 万公里 unit and the registration date.
		double price = StringUtils.yuan2wy(carInfo.price);
		holder.tv_price.setText("￥"+price+"万元");
		holder.tv_des.setText((StringUtils.mi2gl(carInfo.miles)+"万公里/"+carInfo.regist_date));
		FontsManager.changeFonts((ViewGroup)convertView, context);
		return convertView;
	}
	
	@Override
	public int getCount() {
		return Onsaleorigins.size();
	}
	
	@Override
	public Object getItem(int position) {
		return Onsaleorigins.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		// The position is used as the id.
		return position;
	}
	
	static class ViewHolder {
		ImageView iv_img;
		TextView tv_che_name;
		TextView tv_price;
		TextView tv_des;
		TextView channel_name, settime;
	}
	
}
