/*
 * Shows a paged, pull-to-refresh list of events related to the user and opens a detail screen for
 * the tapped event. processLogic starts the first load of page 0 behind a progress dialog;
 * pull-down reloads page 0 and pull-up asks for page pageCount. Each response handled in
 * initMoreData is added to the shared datas list, which the adapter is built on once and
 * afterwards only notified about. Both pull gestures are ended after every response, whether it
 * succeeds or fails.
 */
package com.seltanix.module.friend;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.seltanix.R;
import com.seltanix.common.constants.APIURL;
import com.seltanix.common.entity.NewAboutMeResult;
import com.seltanix.common.utils.StringUtils;
import com.seltanix.module.friend.adapter.AboutMeAdapter;
import com.seltanix.module.home.BaseActivity;
import com.seltanix.module.home.NavigationHelper;
import com.seltanix.module.home.ui.PullToRefreshBase;
import com.seltanix.module.home.ui.PullToRefreshListView;
import com.seltanix.network.api.APIRequest;
import com.seltanix.network.api.APIRequestListener;
import com.seltanix.network.api.APIResult;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class AboutMeActivity extends BaseActivity {
	private PullToRefreshListView aboutMePull;
	private ArrayList<NewAboutMeResult>  datas;
	/**
	 * Number of non-empty pages loaded since the last refresh, which is also the page number
	 * requested by the next pull-up; for example, after page 0 returns rows it is 1, so the next
	 * pull-up asks for page 1.
	 */
	public int pageCount = 0;
	private ProgressDialog pd;
	private AboutMeAdapter aboutMeAdapter;
	/**
	 * Only processLogic sets this, so the progress dialog appears for the first load and not for
	 * later pulls.
	 */
	private boolean showPro = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}

	@Override
	protected void findViewById() {
		aboutMePull = (PullToRefreshListView) findViewById(R.id.pull_aboutme);
	}

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_about_me);
		setTitleBarView(false, "与我相关", "", null);
	}

	@Override
	protected void processLogic() {
		datas = new ArrayList<NewAboutMeResult>();
		showPro = true;
		initMoreData(0);
	}

	@Override
	protected void setListener() {
		aboutMePull.setPullLoadEnabled(true);
		aboutMePull.setScrollLoadEnabled(false);
		aboutMePull.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				initMoreData(0);
				StringUtils.showLastPullTime("aboutme", aboutMePull);
			}
			
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				initMoreData(pageCount);
			}
		});
		onItemClick();
	}
	public void initMoreData(int page) {
			if (showPro) {
				 pd = new ProgressDialog(this);
				pd.setMessage("正在加载");
				pd.show();
				showPro = false;
			}

			// Fixed when the request is sent, so the callback knows whether its response should
			// replace the list or extend it.
			final boolean refresh = page == 0;
		APIRequest.get(APIURL.getAboutMeUrl(page), new APIRequestListener(this) {
			public void onSuccess(APIResult result) {
				if (pd!=null && pd.isShowing()) {
					pd.dismiss();
					pd= null;
				};
				TypeToken<ArrayList<NewAboutMeResult>> main_data_Token = new TypeToken<ArrayList<NewAboutMeResult>>() {};
				ArrayList<NewAboutMeResult> main_datas = result.getArray(main_data_Token);

				// With a null array the existing rows are kept, and only a network-failure toast
				// is shown.
				if (main_datas != null) {
					// On refresh the list is emptied before rows are added, and pageCount is reset
					// to 0 so the increment below leaves it at 1.
					if (refresh) {
						pageCount = 0;
						datas.clear();
						if (aboutMeAdapter != null) {
							aboutMeAdapter.notifyDataSetChanged();
						}
					}
					// An empty page marks the list as having no more data; after a refresh that
					// returned nothing, the list stays empty.
					if (main_datas.size()!=0)
					{
					datas.addAll(main_datas);	
					pageCount ++;
					// The adapter is created on the first non-empty page with the datas list
					// itself, so later pages only mutate datas and call notifyDataSetChanged.
					if (aboutMeAdapter == null) {
						aboutMeAdapter = new AboutMeAdapter(AboutMeActivity.this.mContext, datas);
						((ListView) aboutMePull.getRefreshableView()).setAdapter(aboutMeAdapter);
					}else{
						aboutMeAdapter.notifyDataSetChanged();
					}
				}else{
					aboutMePull.setHasMoreData(false);
					Toast.makeText(AboutMeActivity.this, "没有更多的数据了", Toast.LENGTH_SHORT).show();
				}
				}else{
					Toast.makeText(AboutMeActivity.this, "访问服务器失败,请检查网络", Toast.LENGTH_SHORT).show();
				}
				// Both completions are called no matter which gesture started the load, so
				// whichever indicator is active gets stopped.
				aboutMePull.onPullDownRefreshComplete();
				aboutMePull.onPullUpRefreshComplete();
			};

			@Override
			public void onGetDataFailed(String msg, int code) {
				if (pd!=null && pd.isShowing()) {
					pd.dismiss();
					pd= null;
				};
				Toast.makeText(AboutMeActivity.this, "加载数据失败,请联系开发人员", Toast.LENGTH_SHORT).show();
				aboutMePull.onPullDownRefreshComplete();
				aboutMePull.onPullUpRefreshComplete();
			}
			});
	}

	public void onItemClick() {
		aboutMePull.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Object object = ((ListView) aboutMePull.getRefreshableView()).getItemAtPosition(position);

				// Rows that are not NewAboutMeResult are ignored.
				if (object != null & object instanceof NewAboutMeResult) {

				
				NewAboutMeResult carInfo = (NewAboutMeResult) object;
				// Categories 1–5 and 13 open car details for target_id, 6–10 open demand details
				// for target_id, and 11–12 open the initiator's store by initiator_tel; any other
				// category does nothing.
				switch (carInfo.event_category) 
				{
				case 1:NavigationHelper.gotoCarDetails(AboutMeActivity.this, carInfo.target_id, true, false, true, false);
				break;
				case 2:NavigationHelper.gotoCarDetails(AboutMeActivity.this, carInfo.target_id, true, false, true, false);
				break;
				case 3:NavigationHelper.gotoCarDetails(AboutMeActivity.this, carInfo.target_id, true, false, true, false);
				break;
				case 4:NavigationHelper.gotoCarDetails(AboutMeActivity.this, carInfo.target_id, true, false, true, false);
				break;
				case 5:NavigationHelper.gotoCarDetails(AboutMeActivity.this, carInfo.target_id, true, false, true, false);
				break;
				
				case 6:NavigationHelper.gotoDemandDetails(AboutMeActivity.this, carInfo.target_id, false, false, false);
				break;
				case 7:NavigationHelper.gotoDemandDetails(AboutMeActivity.this, carInfo.target_id, false, false, false);
				break;
				case 8:NavigationHelper.gotoDemandDetails(AboutMeActivity.this, carInfo.target_id, false, false, false);
				break;
				case 9:NavigationHelper.gotoDemandDetails(AboutMeActivity.this, carInfo.target_id, false, false, false);
				break;
				case 10:NavigationHelper.gotoDemandDetails(AboutMeActivity.this, carInfo.target_id, false, false, false);
				break;
				
				case 11:NavigationHelper.gotoHisStore(AboutMeActivity.this, carInfo.initiator_tel);  
				break;
				case 12:NavigationHelper.gotoHisStore(AboutMeActivity.this, carInfo.initiator_tel);
				break;
				case 13:NavigationHelper.gotoCarDetails(AboutMeActivity.this, carInfo.target_id, true, false, true, false);
				break;
					
				}
				
			}
			}});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The same page name is passed to onPageStart and onPageEnd so the analytics library can
		// pair the two calls.
		MobclickAgent.onPageStart("AboutMeActivity"); // 统计页面
		MobclickAgent.onResume(this); // 统计时长
		
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("AboutMeActivity");
		MobclickAgent.onPause(this);
	}

}
