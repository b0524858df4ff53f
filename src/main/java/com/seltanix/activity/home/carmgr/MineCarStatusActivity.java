/*
 * Lists the user's car sources for one status in a pull-to-refresh list, fetching them from the
 * server by status code and offset. initData is the shared loader: with offset 0 it replaces the
 * list, otherwise it appends the next page, and pull-down, status changes, the one-key clear and
 * returns from other screens all reset or advance offset before calling it. Tapping the title
 * toggles a status picker, and picking a status sets mCarStatus and type and then reloads. Status
 * code 7 shows a title-bar button that deletes the expired sources on the server and reloads.
 */
package com.seltanix.activity.home.carmgr;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.seltanix.R;
import com.seltanix.activity.base.BaseActivity;
import com.seltanix.activity.carsource.AddCarSourceActivity2;
import com.seltanix.activity.home.NavigationHelper;
import com.seltanix.activity.home.adapter.MineCarStatusAdapter;
import com.seltanix.common.bean.CarStatus;
import com.seltanix.common.constants.APIURL;
import com.seltanix.common.entity.MainOrigin;
import com.seltanix.common.utils.StringUtils;
import com.seltanix.common.utils.UIUtils;
import com.seltanix.network.api.APIRequest;
import com.seltanix.network.api.APIRequestListener;
import com.seltanix.network.api.APIResult;
import com.seltanix.view.ui.PullToRefreshBase;
import com.seltanix.view.ui.PullToRefreshListView;
import com.seltanix.view.widget.MyDialog;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * 车源管理中的在售车等各状态车源，都在这个界面
 * 
 */
public class MineCarStatusActivity extends BaseActivity {
	private View mInc_choose;
	public static final int DAIBAN_YEARCHECK = 1;
	public static final int DAIBAN_GUOHU = 2;
	public static final int DAIBAN_WZ = 3;
	public static final int DAIBAN_QIANCHU = 4;

	private PullToRefreshListView mPl_mine_carstatusListView;
	private MineCarStatusAdapter mCarStatusAdapter;
	private ImageView ib_add_qiugou;
	/**
	 * Status code sent with each request; it defaults to 1 and is replaced by a nonzero "type"
	 * extra or by the code of the picked status, and 7 turns on the clear button.
	 */
	private int type = 1;
	/**
	 * Count of items already loaded, used as the start of the next request; setting it to 0 makes
	 * the next load replace the list.
	 */
	private int offset = 0;
	/**
	 * The same list object is given to the adapter, so adding to it here changes what the adapter
	 * shows.
	 */
	private ArrayList<MainOrigin> mShowOrigin = new ArrayList<MainOrigin>();
	private RelativeLayout mRll_carstatus;
	private View mDefualtView;
	private ImageView iv_default_pic;
	private TextView tv_default_two;
	private TextView mTv_status_cheak_failure;
	private TextView mTv_status_checking;
	private TextView mTv_status_demand_car;
	private TextView mTv_status_online;
	private TextView mTv_status_lined;
	/**
	 * Stays null until a status is picked, unless the intent's type is 7; onClickOneKeyClean acts
	 * only when it is CHECK_GUOQI.
	 */
	private CarStatus mCarStatus;
	private MyDialog myDialog;

