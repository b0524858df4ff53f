/*
 * Shows a list of recommended peers fetched from APIURL.RecommendFriend. processLogic shows a
 * loading dialog and issues a GET. On success it parses the result into RecommendResult items and,
 * on the UI thread, installs a new adapter and marks that there is no more data. Pull-down refresh
 * and the title bar's "换一组" button both rerun processLogic. Tapping a row opens HisDianpuActivity2
 * for that row's tel, or shows a toast when tel is empty.
 */
package com.seltanix.activity.home;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.seltanix.R;
import com.seltanix.activity.base.BaseActivity;
import com.seltanix.activity.dianpu.HisDianpuActivity2;
import com.seltanix.activity.home.adapter.RecommendAdapter;
import com.seltanix.common.constants.APIURL;
import com.seltanix.common.entity.RecommendResult;
import com.seltanix.common.utils.StringUtils;
import com.seltanix.network.api.APIRequest;
import com.seltanix.network.api.APIRequestListener;
import com.seltanix.network.api.APIResult;
import com.seltanix.view.ui.PullToRefreshBase;
import com.seltanix.view.ui.PullToRefreshListView;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class RecommendActivity extends BaseActivity
{
	private PullToRefreshListView list;
	private RecommendAdapter recommendAdapter;
	private ProgressDialog pd;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void findViewById() {
		list=(PullToRefreshListView)this.findViewById(R.id.lv_recommendlist);

		// Loading by pull-up is off and scroll loading is on; setHasMoreData(false) after each
		// load keeps scroll loading from asking for more.
		list.setPullLoadEnabled(false);
		list.setScrollLoadEnabled(true);
		list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>()
		{

			/**
			 * --刷新 自动刷新
			 *
			 *
			 */
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
			{

				processLogic();

				StringUtils.showLastPullTime("recommend", list);
			}

			/**
			 * --添加一个上拉刷新 不做内容
			 *
			 * @see PullToRefreshBase.OnRefreshListener#onPullUpToRefresh(PullToRefreshBase)
			 */
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			}
		});
	}

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_recommend);
		setTitleBarView(true, "同行推荐", "换一组", null);
	}

	@Override
	protected void processLogic() {
		// Each call creates a new dialog and replaces the reference, so only the latest dialog is
		// reachable for dismissal.
		pd = new ProgressDialog(mContext);
		pd.setMessage("正在加载");
		pd.show();
		String url=APIURL.RecommendFriend;
		// Ends the pull-down indicator at once, leaving the dialog as the loading sign while the
		// request runs.
		list.onPullDownRefreshComplete();
		APIRequest.get(url,new APIRequestListener(this){

			@Override
			public void onSuccess(APIResult result)
			{
				if (result!=null)
				{
					TypeToken<ArrayList<RecommendResult>> typeToken=new TypeToken<ArrayList<RecommendResult>>() {};
					final List<RecommendResult> recommendResult=result.getArray(typeToken);
					// Adapter and list updates go through runOnUiThread so they run on the main
					// thread.
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							if (pd!=null&&pd.isShowing())
							{
								pd.dismiss();
							}
							// A new adapter replaces the old one on each load, which swaps the
							// whole set of recommendations.
							recommendAdapter=new RecommendAdapter(mContext,recommendResult);
							list.getRefreshableView().setAdapter(recommendAdapter);
							list.onPullDownRefreshComplete();
							list.onPullUpRefreshComplete();
							list.setHasMoreData(false);
						}
					});
				}
			}
			@Override
			public void onGetDataFailed(String msg, int code) {
				if (pd!=null&&pd.isShowing())
				{
					pd.dismiss();
				}
				Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	protected void setListener() {
		// The title bar's right button ("换一组") reloads the list the same way as a pull-down.
		titleBarRightBTN.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				 processLogic();
			}
		});
		list.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				RecommendResult recommendResult=(RecommendResult) recommendAdapter.getItem(position);
				String tel=recommendResult.tel;
				if (!TextUtils.isEmpty(tel))
				{
					Intent intent=new Intent();
					intent.setClass(mContext, HisDianpuActivity2.class);
					intent.putExtra("his_tel",tel);
					mContext.startActivity(intent);
				}else {
					Toast.makeText(mContext, "该用户还未拥有店铺", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Redraws rows on return from another screen, in case their data changed there.
		if (recommendAdapter!=null) {
			recommendAdapter.notifyDataSetChanged();
		}
		//Timer begin
		MobclickAgent.onPageStart("RecommendActivity"); //统计页面
		MobclickAgent.onResume(this);   // 统计时长
	}

	@Override
	protected void onDestroy() {
		// The dialog is dismissed before super.onDestroy so its window does not outlive the
		// activity.
		if (pd!=null&&pd.isShowing())
		{
			pd.dismiss();
		}
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		//Timer end
		MobclickAgent.onPageEnd("RecommendActivity");
		MobclickAgent.onPause(this);
	}
}
