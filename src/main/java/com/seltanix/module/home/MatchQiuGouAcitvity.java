/*
 * Shows a pull-to-refresh list of MainDemand records matched to the originId carried by the
 * launching intent, loading them from the server page by page. processLogic starts the first load
 * with initData(0). A pull down calls initData again with 0 to reset and reload, and a pull up
 * calls it with the running item offset held in page. Each successful response is appended to
 * datas, the offset grows by the number of items received, and a fresh adapter is attached.
 * Tapping a row opens that demand's details through NavigationHelper.
 */
package com.seltanix.module.home;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.seltanix.R;
import com.seltanix.common.constants.APIURL;
import com.seltanix.common.entity.MainDemand;
import com.seltanix.module.home.adapter.MatchQiuGouAdapter;
import com.seltanix.module.home.ui.PullToRefreshBase;
import com.seltanix.module.home.ui.PullToRefreshListView;
import com.seltanix.network.api.APIRequest;
import com.seltanix.network.api.APIRequestListener;
import com.seltanix.network.api.APIResult;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 匹配急求列表Activity
 */
public class MatchQiuGouAcitvity extends BaseActivity {

	private PullToRefreshListView match_qiugou__lv;
	private MatchQiuGouAdapter adapter;
	/**
	 * Rows gathered across every page since the last reload; each new adapter is built over this
	 * same list.
	 */
	private ArrayList<MainDemand> datas;
	/**
	 * Offset counted in items, not pages: each non-empty response adds its size. After loads of 10
	 * and 7 rows it is 17, and the next pull up requests offset 17.
	 */
	private int page = 0;
	private ProgressDialog pd;

	@Override
	protected void findViewById() {
		this.match_qiugou__lv = (PullToRefreshListView) this.findViewById(R.id.match_qiugou__lv);
		initListView();
		this.datas = new ArrayList<>();
	}

	private void initListView(){
		//上拉下拉功能
		this.match_qiugou__lv.setPullLoadEnabled(true);
		//拖动到底部时自动加载更多
		this.match_qiugou__lv.setScrollLoadEnabled(false);
		//下拉刷新，上拉加载的各种事件
		this.match_qiugou__lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				//获取最新消息
				initData(0);
			}

			// Passes the current item offset, so the server returns the rows that follow those
			// already shown.
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				//往后翻页
				initData(MatchQiuGouAcitvity.this.page);
			}

		});
	}


	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_match_qiu_gou_acitvity);
		setTitleBarView(false, "匹配急求", "", null);
	}

	@Override
	protected void processLogic() {
		initData(0);
	}

	/**
	 * 加载匹配的急求数据
	 */
	private void initData(int pageIndex) {
		// Each call builds and shows a new dialog, which both callbacks dismiss when the response
		// arrives.
		pd=new ProgressDialog(this);
		pd.setMessage("正在加载");
		pd.show();
		// An index of 0 means a full reload: the offset and list are cleared and the adapter
		// notified at once, so old rows vanish before the response arrives.
		if(pageIndex == 0){
			this.page = 0;	// 重新获取数据，分页信息清零
			this.datas.clear();
			if(adapter != null) adapter.notifyDataSetChanged();
		}
		String originId = this.getIntent().getStringExtra("originId");
		APIRequest.get(APIURL.getMatchQiuGou(originId, pageIndex), new APIRequestListener(this) {

			@Override
			public void onGetDataFailed(String msg, int code) {
				if(pd != null && pd.isShowing()) pd.dismiss();
				Toast.makeText(MatchQiuGouAcitvity.this, "加载数据失败,请检查网络设置", Toast.LENGTH_SHORT).show();
				// One callback serves both gestures, so both refresh indicators are stopped on
				// every outcome.
				match_qiugou__lv.onPullDownRefreshComplete();
				match_qiugou__lv.onPullUpRefreshComplete();
			}

			@Override
			public void onSuccess(APIResult result) {
				if(pd != null && pd.isShowing()) pd.dismiss();
				TypeToken<ArrayList<MainDemand>> originsToken = new TypeToken<ArrayList<MainDemand>>(){};
				ArrayList<MainDemand> origins = result.getArray(originsToken);
				if(origins != null){
					MatchQiuGouAcitvity.this.datas.addAll(origins);
					// An empty page means the end was reached; the offset is left unchanged, so
					// the next pull up asks for the same position.
					if(origins.size() != 0){
						page += origins.size();
						// A new adapter over the shared datas list is attached after every
						// non-empty page.
						adapter = new MatchQiuGouAdapter(datas,MatchQiuGouAcitvity.this);
						((ListView) match_qiugou__lv.getRefreshableView()).setAdapter(adapter);
					}else{
						Toast.makeText(MatchQiuGouAcitvity.this, "没有更多的数据了", Toast.LENGTH_SHORT).show();
					}
				}else{
					// A null array is treated as a failed server call; datas and page are left as
					// they were.
					Toast.makeText(MatchQiuGouAcitvity.this, "访问服务器失败,请检查网络", Toast.LENGTH_SHORT).show();
				}
				match_qiugou__lv.onPullDownRefreshComplete();
				match_qiugou__lv.onPullUpRefreshComplete();
			}
		});
	}

	@Override
	protected void setListener() {
		this.match_qiugou__lv.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The only place adapter is assigned is after a non-empty response, so rows exist
				// only once it is set.
				MainDemand mainDemand = (MainDemand) adapter.getItem(position);
				NavigationHelper.gotoDemandDetails(MatchQiuGouAcitvity.this, mainDemand.demand.id, true, false, false);
			}
		});
	}
	@Override
	protected void onResume() {
		//统计代码开始
		super.onResume();
		// Umeng page and session tracking, paired with the matching calls in onPause.
		MobclickAgent.onPageStart("MatchQiuGouAcitvity");
		MobclickAgent.onResume(this);
		//统计代码结束
	}

	@Override
	protected void onPause() {
		//统计代码开始
		super.onPause();
		MobclickAgent.onPageEnd("MatchQiuGouAcitvity");
		MobclickAgent.onPause(this);
		//统计代码结束
	}

}
