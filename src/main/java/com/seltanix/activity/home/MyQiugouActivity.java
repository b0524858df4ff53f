/*
 * Shows the current user's purchase requests in a pull-to-refresh list, loaded a page at a time
 * from APIURL.getMyDemandListUrl. Every load goes through initData. An offset of 0 rebuilds the
 * list from scratch, and a larger offset appends the next page. mOffset records how many rows are
 * held, so the next pull-up knows where to continue. The first page is requested from
 * processLogic, again on every onResume and on each pull-down. When nothing has been loaded, the
 * list's empty view offers a button that opens AddQiuGouActivity.
 */
package com.seltanix.activity.home;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.seltanix.R;
import com.seltanix.activity.home.adapter.MyQiugouAdapter;
import com.seltanix.common.constants.APIURL;
import com.seltanix.common.entity.OneQiuGou;
import com.seltanix.common.utils.FontsManager;
import com.seltanix.common.utils.StringUtils;
import com.seltanix.common.utils.UIUtils;
import com.seltanix.network.api.APIRequest;
import com.seltanix.network.api.APIRequestListener;
import com.seltanix.network.api.APIResult;
import com.seltanix.view.ui.PullToRefreshBase;
import com.seltanix.view.ui.PullToRefreshListView;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class MyQiugouActivity extends BaseActivity {

	/**
	 * 下拉刷新、加载更多组件
	 */
	private PullToRefreshListView mRefreshListView;
	/**
	 * 展示数据
	 */
	private ArrayList<OneQiuGou> mShowDemands = new ArrayList<OneQiuGou>();

	private MyQiugouAdapter mMyQiugouAdapter;
	
	/**
	 * Count of rows loaded so far, used as the offset of the next page request; e.g. a first page
	 * of 10 sets it to 10, and a following page of 5 raises it to 15.
	 */
	private int mOffset;
	
	private View mDefualtView_qiugou;
	private Button btn_query_qiugou;
	private TextView tv_default_two_qiugou;
	private ImageView iv_default_pic_qiugou;
	
    private LinearLayout mLinearLayout;
	@Override
	protected void findViewById() {
		mRefreshListView = (PullToRefreshListView) findViewById(R.id.pl_myqiugou);
		// Shared empty-list layout, re-skinned below with the purchase-request image, text and
		// button so an empty list invites the user to add one.
		mDefualtView_qiugou = findViewById(R.id.default_list_qiugou);
		iv_default_pic_qiugou = (ImageView) findViewById(R.id.iv_default_pic);
		tv_default_two_qiugou = (TextView) findViewById(R.id.tv_default_two);
		btn_query_qiugou = (Button) findViewById(R.id.btn_query);
		iv_default_pic_qiugou.setBackgroundResource(R.drawable.car_default_qiugou);
		tv_default_two_qiugou.setText(getResources().getString(R.string.default_addqiugou_txt));
		btn_query_qiugou.setBackgroundResource(R.drawable.default_addqiugou);
		btn_query_qiugou.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				IntentTo(AddQiuGouActivity.class);
			}
		});
	}

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_home_myqiugou);
		setTitleBarView(false, "我的求购", null, null);
	}
	
	@Override
	protected void processLogic() {
		mLinearLayout = (LinearLayout) findViewById(R.id.lly_myqiugou_parent);
		FontsManager.changeFonts(mLinearLayout, mContext);
		initData(0);
	}

	@Override
	protected void setListener() {
		setListViewListener();
		setOnitemClick();
	}
	
	/**
	 * 刷新视图数据.
	 */
	private void setListViewListener() {
		mRefreshListView.setPullLoadEnabled(true);
		mRefreshListView.setScrollLoadEnabled(true);
		// Shows the last pull time kept under the key myqiugou; the same key is read again after
		// each pull-down.
		StringUtils.showLastPullTime("myqiugou", mRefreshListView);
		mRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				initData(0);
				StringUtils.showLastPullTime("myqiugou", mRefreshListView);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Continues from the count of rows already held rather than from a page number.
				initData(mOffset);
				
				mRefreshListView.onPullDownRefreshComplete();
				mRefreshListView.onPullUpRefreshComplete();
			}
		});
	}
	
	/**
	 * 加载数据.
	 */
	public void  initData(final int offset){
		UIUtils.showDialog(this, "正在加载", true);
 		APIRequest.get(getQiuGouUrl(offset), new APIRequestListener(this){

			@Override
			public void onSuccess(APIResult result) {
				UIUtils.dismissDialog();
				TypeToken<ArrayList<OneQiuGou>> qiugouToken = new TypeToken<ArrayList<OneQiuGou>>() {};
				ArrayList<OneQiuGou> demands = result.getArray(qiugouToken);
				// Only a non-empty response changes the list; an empty one leaves the rows as they
				// are and only chooses between the empty view and the no-more-data toast.
				if(demands != null && demands.size() > 0){
					if(offset == 0){
						mOffset = 0;
						mShowDemands.clear();
					}
					mOffset = offset + demands.size();
					mShowDemands.addAll(demands);
					// Three or fewer rows in total turn off further loading, e.g. a first page of
					// 2 items disables pull-up loading.
					if(mShowDemands.size() <= 3){
						mRefreshListView.setHasMoreData(false);
					}
					// The adapter is built on the first successful load and reused afterwards, so
					// later pages only refresh the existing list view.
					if(null == mMyQiugouAdapter){
						mMyQiugouAdapter = new MyQiugouAdapter(mShowDemands, MyQiugouActivity.this, mLinearLayout, false);
						mRefreshListView.getRefreshableView().setAdapter(mMyQiugouAdapter);
					}else {
						mMyQiugouAdapter.setDemand(mShowDemands);
						mMyQiugouAdapter.notifyDataSetChanged();
					}
				}else{
					// Nothing loaded at all means the add-request empty view is shown; otherwise
					// the list already has rows and this page was simply empty.
					if(mShowDemands != null && mShowDemands.size() <= 0){
						mRefreshListView.getRefreshableView().setEmptyView(mDefualtView_qiugou);
					}else{
						Toast.makeText(MyQiugouActivity.this, getResources().getString(R.string.toast_nomore_data), Toast.LENGTH_SHORT).show();
					}
				}
				// Both refresh indicators are finished here, whichever direction started the load.
				mRefreshListView.onPullDownRefreshComplete();
				mRefreshListView.onPullUpRefreshComplete();
			}
			
			@Override
			public void onGetDataFailed(String errmsg, int errcode) {
				UIUtils.dismissDialog();
				Toast.makeText(MyQiugouActivity.this, getResources().getString(R.string.load_data_failure), Toast.LENGTH_SHORT).show();
				mRefreshListView.onPullDownRefreshComplete();
				mRefreshListView.onPullUpRefreshComplete();
			}
		});
	}
	
	/**
	 * 获取请求地址.
	 * @param off
	 * @return
	 */
	private String getQiuGouUrl(int off){
		return APIURL.getMyDemandListUrl(off);
	}
	
	/**
	 * 列表项点击监听（当前无操作）.
	 */
	public void setOnitemClick(){
		mRefreshListView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
			}
		});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Refetches the first page each time the screen returns to the foreground, which also
		// rebuilds the list after coming back from AddQiuGouActivity.
		initData(0);
	}
}
