/*
 * Shows the user's own car listings in a pull-to-refresh list and returns the tapped one to the
 * calling activity. initData fetches one server page starting at a row offset and keeps only
 * listings whose status is 1. Pulling down reloads from offset 0; pulling up asks for the next
 * page at the running offset. The offset, the displayed list and the adapter are shared by both
 * gestures and by the response callbacks. Tapping a row packs its fields into one '#'-separated
 * string, sets it as the RESULT_OK extra "carInfo" and finishes.
 */
package com.seltanix.activity.communicate.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.seltanix.R;
import com.seltanix.activity.home.adapter.SendCarAdapter;
import com.seltanix.common.constants.APIURL;
import com.seltanix.common.entity.Origins;
import com.seltanix.network.api.APIRequest;
import com.seltanix.network.api.APIRequestListener;
import com.seltanix.network.api.APIResult;
import com.seltanix.view.ui.PullToRefreshBase;
import com.seltanix.view.ui.PullToRefreshListView;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 *  我的车源
 */
public class SendCarActivty extends com.seltanix.activity.base.BaseActivity {

	private PullToRefreshListView lv_myCarSRC;

	private SendCarAdapter adMyadapter;
	private List<Origins> origins;
	/**
	 * Backs the adapter. It is passed to the adapter once and afterwards only cleared or appended
	 * to, never reassigned.
	 */
	private List<Origins> Onsaleorigins;
	/**
	 * Counts every row the server has returned since the last reload, including the ones filtered
	 * out, so it is where the next page starts.
	 */
	private int offset = 0;
	private ProgressDialog pd;

	@Override
	protected void findViewById() {
		lv_myCarSRC = (PullToRefreshListView) findViewById(R.id.lv_myCarSRC);
		lv_myCarSRC.setPullLoadEnabled(true);
		lv_myCarSRC.setScrollLoadEnabled(false);
	}

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.chat_sendcar);
		setTitleBarView(false, "我的车源",  "", null);
	}

	@Override
	protected void processLogic() {
		 origins = new ArrayList<Origins>();
		 Onsaleorigins = new ArrayList<Origins>();
		// Both lists are created just above because initData clears and fills them.
		initData(offset);
	}

	private void initData(int off) {
		
		pd = new ProgressDialog(this);
		pd.setMessage("正在加载");
		pd.show();
		// An offset of 0 means a full reload: the running offset is reset and the shown list is
		// emptied before the request is sent.
		if(off==0)
		{
			offset=0;
			Onsaleorigins.clear();
			if (adMyadapter != null) {
				adMyadapter.notifyDataSetChanged();
			}
		}
		APIRequest.get(APIURL.getMyCarListUrl(off), new APIRequestListener(this) {

			@Override
			public void onSuccess(APIResult result) {
				if (result != null) {
					if (pd != null && pd.isShowing()) {
						pd.dismiss();
					}
					TypeToken<ArrayList<Origins>> originToken = new TypeToken<ArrayList<Origins>>(){};
					ArrayList<Origins> origins = result.getArray(originToken);
					// A null or empty page leaves the offset and the list unchanged and only shows
					// the "no more data" toast.
					if (origins != null && origins.size() != 0 ) {
						// Example: a first page of 10 rows with 6 at status 1 gives offset 10 and
						// 6 shown rows; the next pull-up requests offset 10.
						offset+=origins.size();
						// 只保留在售车源
						for (int i = 0; i < origins.size(); i++) {
							if(origins.get(i).origin.status==1)
							{
								if (Onsaleorigins != null) {
									Onsaleorigins.add(origins.get(i));
								}
							}
						}
					} else {
						Toast.makeText(SendCarActivty.this,getResources().getString(R.string.toast_nomore_data),Toast.LENGTH_SHORT).show();
					}
					// The adapter is created on the first successful response and only refreshed
					// after that.
					if (adMyadapter != null) {
						adMyadapter.notifyDataSetChanged();
					} else {
						adMyadapter = new SendCarAdapter(SendCarActivty.this, Onsaleorigins);
						lv_myCarSRC.getRefreshableView().setAdapter(adMyadapter);
					}
					// Both completion calls run, so whichever gesture started the load stops its
					// indicator.
					lv_myCarSRC.onPullDownRefreshComplete();
					lv_myCarSRC.onPullUpRefreshComplete();
				}
			}
			
			@Override
			public void onGetDataFailed(String msg, int status) {
				if (pd != null && pd.isShowing()) {
					pd.dismiss();
				}
				Toast.makeText(SendCarActivty.this, getResources().getString(R.string.load_data_failure),
						Toast.LENGTH_SHORT).show();
				lv_myCarSRC.onPullDownRefreshComplete();
				lv_myCarSRC.onPullUpRefreshComplete(); 
			}
		});

	}

	@Override
	protected void setListener() {
		lv_myCarSRC.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				initData(0);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				initData(offset);
			}

		});
		lv_myCarSRC.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
				Object obj = lv_myCarSRC.getRefreshableView().getItemAtPosition(position);
				// Only Origins items produce a result; a tap on anything else does nothing.
				if (obj != null && obj instanceof Origins) {
					Origins carInfo = (Origins) obj;
					Intent it = new Intent();
					// Fields in order: cover image, model name (brand name when the model is
					// empty), price, miles, registration date, id. Example: "a.jpg#M#9.8#3#R#42".
					it.putExtra("carInfo", carInfo.origin.cover_image + "#" + (TextUtils.isEmpty(carInfo.origin.model_name) ? carInfo.origin.brand_name : carInfo.origin.model_name)
							+ "#" + carInfo.origin.price + "#" + carInfo.origin.miles + "#" + carInfo.origin.regist_date + "#"+carInfo.origin.id);
					SendCarActivty.this.setResult(RESULT_OK, it);
					SendCarActivty.this.finish();
				}
			}
		});
	}

}
