/*
 * Lists the cars bound to one customer, whose name, phone and id arrive as intent extras, and lets
 * the user open, add or delete them. initData fetches the list from the server and fills
 * mShowSingleEntities, the same list object that CustomerBindCarAdapter renders, so each change to
 * it is followed by notifyDataSetChanged. The static AppConstant.isReflash flag decides when to
 * reload: processLogic loads only while it is false, and onResume reloads while it is true,
 * clearing the old rows first through isNeedRestart. A click opens AddCarSourceActivity2 or the
 * car details, and a long click confirms and sends a delete request.
 */
package com.seltanix.activity.customer;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltanix.R;
import com.seltanix.activity.base.BaseActivity;
import com.seltanix.activity.carsource.AddCarSourceActivity2;
import com.seltanix.activity.carsource.publishcar.AddCarSourceActivity3;
import com.seltanix.activity.home.NavigationHelper;
import com.seltanix.common.constants.APIURL;
import com.seltanix.common.constants.AppConstant;
import com.seltanix.common.entity.Origin;
import com.seltanix.network.api.APIRequest;
import com.seltanix.network.api.APIRequestListener;
import com.seltanix.network.api.APIResult;
import com.seltanix.view.ui.PullToRefreshListView;
import com.seltanix.view.widget.MyDialog;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 客户绑定车源列表
 */
public class CustomerBindCarActivity extends BaseActivity {

    private PullToRefreshListView mPl_mine_carstatusListView;
    private CustomerBindCarAdapter mAdapter;
    /**
     * Handed by reference to the adapter when the adapter is first created; later loads and
     * deletes change this same list rather than replacing it, which is why notifyDataSetChanged
     * alone refreshes the rows.
     */
    private List<Origin> mShowSingleEntities = new ArrayList<>();
    /**
     * Placeholder layout set as the list's empty view when a load returns no cars or the last car
     * is deleted.
     */
    private View mDefualtView;
    private ImageView iv_default_pic;
    private TextView tv_default_two;
    private Button btn_query;
    private ImageView ib_add_qiugou;

    private MyDialog myDialog;

    /**
     * 客户信息
     */
    private String customer_name;
    private String customer_tel;
    private String customId;

