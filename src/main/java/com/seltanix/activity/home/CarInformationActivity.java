/*
 * Shows a paged list of used-car news items fetched from the server. Pulling down reloads from
 * page 0, and pulling up loads the next page. The refresh listener, initData's network callbacks
 * and the adapter share pageIndex and carInfoList: the listener moves pageIndex and clears the
 * list on reload, initData appends each returned page, and CarInfoAdapter renders straight from
 * that list. Tapping a row opens WebViewActivity with that item's link and head picture.
 */
package com.seltanix.activity.home;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.seltanix.R;
import com.seltanix.activity.base.BaseActivity;
import com.seltanix.activity.webview.WebViewActivity;
import com.seltanix.common.constants.APIURL;
import com.seltanix.common.entity.CarInformationEntity;
import com.seltanix.common.utils.FontsManager;
import com.seltanix.common.utils.LogUtil;
import com.seltanix.common.utils.StringUtils;
import com.seltanix.network.api.APIRequest;
import com.seltanix.network.api.APIRequestListener;
import com.seltanix.network.api.APIResult;
import com.seltanix.view.ui.PullToRefreshBase;
import com.seltanix.view.ui.PullToRefreshListView;
import com.seltanix.view.widget.imagecachev2.UILAgent;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class CarInformationActivity extends BaseActivity {

	private static final String TAG = CarInformationActivity.class.getSimpleName();
	private PullToRefreshListView list_car_info;
	

	/**
	 * 保存二手车资讯数据的列表
	 */
	private ArrayList<CarInformationEntity> carInfoList = new ArrayList<CarInformationEntity>();
	private CarInfoAdapter mAdapter = null;

	/**
	 * Zero-based page to request. It is stepped back when a page comes back empty or fails, so the
	 * next pull-up retries the same number: from page 2, a pull-up sets 3, and an empty reply
	 * drops it back to 2.
	 */
	private int pageIndex = 0;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_car_information);
		setTitleBarView(false, "二手车资讯", null, null);
	}

	@Override
	protected void findViewById() {

		list_car_info = (PullToRefreshListView) findViewById(R.id.list_car_info);

	}

	@Override
	protected void processLogic() {
		
		
		// Pull-up loading is on but scroll-to-end loading is off, so further pages load only
		// through an explicit pull.
		list_car_info.setPullLoadEnabled(true);
		StringUtils.showLastPullTime("list_car_info", list_car_info);
		list_car_info.setScrollLoadEnabled(false);
		mAdapter = new CarInfoAdapter(this);
		list_car_info.getRefreshableView().setAdapter(mAdapter);
		list_car_info.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				StringUtils.showLastPullTime("list_car_info", list_car_info);
				pageIndex = 0;
				// Clears the rows and notifies the adapter before requesting page 0, so stale rows
				// never sit alongside the fresh first page.
				carInfoList.clear();
				mAdapter.notifyDataSetChanged();
				initData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				pageIndex++;
				initData();
			}
		});

		initData();
	}

	@Override
	protected void setListener() {
		list_car_info.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					
				Intent intent = new Intent(CarInformationActivity.this,WebViewActivity.class);
				// position indexes carInfoList directly, relying on the adapter serving that same
				// list in the same order.
				intent.putExtra("sharePic",carInfoList.get(position).head_pic);
				intent.putExtra("link", carInfoList.get(position).link);
				startActivity(intent);
				
			}
		});
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {

		default:
			break;
		}
	}

	public void startIntent(Intent intent) {
		startActivity(intent);
	}

	
	/**
	 * Requests page pageIndex behind a progress dialog that either callback closes. Each path
	 * through the callbacks ends both refresh animations, because the code does not track which
	 * gesture started the load.
	 */
	private void initData() {
		showProgressDialog("马上好了...");
		APIRequest.get(APIURL.getInformationUrl(pageIndex), new APIRequestListener(this) {

			@Override
			public void onSuccess(APIResult result) {
				closeProgressDialog();
				// Skips all updates once the activity is finishing, so no view is touched while
				// the screen is closing.
				if (result == null || CarInformationActivity.this.isFinishing())
					return;
				try {
					final ArrayList<CarInformationEntity> customer_datas = result.getArray(new TypeToken<ArrayList<CarInformationEntity>>() {});
					if (customer_datas != null && customer_datas.size() > 0) {
						carInfoList.addAll(customer_datas);
						mAdapter.notifyDataSetChanged();
					} else if (carInfoList.size() > 0) {
						// Undoes the increment made by onPullUpToRefresh so the same page is
						// requested next time; the toast says there is no more data.
						if (pageIndex > 0) pageIndex--;
						showBaseToast("没有更多数据了");
						mAdapter.notifyDataSetChanged();
					} else if (carInfoList.size() == 0) {
						if (pageIndex > 0) pageIndex--;
						Toast.makeText(mContext, "暂无数据", Toast.LENGTH_SHORT).show();
						mAdapter.notifyDataSetChanged();
					}

					list_car_info.onPullDownRefreshComplete();
					list_car_info.onPullUpRefreshComplete();

				} catch (Exception e) {
					LogUtil.e(TAG, e.getMessage());
					mAdapter.notifyDataSetChanged();
					list_car_info.onPullDownRefreshComplete();
					list_car_info.onPullUpRefreshComplete();
				}
			}

				@Override
				public void onGetDataFailed(String msg, int code) {
					closeProgressDialog();
					// A network failure also rolls pageIndex back, keeping it on the last page
					// that loaded.
					if (pageIndex > 0) pageIndex--;
					showToast(msg);
					list_car_info.onPullDownRefreshComplete();
					list_car_info.onPullUpRefreshComplete();
				}
			});
	}

	
	private void showToast(String msg){
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}
	class CarInfoAdapter extends BaseAdapter {
		Context mContext;

		public CarInfoAdapter(Context context) {
			mContext = context;
		}

		@Override
		public int getCount() {

			return carInfoList.size();
		}

		@Override
		public Object getItem(int position) {

			return carInfoList.get(position);
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder;
			// Rows are recycled. A view is inflated and given fonts only when no convertView is
			// supplied, and the ViewHolder stored in its tag spares repeat lookups.
			if (convertView == null) {
				convertView = View.inflate(mContext, R.layout.item_car_information, null);
				holder = new ViewHolder();

				holder.text_title = (TextView) convertView.findViewById(R.id.text_title);
				holder.text_date = (TextView) convertView.findViewById(R.id.text_date);
				holder.head_url = (ImageView) convertView.findViewById(R.id.head_url);
				holder.rootLayout = (LinearLayout) convertView.findViewById(R.id.rootLayout);
				
				FontsManager.changeFonts(holder.rootLayout,mContext);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.text_title.setText(carInfoList.get(position).title);
			holder.text_date.setText(StringUtils.getTimeStr(carInfoList.get(position).created_at_str));
			UILAgent.showCarImage(carInfoList.get(position).head_pic, holder.head_url);
			
			return convertView;
		}

	}

	static class ViewHolder {
		TextView text_title;
		TextView text_date;
		ImageView head_url;
		LinearLayout rootLayout;
	}

}
