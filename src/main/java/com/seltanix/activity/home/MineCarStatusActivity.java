/*
 * Lists the user's car sources filtered by a status code, loading them page by page with a running
 * item offset and pull-to-refresh. The status starts from the "type" intent extra and changes when
 * the user picks one of the status tabs in the drop-down opened from the title; setDialogClick
 * then stores the new code, resets the offset and reloads. initData is the single loader: an
 * offset of 0 means the response replaces the list kept in mShowOrigin, and any other offset
 * appends to it. processLogic starts the first load, and a result of 1024 or a cancelled result
 * from a started activity reloads from the start.
 */
package com.seltanix.activity.home;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.seltanix.R;
import com.seltanix.activity.home.adapter.CarStatusAdapter;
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
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class MineCarStatusActivity extends BaseActivity {

    private PullToRefreshListView mPl_mine_carstatusListView;
    private CarStatusAdapter mCarStatusAdapter;
    /**
     * Status code sent to the server; it is 1 unless the intent or a tab choice sets another.
     */
    private int type = 1;
    private TextView tv_default_two;
    private Button btn_query;
    private View mDefualtView;
    private TextView mTv_status_online, mTv_status_cheak_failure, mTv_status_demand_car, mTv_status_lined, mTv_status_checking;
    private View mInc_choose;
    private CarStatus mCarStatus;
    private ImageView iv_default_pic;
    /**
     * Number of items already loaded, sent as the paging position; it grows by the size of each
     * response.
     */
    private int offset = 0;
    private RelativeLayout mRll_carstatus;
    /**
     * List shared by reference with CarStatusAdapter, so it has to be cleared and filled in place.
     */
    private ArrayList<MainOrigin> mShowOrigin = new ArrayList<MainOrigin>();

    @Override
    protected void findViewById() {

        mDefualtView = this.findViewById(R.id.default_list);
        iv_default_pic = (ImageView) findViewById(R.id.iv_default_pic);
        tv_default_two = (TextView) findViewById(R.id.tv_default_two);
        btn_query = (Button) findViewById(R.id.btn_query);
        //初始化默认视图
        iv_default_pic.setBackgroundResource(R.drawable.car_default_bg);
        tv_default_two.setText(getResources().getString(R.string.default_addcar_txt));
        // btn_query in the empty placeholder goes through onClick, which opens
        // AddCarSourceActivity.
        btn_query.setOnClickListener(this);
        btn_query.setBackgroundResource(R.drawable.default_addcar);

        mPl_mine_carstatusListView = (PullToRefreshListView) findViewById(R.id.pl_mine_carstatus);
        mInc_choose = findViewById(R.id.inc_choose);
        mRll_carstatus = (RelativeLayout) findViewById(R.id.rll_carstatus);
        mTv_status_online = (TextView) findViewById(R.id.tv_status_online);
        mTv_status_cheak_failure = (TextView) findViewById(R.id.tv_status_cheak_failure);
        mTv_status_demand_car = (TextView) findViewById(R.id.tv_status_demand_car);
        mTv_status_lined = (TextView) findViewById(R.id.tv_status_lined);
        mTv_status_checking = (TextView) findViewById(R.id.tv_status_checking);

        mTv_status_online.setOnClickListener(this);
        mTv_status_cheak_failure.setOnClickListener(this);
        mTv_status_demand_car.setOnClickListener(this);
        mTv_status_lined.setOnClickListener(this);
        mTv_status_checking.setOnClickListener(this);
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_mine_carstatus);
        // A missing "type" extra, or one equal to 0, keeps the default code 1.
        int intentype = getIntent().getIntExtra("type", 0);
        if (intentype != 0) {
            type = intentype;
        }
        String name = getIntent().getStringExtra("name");
        // The name becomes the title with a trailing space before the middle drawable; without a
        // name the title reads "在售车".
        if (name == null) {
            name = "在售车 ";
        } else {
            name = name + " ";
        }
        Drawable drawbleMid = getResources().getDrawable(R.drawable.syq_down_icon);
        setTitleBarView(false, name, null, drawbleMid);
    }

    @Override
    protected void processLogic() {
        initData();
    }

    @Override
    protected void setListener() {
        setPullrefreshlistener();
    }

    /**
     * 按当前状态分页加载车源
     */
    public void initData() {
        UIUtils.showDialog(this, "正在加载", true);
        // offset is read when the URL is built and read again when the response arrives, so it
        // must not change while a request is pending.
        APIRequest.get(APIURL.getTypeUrl(type, offset, ""), new APIRequestListener(this) {

            @Override
            public void onSuccess(APIResult result) {
                UIUtils.dismissDialog();

                // A response for offset 0 clears the old rows and turns loading more back on
                // before the new rows are added.
                if (offset == 0) {
                    mShowOrigin.clear();
                    mPl_mine_carstatusListView.setHasMoreData(true);
                    if (mCarStatusAdapter != null) {
                        mCarStatusAdapter.notifyDataSetChanged();
                    }
                }

                com.google.gson.reflect.TypeToken<ArrayList<MainOrigin>> main_data_Token = new com.google.gson.reflect.TypeToken<ArrayList<MainOrigin>>() {
                };
                ArrayList<MainOrigin> main_datas = result.getArray(main_data_Token);
                // A null result adds nothing, but the indicators are still reset below.
                if (main_datas != null) {
                    if (main_datas.size() > 0) {
                        // Example: a first response of 3 items moves offset to 3 and leaves 3
                        // rows, fewer than 5, so loading more is turned off; a first response of
                        // 10 items moves offset to 10 and leaves it on.
                        offset += main_datas.size();
                        mShowOrigin.addAll(main_datas);

                        if (mShowOrigin.size() < 5) {
                            mPl_mine_carstatusListView.setHasMoreData(false);
                        }

                        // The adapter is built on the first non-empty response, with the
                        // placeholder as its empty view; later responses pass the same list again
                        // and send a change notice.
                        if (mCarStatusAdapter == null) {
                            mCarStatusAdapter = new CarStatusAdapter(mShowOrigin, MineCarStatusActivity.this, mRll_carstatus, false);
                            mPl_mine_carstatusListView.getRefreshableView().setAdapter(mCarStatusAdapter);
                            mPl_mine_carstatusListView.getRefreshableView().setEmptyView(mDefualtView);
                        } else if (mCarStatusAdapter != null) {
                            mCarStatusAdapter.setData(mShowOrigin);
                            mCarStatusAdapter.notifyDataSetChanged();
                        }
                    } else {
                        if (mCarStatusAdapter != null) {
                            mCarStatusAdapter.notifyDataSetChanged();
                        }
                        // An empty response with rows already shown means the end was reached;
                        // with no rows, the placeholder becomes the empty view.
                        if (mShowOrigin == null || mShowOrigin.size() > 0) {
                            Toast.makeText(MineCarStatusActivity.this, "没有更多数据了", Toast.LENGTH_SHORT).show();
                        } else {
                            mPl_mine_carstatusListView.getRefreshableView().setEmptyView(mDefualtView);
                        }
                    }
                }

                mPl_mine_carstatusListView.onPullDownRefreshComplete();
                mPl_mine_carstatusListView.onPullUpRefreshComplete();
            }

            @Override
            public void onGetDataFailed(String msg, int code) {
                UIUtils.dismissDialog();
                // The server's message is shown; rows and offset stay as they were, so a retry
                // asks for the same position.
                Toast.makeText(MineCarStatusActivity.this, msg, Toast.LENGTH_SHORT).show();
                mPl_mine_carstatusListView.onPullDownRefreshComplete();
                mPl_mine_carstatusListView.onPullUpRefreshComplete();
            }
        });
    }

    public void setPullrefreshlistener() {
        mPl_mine_carstatusListView.setPullLoadEnabled(true);
        // Only pulling up loads more; reaching the bottom by scrolling does not.
        mPl_mine_carstatusListView.setScrollLoadEnabled(false);
        mPl_mine_carstatusListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            /* 下拉刷新 */
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // 刷新最后更新的时间
                StringUtils.showLastPullTime("MineCar", mPl_mine_carstatusListView);
                // Resetting before the call makes the response replace the list.
                offset = 0;
                initData();
            }

            /* 上拉刷新 */
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

                initData();
                // The indicators are closed at once here; the response closes them again when it
                // arrives.
                mPl_mine_carstatusListView.onPullDownRefreshComplete();
                mPl_mine_carstatusListView.onPullUpRefreshComplete();
            }
        });

        mPl_mine_carstatusListView.getRefreshableView().setOnItemClickListener(
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        // The row's MainOrigin comes from the adapter, and its origin id picks
                        // which car detail screen opens.
                        MainOrigin mainOrigin = (MainOrigin) mCarStatusAdapter.getItem(position);
                        NavigationHelper.gotoCarDetails(MineCarStatusActivity.this, mainOrigin.origin.id, false, false, true, false);
                    }
                });

        titleBarMiddleTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the middle title text opens or closes the status drop-down.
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
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_status_online://在售车
                // Each status tab picks a CarStatus value and leaves the rest to setDialogClick.
                mCarStatus = CarStatus.ZAISHOU;
                setDialogClick();
                break;
            case R.id.tv_status_cheak_failure://审核失败
                mCarStatus = CarStatus.CHECK_FAILURE;
                setDialogClick();
                break;
            case R.id.tv_status_demand_car://求购车源
                mCarStatus = CarStatus.DEMAND_CAR;
                setDialogClick();
                break;
            case R.id.tv_status_lined://已下线
                mCarStatus = CarStatus.CHECK_GUOQI;
                setDialogClick();
                break;
            case R.id.tv_status_checking://审核中
                mCarStatus = CarStatus.CHECKING;
                setDialogClick();
                break;
            case R.id.btn_query://发布车源
                this.IntentTo(AddCarSourceActivity.class);
                break;
        }
    }

    public void setDialogClick() {
        // The title shows the chosen status text, the drop-down closes, and the list restarts from
        // offset 0 under the new code.
        titleBarMiddleTV.setText(mCarStatus.getDesc() + " ");
        mInc_choose.setVisibility(View.GONE);
        type = mCarStatus.getCode();
        offset = 0;
        initData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning with a cancel also reloads from the start.
        if ((resultCode == 1024) || (resultCode == RESULT_CANCELED)) {
            offset = 0;
            initData();
        }
    }
}
