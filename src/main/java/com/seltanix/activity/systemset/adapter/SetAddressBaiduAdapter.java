/*
 * Fills a list view with address entries, and each row shows the bean's name and its detail
 * address. Rows are recycled through a ViewHolder kept in the view's tag, so each inflated row
 * looks up its three text views only once. Outside search mode the first row also shows the
 * current-location label. In search mode that label is hidden on every row.
 */
package com.seltanix.activity.systemset.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.seltanix.R;
import com.seltanix.common.bean.AddressBaiduBean;

import java.util.List;

public class SetAddressBaiduAdapter extends BaseAdapter {

	private List<AddressBaiduBean> mAddresslist;
	private Context context;
	private boolean isSearch;

	public SetAddressBaiduAdapter(Context context, List<AddressBaiduBean> list,
			boolean isSearch) {
		this.mAddresslist = list;
		this.isSearch = isSearch;
		this.context = context;
	}

	/**
	 * Only swaps the backing list and does not notify the list view. The caller has to call
	 * notifyDataSetChanged for the change to show.
	 */
	public void setData(List<AddressBaiduBean> data) {
		this.mAddresslist = data;
	}

	@Override
	public int getCount() {
		return mAddresslist.size();
	}

	@Override
	public Object getItem(int position) {
		return mAddresslist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(context,
					R.layout.listview_address_show_item, null);
			holder = new ViewHolder();
			convertView.setTag(holder);

			holder.tv_location = (TextView) convertView
					.findViewById(R.id.tv_location);
			holder.tv_address_name = (TextView) convertView
					.findViewById(R.id.tv_address_name);
			holder.tv_address_detail = (TextView) convertView
					.findViewById(R.id.tv_address_detail);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Visibility is set on every branch because a recycled row keeps the state of the row it
		// showed before. Without this, the label from position 0 could reappear further down the
		// list.
		if (!isSearch) {
			if (position == 0) {
				holder.tv_location.setVisibility(View.VISIBLE);
			} else {
				holder.tv_location.setVisibility(View.GONE);
			}
		} else {
			holder.tv_location.setVisibility(View.GONE);
		}

		setData(holder, position);

		return convertView;
	}

	public void setData(ViewHolder holder, int position) {
		holder.tv_address_name.setText(mAddresslist.get(position).getName());
		holder.tv_address_detail
				.setText(mAddresslist.get(position).getAddress());
	}

	class ViewHolder {
		// 当前位置的提示语句
		public TextView tv_location;
		// 当前位置的地址名字
		public TextView tv_address_name;
		// 当前位置的详细地址
		public TextView tv_address_detail;
	}

}