    @Override
    protected void findViewById() {
        mDefualtView = findViewById(R.id.default_list);
        iv_default_pic = (ImageView) findViewById(R.id.iv_default_pic);
        tv_default_two = (TextView) findViewById(R.id.tv_default_two);
        btn_query = (Button) findViewById(R.id.btn_query);
        btn_query.setVisibility(View.GONE);
        iv_default_pic.setBackgroundResource(R.drawable.no_car_bg);//暂无关联车源
        tv_default_two.setText("暂无关联车源");
        ib_add_qiugou = (ImageView) findViewById(R.id.ib_add_qiugou);

        btn_query.setOnClickListener(this);
        btn_query.setBackgroundResource(R.drawable.default_addcar);
        mPl_mine_carstatusListView = (PullToRefreshListView) findViewById(R.id.pl_mine_carstatus);
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_mine_carstatus);
        setTitleBarView(true, "绑定车源", "添加", null);
    }

    @Override
    protected void processLogic() {
        // Kept only to forward to the add-car and item-click screens; each is null if the caller
        // did not put that extra.
        customer_name = getIntent().getStringExtra("customer_name");
        customer_tel = getIntent().getStringExtra("customer_tel");
        customId = getIntent().getStringExtra("customId");

        myDialog = new MyDialog(this);

        // When the flag is already true the load is left to onResume, which runs it with
        // isNeedRestart set.
        if (!AppConstant.isReflash) {
            initData();
        }
    }

    @Override
    protected void setListener() {
        setListViewListener();
        ib_add_qiugou.setOnClickListener(this);
    }

    /**
     * 关闭listview的刷新加载，并设置点击与长按监听
     */
    private void setListViewListener() {
        // Pull-to-refresh, pull-to-load and scroll loading are all switched off, so the list
        // changes only through initData and the delete callback.
        mPl_mine_carstatusListView.setPullLoadEnabled(false);
        mPl_mine_carstatusListView.setPullRefreshEnabled(false);
        mPl_mine_carstatusListView.setScrollLoadEnabled(false);
        setOnItemClick();
        setOnitemLongClick();
    }

    /**
     * Sends a GET built by APIURL.getCustomerBind from the customer id and the fixed second
     * argument 2, and appends the parsed cars to mShowSingleEntities.
     */
    private void initData() {
        showProgressDialog("马上好了...");
        APIRequest.get(APIURL.getCustomerBind(customId, 2), new APIRequestListener(this) {
            @Override
            public void onSuccess(APIResult result) {
                closeProgressDialog();
                if (result != null) {
                    // Clearing the shared flag here makes later resumes skip the reload until
                    // something sets the flag again.
                    AppConstant.isReflash = false;
                    // Set only by onResume; without clearing here a reload would append the fresh
                    // rows after the old ones and duplicate them.
                    if (isNeedRestart) {
                        mShowSingleEntities.clear();
                        isNeedRestart = false;
                    }
                    // The anonymous TypeToken subclass keeps the generic type so the result parses
                    // as a list of Origin.
                    TypeToken<ArrayList<Origin>> qiugouToken = new TypeToken<ArrayList<Origin>>() {
                    };
                    ArrayList<Origin> cars = result.getArray(qiugouToken);
                    // A null or empty array shows the default view and refreshes the adapter if
                    // it exists.
                    if (cars != null && cars.size() >0) {
                        mShowSingleEntities.addAll(cars);
                        // The adapter is created on the first non-empty load and attached to the
                        // inner ListView; later loads reuse it.
                        if (mAdapter == null) {
                            mAdapter = new CustomerBindCarAdapter(mShowSingleEntities, mContext);
                            mPl_mine_carstatusListView.getRefreshableView().setAdapter(mAdapter);
                        } else {
                            mAdapter.notifyDataSetChanged();
                        }
                    }else {
                        if (mAdapter != null) {
                            mAdapter.notifyDataSetChanged();
                        }
                        // The ListView shows this view whenever its adapter is null or has no
                        // rows.
                        mPl_mine_carstatusListView.getRefreshableView().setEmptyView(mDefualtView);
                    }
                }
            }

            @Override
            public void onGetDataFailed(String msg, int code) {
                closeProgressDialog();
                showBaseToast(msg);
            }
        });
    }

    /**
     * True only from the moment onResume decides to reload until the next successful response,
     * which clears the list once before appending.
     */
    private boolean isNeedRestart = false;

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads from scratch whenever the shared flag is set on returning to this screen; the
        // flag is cleared on success, so further resumes do not reload again.
        if (AppConstant.isReflash) {
            isNeedRestart = true;
            initData();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // The title bar's right button and the add icon both start AddCarSourceActivity3 with
            // the customer's name, phone and id.
            case R.id.titlebar_right:
            case R.id.ib_add_qiugou://添加
                Intent intent = new Intent();
                intent.putExtra("customer_name", customer_name);
                intent.putExtra("customer_tel", customer_tel);
                intent.putExtra("customId", customId);
                intent.setClass(this, AddCarSourceActivity3.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * listview的点击事件
     */
    private void setOnItemClick() {
        mPl_mine_carstatusListView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final Origin origin = (Origin) mAdapter.getItem(position);

                // Status 6 opens AddCarSourceActivity2 with the customer extras plus the car id;
                // any other status opens the car details through NavigationHelper with the fixed
                // flags false, false, true, false.
                if (origin.status == 6) {
                    Intent intent = new Intent();
                    intent.putExtra("customer_name", customer_name);
                    intent.putExtra("customer_tel", customer_tel);
                    intent.putExtra("customId", customId);
                    intent.putExtra("carId", origin.id);
                    intent.setClass(CustomerBindCarActivity.this, AddCarSourceActivity2.class);
                    startActivity(intent);
                } else {
                    NavigationHelper.gotoCarDetails(CustomerBindCarActivity.this, origin.id, false, false, true, false);
                }
            }
        });
    }

    private void setOnitemLongClick() {
        mPl_mine_carstatusListView.getRefreshableView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Returning true consumes the long press so no item click follows; a null row
                // returns false and leaves normal handling to continue.
                final Origin origin = (Origin) mAdapter.getItem(position);
                if (origin != null) {
                    // The single MyDialog instance is shown and then given its message, button
                    // labels and both listeners again on every long press, so the listeners always
                    // capture the row just pressed.
                    myDialog.toShow();
                    myDialog.setMessage("是否删除该车信息?");
                    myDialog.setButtonName("取消", "确定");
                    myDialog.showTwoBtn();
                    myDialog.onEdit(new MyDialog.DialogEditListener() {
                        @Override
                        public void onEitdClick(View v) {
                            myDialog.dismiss();
                        }
                    });
                    myDialog.OnSure(new MyDialog.DialogSureListener() {
                        @Override
                        public void OnSureClick(View v) {
                            // The car id is appended directly to APIURL.DeleteCar to form the
                            // delete path.
                            APIRequest.delete(APIURL.DeleteCar + origin.id, new APIRequestListener(CustomerBindCarActivity.this) {
                                @Override
                                public void onSuccess(APIResult result) {
                                    // Removes the row by object equality from the shared list, so
                                    // it disappears without reloading from the server; if it was
                                    // the last one, the empty view is installed.
                                    mShowSingleEntities.remove(origin);
                                    mAdapter.notifyDataSetChanged();
                                    showBaseToast("删除成功");
                                    if (mShowSingleEntities.size() == 0) {
                                        mPl_mine_carstatusListView.getRefreshableView()
                                                .setEmptyView(mDefualtView);
                                    }
                                }

                                @Override
                                public void onGetDataFailed(String msg, int code) {
                                    showBaseToast(msg);
                                }
                            });
                            // The dialog closes right after the request is sent, without waiting
                            // for the response; the toast then reports the outcome.
                            myDialog.dismiss();
                        }
                    });
                    return true;
                }
                return false;
            }
        });
    }
}
