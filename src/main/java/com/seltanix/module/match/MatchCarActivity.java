/*
 * Shows a pull-to-refresh list of vehicles matched to the demand whose id comes from the launching
 * intent's "demandId" extra. Data is loaded in pages through initData. The first load and a pull
 * down restart at offset 0 and clear the list, while a pull up asks for items starting at page,
 * the count already loaded. Each successful response is appended to the shared datas list that the
 * adapter renders, and the adapter is built on the first non-empty response. Both refresh
 * indicators are reset after every response or failure.
 */
package com.seltanix.module.match;

import android.app.ProgressDialog;
import android.widget.ListView;
import android.widget.Toast;

import com.seltanix.R;
import com.seltanix.common.constants.APIURL;
import com.seltanix.common.entity.MainOrigin;
import com.seltanix.common.widget.wheelview.ScreenInfo;
import com.seltanix.module.home.BaseActivity;
import com.seltanix.module.home.adapter.MatchCarAdapter;
import com.seltanix.module.home.ui.PullToRefreshBase;
import com.seltanix.module.home.ui.PullToRefreshListView;
import com.seltanix.network.api.APIRequest;
import com.seltanix.network.api.APIRequestListener;
import com.seltanix.network.api.APIResult;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class MatchCarActivity extends BaseActivity {

	private ArrayList<MainOrigin> datas;
	private PullToRefreshListView match_car__lv;
	private MatchCarAdapter adapter;
	private ProgressDialog pd;
	private int page = 0; // 已加载的条数，作为下次请求的起始位置

	@Override
	protected void findViewById() {
		match_car__lv = (PullToRefreshListView) findViewById(R.id.match_car__lv);
		initListView();
		// initData clears and appends to this list, so it must exist before processLogic triggers
		// the first load.
		datas = new ArrayList<MainOrigin>();
	}

	private void initListView( ) {
		// Scroll loading is off, so the next page is fetched only when the user explicitly pulls
		// up.
		match_car__lv.setPullLoadEnabled(true);
		match_car__lv.setScrollLoadEnabled(false);
		match_car__lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				initData(0);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Passes the running offset: after two responses of 10 items each, page is 20 and
				// the request starts at item 20.
				initData(page);
			}
		});
	}

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_match_car);
		setTitleBarView(false, "匹配车源", "", null);
	}

	@Override
	protected void processLogic() {
		initData(0);
	}

	private void initData(int startNum) {
		pd = new ProgressDialog(this);
		pd.setMessage("正在加载");
		pd.show();
		// A restart empties the list and notifies the adapter at once, so stale rows disappear
		// before the response arrives.
		if (startNum == 0) {
			this.page = 0;
			datas.clear();
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
		}

		String demandId = getIntent().getStringExtra("demandId");
		APIRequest.get(APIURL.getMatchCarUrl(demandId, startNum), new APIRequestListener(this) {

			@Override
			public void onSuccess(APIResult result) {
				if (pd != null && pd.isShowing()) {
					pd.dismiss();
				}
				TypeToken<ArrayList<MainOrigin>> token = new TypeToken<ArrayList<MainOrigin>>() {
				};
				// This local page shadows the offset field, which is therefore reached below
				// through MatchCarActivity.this.page.
				ArrayList<MainOrigin> page = result.getArray(token);
				// A null result is treated as a server failure, while an empty list means there
				// are no more items to load.
				if (page != null) {
					datas.addAll(page);
					if (page.size() != 0) {
						// Advances the offset by the number of items received, so the next pull up
						// continues after the last loaded item.
						MatchCarActivity.this.page += page.size();
						if (adapter == null) {
							adapter = new MatchCarAdapter(datas, MatchCarActivity.this, new ScreenInfo(
									MatchCarActivity.this));
							((ListView) match_car__lv.getRefreshableView()).setAdapter(adapter);
						} else {
							adapter.notifyDataSetChanged();
						}
					} else
						Toast.makeText(MatchCarActivity.this, "没有更多的数据了", Toast.LENGTH_SHORT).show();

				} else {
					Toast.makeText(MatchCarActivity.this, "访问服务器失败,请检查网络", Toast.LENGTH_SHORT).show();

				}
				// Both indicators are completed whichever gesture started the load, so neither
				// spinner stays visible.
				match_car__lv.onPullDownRefreshComplete( ); 
				match_car__lv.onPullUpRefreshComplete( );
				
			}

			@Override
			public void onGetDataFailed(String reason, int errorCode) {
				// The failure path dismisses the dialog and resets the indicators just as
				// onSuccess does.
				if (pd != null && pd.isShowing()) {
					pd.dismiss();
				}
				Toast.makeText(MatchCarActivity.this, "加载数据失败,请检查网络设置", Toast.LENGTH_SHORT).show();
				match_car__lv.onPullDownRefreshComplete( ); 
				match_car__lv.onPullUpRefreshComplete( );
				
			}
		});

	}

	@Override
	protected void setListener() {

	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("SplashScreen");  // 统计页面
		MobclickAgent.onResume(this);  // 统计时长
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SplashScreen");  // 在 MobclickAgent.onPause 之前结束页面统计
		MobclickAgent.onPause(this);
	}
}