	@Override
	protected void findViewById() {
		mDefualtView = findViewById(R.id.default_list);
		iv_default_pic = (ImageView) findViewById(R.id.iv_default_pic);
		tv_default_two = (TextView) findViewById(R.id.tv_default_two);
		findViewById(R.id.btn_query).setVisibility(View.GONE);
		iv_default_pic.setBackgroundResource(R.drawable.no_car_bg);
		tv_default_two.setText(getResources().getString(R.string.default_addcar_txt));
		mPl_mine_carstatusListView = (PullToRefreshListView) findViewById(R.id.pl_mine_carstatus);
		mInc_choose = findViewById(R.id.inc_choose);
		mRll_carstatus = (RelativeLayout) findViewById(R.id.rll_carstatus);
		mTv_status_online = (TextView) findViewById(R.id.tv_status_zaishou);
		mTv_status_cheak_failure = (TextView) findViewById(R.id.tv_status_guoqi);
		mTv_status_demand_car = (TextView) findViewById(R.id.tv_status_demand_car);
		mTv_status_lined = (TextView) findViewById(R.id.tv_status_sold);
		mTv_status_checking = (TextView) findViewById(R.id.tv_status_checking);
		mTv_status_online.setOnClickListener(this);
		mTv_status_cheak_failure.setOnClickListener(this);
		mTv_status_demand_car.setOnClickListener(this);
		mTv_status_lined.setOnClickListener(this);
		mTv_status_checking.setOnClickListener(this);
		ib_add_qiugou = (ImageView) findViewById(R.id.ib_add_qiugou);
		myDialog = new MyDialog(this);
	}

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_mine_carstatus);
		// A missing extra reads as 0 and keeps type at 1; a type of 7 also presets mCarStatus so
		// the clear button works before any status is picked.
		int intentype = getIntent().getIntExtra("type", 0);
		if (intentype != 0) {
			this.type = intentype;
			if (type == 7) {
				mCarStatus = CarStatus.CHECK_GUOQI;
			}
		}
		// The trailing space matches the title text that setDialogClick writes later.
		String name = getIntent().getStringExtra("name");
		if (name == null) {
			name = "在售车 ";
		} else {
			name = name + " ";
		}
		Drawable drawbleMid = getResources().getDrawable(R.drawable.syq_down_icon);
		if (type == 7) {
			setTitleBarView(true, name, "一键清空", drawbleMid);
		} else {
			setTitleBarView(false, name, null, drawbleMid);
		}
	}

	@Override
	protected void processLogic() {
		initData();
	}

	@Override
	protected void setListener() {
		setPullrefreshlistener();
		ib_add_qiugou.setOnClickListener(this);
	}

	public void initData() {
		// Both callbacks below dismiss this dialog; a null result on success dismisses it but
		// leaves the refresh indicators running.
		UIUtils.showDialog(this, "正在加载", true);
		APIRequest.get(APIURL.getTypeUrl(type, offset, ""), new APIRequestListener(this) {

			@Override
			public void onSuccess(APIResult result) {
				UIUtils.dismissDialog();
				if (result != null) {
					// Offset 0 marks a fresh load, so old rows are cleared and "more data" is
					// allowed again before the new page is added.
					if (offset == 0) {
						mShowOrigin.clear();
						mPl_mine_carstatusListView.setHasMoreData(true);
						if (mCarStatusAdapter != null) {
							mCarStatusAdapter.notifyDataSetChanged();
						}
					}

					TypeToken<ArrayList<MainOrigin>> main_data_Token = new TypeToken<ArrayList<MainOrigin>>() {
					};
					ArrayList<MainOrigin> main_datas = result.getArray(main_data_Token);
					if (main_datas != null) {
						if (main_datas.size() > 0) {
							// The offset moves forward by the number of rows received, e.g. 0 plus
							// 10 rows makes the next request start at 10.
							offset = offset + main_datas.size();
							mShowOrigin.addAll(main_datas);
							// This checks the total loaded, not the page size, so pull-up loading
							// is turned off once fewer than 5 rows exist in all.
							if (mShowOrigin.size() < 5) {
								mPl_mine_carstatusListView.setHasMoreData(false);
							}
							// The adapter is built on the first non-empty response, and later
							// responses pass the list again through setData.
							if (mCarStatusAdapter == null) {
								mCarStatusAdapter = new MineCarStatusAdapter(mShowOrigin, MineCarStatusActivity.this, mRll_carstatus, false);
								mPl_mine_carstatusListView.getRefreshableView().setAdapter(mCarStatusAdapter);
								mPl_mine_carstatusListView.getRefreshableView().setEmptyView(mDefualtView);
							} else if (mCarStatusAdapter != null) {
								mCarStatusAdapter.setData(mShowOrigin);
								mCarStatusAdapter.notifyDataSetChanged();
							}
						} else {
							// An empty page shows the default view when nothing has been loaded,
							// and otherwise means the end of the list was reached.
							if (mCarStatusAdapter != null)
								mCarStatusAdapter.notifyDataSetChanged();
							if (mShowOrigin != null && mShowOrigin.size() <= 0) {
								mPl_mine_carstatusListView.getRefreshableView().setEmptyView(mDefualtView);
							} else {
								Toast.makeText(MineCarStatusActivity.this, "没有更多数据了", Toast.LENGTH_SHORT).show();
							}
						}
					}
					// Both indicators are closed whichever gesture started the load.
					mPl_mine_carstatusListView.onPullDownRefreshComplete();
					mPl_mine_carstatusListView.onPullUpRefreshComplete();

				}
			}

			@Override
			public void onGetDataFailed(String msg, int statusCode) {
				// On failure offset and the list are left as they were, so the next pull-up asks
				// for the same page again.
				UIUtils.dismissDialog();
				Toast.makeText(MineCarStatusActivity.this, msg, Toast.LENGTH_SHORT).show();
				mPl_mine_carstatusListView.onPullDownRefreshComplete();
				mPl_mine_carstatusListView.onPullUpRefreshComplete();
			}
		});
	}

	public void setPullrefreshlistener() {
		// Loading more needs an explicit pull-up, since loading on scroll to the bottom is off.
		mPl_mine_carstatusListView.setPullLoadEnabled(true);
		mPl_mine_carstatusListView.setScrollLoadEnabled(false);
		mPl_mine_carstatusListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				StringUtils.showLastPullTime("MineCar", mPl_mine_carstatusListView);
				// Resetting offset before loading makes the pull-down replace the list instead of
				// adding to it.
				offset = 0;

				initData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// This continues from the current offset, and the indicators are closed as soon as
				// the request is sent, not when it returns.
				initData();
				mPl_mine_carstatusListView.onPullDownRefreshComplete();
				mPl_mine_carstatusListView.onPullUpRefreshComplete();
			}
		});
		mPl_mine_carstatusListView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The clicked position is used directly on the adapter, and the row's origin id
				// opens the car detail screen.
				MainOrigin mainOrigin = (MainOrigin) mCarStatusAdapter.getItem(position);
				NavigationHelper.gotoCarDetails(MineCarStatusActivity.this, mainOrigin.origin.id, false, false, true, false);
			}

		});

		titleBarMiddleTV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A title tap shows the picker if it is gone and hides it if it is visible.
				if (mInc_choose.getVisibility() == View.GONE) {
					mInc_choose.setVisibility(View.VISIBLE);
				} else if (mInc_choose.getVisibility() == View.VISIBLE) {
					mInc_choose.setVisibility(View.GONE);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		// The base class handles the click first, then the view id picks the action here.
		super.onClick(v);
		switch (v.getId()) {
		// This id arrives here only while setDialogClick has made this activity the button's
		// listener, which it does just for type 7.
		case R.id.titlebar_right:
			onClickOneKeyClean();
			break;
		case R.id.tv_status_zaishou:
			mCarStatus = CarStatus.ZAISHOU;
			setDialogClick();
			break;
		case R.id.tv_status_demand_car:
			mCarStatus = CarStatus.DEMAND_CAR;
			setDialogClick();
			break;
		case R.id.tv_status_checking:
			mCarStatus = CarStatus.CHECK_SHENHE;
			setDialogClick();
			break;
		case R.id.tv_status_guoqi:
			mCarStatus = CarStatus.CHECK_GUOQI;
			setDialogClick();
			break;
		case R.id.tv_status_sold:
			mCarStatus = CarStatus.SOLD;
			setDialogClick();
			break;
		case R.id.ib_add_qiugou:// 添加车源
			IntentTo(AddCarSourceActivity2.class);
			break;
		}
	}

	public void onClickOneKeyClean() {
		// Nothing happens unless the expired status is selected and at least one row is loaded.
		if (mCarStatus == CarStatus.CHECK_GUOQI && mShowOrigin != null && mShowOrigin.size() > 0) {
			myDialog.toShow();
			myDialog.setTitle("一键清空");
			myDialog.setMessage("确认一键清空已过期车源吗?");
			myDialog.setButtonName("取消", "确定");
			myDialog.showTwoBtn();
			// The onEdit callback only closes the dialog, leaving the data untouched.
			myDialog.onEdit(new MyDialog.DialogEditListener() {
				@Override
				public void onEitdClick(View v) {
					myDialog.dismiss();
				}

			});
			myDialog.OnSure(new MyDialog.DialogSureListener() {

				@Override
				public void OnSureClick(View v) {
					myDialog.dismiss();
					showProgressDialog("马上好了...");
					// After a successful delete, offset is reset and the list reloaded; on failure
					// the current rows stay as they are.
					APIRequest.delete(APIURL.ORIGINS_ONEKEY_CLEAN, new APIRequestListener(MineCarStatusActivity.this) {
						@Override
						public void onSuccess(APIResult result) {
							closeProgressDialog();
							offset = 0;
							initData();
						}

						@Override
						public void onGetDataFailed(String txt, int errorNo) {
							closeProgressDialog();
							Toast.makeText(MineCarStatusActivity.this,txt, Toast.LENGTH_SHORT).show();
						}
					});
				}
			});
		}
	}

	public void setDialogClick() {
		// The title shows the status description with the same trailing space used at startup.
		titleBarMiddleTV.setText(mCarStatus.getDesc() + " ");
		mInc_choose.setVisibility(View.GONE);
		// Any code other than 7 hides the button and removes its listener, so the clear action
		// cannot be reached for other statuses.
		type = mCarStatus.getCode();
		if (type == 7) {
			titleBarRightBTN.setText("一键清空");
			titleBarRightBTN.setVisibility(View.VISIBLE);
			titleBarRightBTN.setOnClickListener(this);

		} else {
			titleBarRightBTN.setVisibility(View.INVISIBLE);
			titleBarRightBTN.setOnClickListener(null);
		}
		// A new status starts from offset 0, so its rows replace those of the previous status.
		offset = 0;
		initData();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result 1024 or a cancel (as on back press) reloads from the first page so
		// edits made on the next screen show up.
		if (resultCode == 1024 || resultCode == RESULT_CANCELED) {
			offset = 0;
			initData();
		}
	}
}
