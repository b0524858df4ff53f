/*
 * Lists the demand records bound to one customer, whose name, tel and id arrive as intent extras,
 * and lets the user add, open or delete them. findViewById binds views and reads the extras, which
 * processLogic's first initData call needs for customId. initData appends fetched records to
 * mShowDemands, the list backing the adapter. Both add buttons open AddQiuGouActivity. On return,
 * onActivityResult sets isNeedRestart, so the next successful load clears the list before
 * appending. A long press asks for confirmation and removes the record locally only after the
 * delete request succeeds.
 */
package com.seltanix.activity.customer;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.seltanix.R;
import com.seltanix.activity.home.AddQiuGouActivity;
import com.seltanix.activity.home.BaseActivity;
import com.seltanix.activity.home.NavigationHelper;
import com.seltanix.common.constants.APIURL;
import com.seltanix.common.entity.Demand;
import com.seltanix.common.entity.OneQiuGou;
import com.seltanix.common.utils.UIUtils;
import com.seltanix.network.api.APIRequest;
import com.seltanix.network.api.APIRequestListener;
import com.seltanix.network.api.APIResult;
import com.seltanix.view.ui.PullToRefreshListView;
import com.seltanix.view.widget.MyDialog;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class CustomerQiugouActivity extends BaseActivity{

	private LinearLayout mLinearLayout;
	private PullToRefreshListView mRefreshListView;
	/*****默认的空白界面******/
	private View mDefualtView_qiugou;
	/*****忽略掉****/
	private View noCarView;
	private CustomerQiugouAdapter mMyQiugouAdapter;

	private Button btn_query_qiugou;

	private TextView tv_default_two_qiugou;
	private ImageView iv_default_pic_qiugou;

	/**
	 * Shared by every load and the adapter: loads append, deletions remove, and only a restart
	 * clears it.
	 */
	private ArrayList<Demand> mShowDemands = new ArrayList<Demand>();

	private MyDialog myDialog;

	private OneQiuGou qiugou;

	/**
	 * Consumed by the next successful load, which clears the list first so reloaded records are
	 * not appended twice.
	 */
	private boolean isNeedRestart = false;

	/**
	 * Equal to Activity.RESULT_CANCELED, so leaving the add screen with Back also triggers a
	 * reload.
	 */
	public final static int CITYRESULT=0;

	private String customer_name;
	private String customer_tel;
	private String customId;

	@Override
	protected void findViewById() {
		noCarView = findViewById(R.id.nocar);
		mLinearLayout = (LinearLayout) findViewById(R.id.lly_myqiugou_parent);
		mRefreshListView = (PullToRefreshListView) findViewById(R.id.pl_myqiugou);
		mDefualtView_qiugou = findViewById(R.id.default_list_qiugou);
		iv_default_pic_qiugou =(ImageView) findViewById(R.id.iv_default_pic);
		tv_default_two_qiugou =(TextView) findViewById(R.id.tv_default_two);
		btn_query_qiugou =(Button) findViewById(R.id.btn_query);
		// Customises the shared empty-list view for this screen.
		iv_default_pic_qiugou.setBackgroundResource(R.drawable.car_default_qiugou);
		tv_default_two_qiugou.setText("您还没有相关求购信息");
		btn_query_qiugou.setBackgroundResource(R.drawable.default_addqiugou);
		//goIntent
		customer_name=getIntent().getStringExtra("customer_name");
		customer_tel=getIntent().getStringExtra("customer_tel");
		customId=getIntent().getStringExtra("customId");

		//添加求购信息
		btn_query_qiugou.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("customer_name", customer_name);
				intent.putExtra("customer_tel", customer_tel);
				intent.putExtra("customId", customId);
				intent.setClass(CustomerQiugouActivity.this, AddQiuGouActivity.class);
				// Request code 1 is sent but onActivityResult looks only at resultCode.
				startActivityForResult(intent, 1);
			}
		});
	}

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_home_myqiugou);
		setTitleBarView(true, "关联求购", "添加", null);
	}

	@Override
	protected void processLogic() {
		myDialog = new MyDialog(mContext);
		initData();

	}

	@Override
	protected void setListener() {
		setListViewListener();

		//添加求购信息
		titleBarRightBTN.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("customer_name", customer_name);
				intent.putExtra("customer_tel", customer_tel);
				intent.putExtra("customId", customId);
				intent.setClass(CustomerQiugouActivity.this, AddQiuGouActivity.class);
				startActivityForResult(intent, 1);
			}
		});
	}
	/**
	 * 设置列表
	 */
	private void setListViewListener() {
		//隐藏下拉和上拉加载模式
		mRefreshListView.setPullLoadEnabled(false);
		//禁用下拉
		mRefreshListView.setPullRefreshEnabled(false);
		//禁用上拉
		mRefreshListView.setScrollLoadEnabled(false);

		//listview点击进入详情界面
		setOnItemClick();
		//长按删除
		setOnItemLongClick();
	}

	//初始化数据
	public void initData() {
		// Dismissed in both the success and failure callbacks.
		UIUtils.showDialog(this, "正在加载", true);
		// Always requested with the fixed argument 1; with pulling disabled, every load fetches
		// the same request.
		APIRequest.get(APIURL.getCustomerBind(customId, 1),new APIRequestListener(this) {

			@Override
			public void onSuccess(APIResult result) {
				// Cleared only on success; after a failure the flag stays set, so the next
				// successful load still clears.
				if (isNeedRestart) {
					mShowDemands.clear();
					isNeedRestart = false;
				}
				UIUtils.dismissDialog();
				TypeToken<ArrayList<Demand>> qiugouToken = new TypeToken<ArrayList<Demand>>(){};
				ArrayList<Demand> demands = result.getArray(qiugouToken);

				// A non-empty result is appended, and the adapter is created on first use or
				// refreshed. An empty result after a restart leaves the cleared list, so the
				// adapter shows nothing and the empty view appears.
				if (demands != null && demands.size() > 0) {
					mShowDemands.addAll(demands);

					if (mMyQiugouAdapter == null) {
						mMyQiugouAdapter = new CustomerQiugouAdapter(CustomerQiugouActivity.this, mShowDemands);
						mRefreshListView.getRefreshableView().setAdapter(mMyQiugouAdapter);

					} else {
						mMyQiugouAdapter.setData(mShowDemands);
						mMyQiugouAdapter.notifyDataSetChanged();
					}
				}else {
					if (mMyQiugouAdapter != null) {
						mMyQiugouAdapter.setData(mShowDemands);
						mMyQiugouAdapter.notifyDataSetChanged();
					}
					mRefreshListView.getRefreshableView().setEmptyView(mDefualtView_qiugou);
				}

				// Both indicators are reset on every outcome so the list never stays in a loading
				// state.
				mRefreshListView.onPullDownRefreshComplete();
				mRefreshListView.onPullUpRefreshComplete();
			}

			@Override
			public void onGetDataFailed(String msg, int code) {
				UIUtils.dismissDialog();
				Toast.makeText(CustomerQiugouActivity.this, getResources().getString(R.string.load_data_failure),Toast.LENGTH_SHORT).show();
				mRefreshListView.onPullDownRefreshComplete();
				mRefreshListView.onPullUpRefreshComplete();
			}
		});
	}

	//接收添加信息的标志
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result code of 0 (Back) or 0x400 reloads from scratch; any other result leaves the
		// list as is.
		if (resultCode == CITYRESULT || resultCode == 0x400) {
			isNeedRestart = true;
			initData();
		}
	}
	//listview的点击事件
	private void setOnItemClick() {
		mRefreshListView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Rows exist only after a non-empty load created the adapter, so a click implies
				// mMyQiugouAdapter is set.
				Demand demand = (Demand) mMyQiugouAdapter.getItem(position);
				if (demand != null) {
					NavigationHelper.gotoDemandDetails(CustomerQiugouActivity.this, demand.id, true, false, false);
				}
			}
		});
	}
	//设置listview的长按事件
	private void setOnItemLongClick() {
		mRefreshListView.getRefreshableView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Kept final so the delete callback removes this exact record from the shared
				// list.
				final Demand demand = (Demand) mMyQiugouAdapter.getItem(position);
				if (demand != null) {
					myDialog.toShow();
					myDialog.setMessage("是否删除?");
					myDialog.setButtonName("取消", "确定");
					myDialog.showTwoBtn();
					// The left button only closes the dialog; the confirm button sends the delete.
					myDialog.onEdit(new MyDialog.DialogEditListener() {

						@Override
						public void onEitdClick(View v) {
							myDialog.dismiss();
						}
					});
					myDialog.OnSure(new MyDialog.DialogSureListener() {

						@Override
						public void OnSureClick(View v) {
							APIRequest.delete(APIURL.getDeleteQiuGouUrl(demand.id), new APIRequestListener(CustomerQiugouActivity.this) {

								@Override
								public void onSuccess(APIResult result) {
									Toast.makeText(CustomerQiugouActivity.this, "删除成功", Toast.LENGTH_SHORT)
									.show();

									// List.remove uses equals and removes the first match, then
									// the adapter is refreshed with the same list.
									mShowDemands.remove(demand);
									mMyQiugouAdapter.setData(mShowDemands);
									mMyQiugouAdapter.notifyDataSetChanged();
								}

								@Override
								public void onGetDataFailed(String msg, int code) {
									Toast.makeText(CustomerQiugouActivity.this, "删除失败:" + msg, Toast.LENGTH_SHORT)
											.show();
									// On failure the list is unchanged and only redrawn.
									mMyQiugouAdapter.notifyDataSetChanged();
								}
							});
							// Closed as soon as the request is sent, before its result arrives.
							myDialog.dismiss();

						}
					});
					// Returning true consumes the long press so no item click follows it; false
					// lets the event pass on.
					return true;
				}
				return false;
			}
		});
	}
}
