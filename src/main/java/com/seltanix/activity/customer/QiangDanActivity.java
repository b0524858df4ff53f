/*
 * Shows a pull-to-refresh list of personal-customer leads fetched from the server, a detail panel
 * for the tapped lead in the same screen, and a button that sends a grab request for it. initData
 * fetches the list and hands it to mHandler as message 2, which fills QiangdanAdapter. toQiangDan
 * fires the grab request and also starts polling with message 1; the request callbacks only write
 * singleStatus, qdSingleId, qdTel and errorMsg, and the poll loop reads them to show the success
 * or failure dialog. The isShowInfo flag decides what the back key, the back title button and the
 * right title button do.
 */
package com.seltanix.activity.customer;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.seltanix.R;
import com.seltanix.activity.base.BaseActivity;
import com.seltanix.activity.webview.WebViewActivity;
import com.seltanix.common.constants.APIURL;
import com.seltanix.common.entity.SingleEntity;
import com.seltanix.common.entity.SingleObj;
import com.seltanix.common.utils.FontsManager;
import com.seltanix.common.utils.StringUtils;
import com.seltanix.common.utils.UIUtils;
import com.seltanix.network.api.APIRequest;
import com.seltanix.network.api.APIRequestListener;
import com.seltanix.network.api.APIResult;
import com.seltanix.view.ui.PullToRefreshBase;
import com.seltanix.view.ui.PullToRefreshListView;
import com.seltanix.view.widget.MyDialog;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人客户抢单
 */
public class QiangDanActivity extends BaseActivity {

    // =======================个人客户抢单列表=================================
    private ArrayList<SingleEntity> singleList;
    private PullToRefreshListView listView_qd;
    private LinearLayout layout_no_data;
    /**
     * Detail panel; it and listView_qd are always toggled together so that only one of them is
     * visible.
     */
    private LinearLayout layout_qiangdan_info;
    /**
     * Inflated with no parent, so its three text views exist without being part of the window.
     */
    private LinearLayout layout_shengyu;
    private LinearLayout layout_car_miles;
    private TextView text_need;
    private TextView text_city;
    private TextView text_brand;
    private TextView text_regist_date;
    private TextView text_miless;
    private TextView text_price;
    private TextView text_car_desc;
    private TextView text_car_txt;
    private TextView text_regist_txt;
    private Button btn_sure;
    private TextView text_customer_name;
    private TextView text_customer_tel;
    private QiangdanAdapter mAdapter;
    private LinearLayout rootLayout;

    private TextView text_shengyu1;
    private TextView text_shengyu2;
    private TextView text_shengyu3;

    private MyDialog myDialog;
    /**
     * Copied from the server reply; 0 shows the no-data layout, anything else hides it.
     */
    private int has_single;

    // 抢单成功以后的用户id
    private String qdSingleId;
    /**
     * Phone number returned by a successful grab request, used by the dial button in the success
     * dialog.
     */
    private String qdTel;
    // 记录下当前点击的
    private SingleEntity single;
    // 是否在抢单详情页面
    private boolean isShowInfo;

    //记录抢单是否成功
    private int singleStatus;

    /**
     * Message from the last failed grab request; kept across attempts, so a later failure with no
     * message reuses it.
     */
    private String errorMsg;

    // 页面不可见时是否有未完成的抢单结果检查
    private boolean pollPending;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_qiangdan);
        // Title "个人客户抢单" with a right-hand button labelled "刷新"; the same title is restored each
        // time the detail panel closes.
        setTitleBarView(true, "个人客户抢单", "刷新", null);
    }

    @Override
    protected void findViewById() {
        rootLayout = (LinearLayout) findViewById(R.id.rootLayout);
        // Applies the app font to the whole tree once; adapter rows get the same call in getView.
        FontsManager.changeFonts(rootLayout, QiangDanActivity.this);

        listView_qd = (PullToRefreshListView) findViewById(R.id.qd_refreshlist);
        layout_no_data = (LinearLayout) findViewById(R.id.layout_no_data);
        layout_qiangdan_info = (LinearLayout) findViewById(R.id.layout_qiangdan_info);
        layout_car_miles = (LinearLayout) findViewById(R.id.layout_car_miles);
        text_need = (TextView) findViewById(R.id.text_need);
        text_city = (TextView) findViewById(R.id.text_city);
        text_brand = (TextView) findViewById(R.id.text_brand);
        text_regist_date = (TextView) findViewById(R.id.text_regist_date);
        text_miless = (TextView) findViewById(R.id.text_miless);
        text_price = (TextView) findViewById(R.id.text_price);
        text_car_desc = (TextView) findViewById(R.id.text_car_desc);
        text_car_txt = (TextView) findViewById(R.id.text_car_txt);
        text_regist_txt = (TextView) findViewById(R.id.text_regist_txt);
        btn_sure = (Button) findViewById(R.id.btn_sure);
        text_customer_name = (TextView) findViewById(R.id.text_customer_name);
        text_customer_tel = (TextView) findViewById(R.id.text_customer_tel);

        // The inflater is used only for layout_shengyu, which is looked up here rather than
        // through setContentView.
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layout_shengyu = (LinearLayout) inflater.inflate(R.layout.item_qiangdan_shengyu, null);
        text_shengyu1 = (TextView) layout_shengyu.findViewById(R.id.text_shengyu1);
        text_shengyu2 = (TextView) layout_shengyu.findViewById(R.id.text_shengyu2);
        text_shengyu3 = (TextView) layout_shengyu.findViewById(R.id.text_shengyu3);
    }

    @Override
    protected void processLogic() {
        // One dialog instance is reused for both the success and the failure prompt, so each
        // prompt resets title, message, buttons and listeners.
        myDialog = new MyDialog(QiangDanActivity.this);
    }

    @Override
    protected void onResume() {
        // Reloads the first page on every resume, which also closes the detail panel because
        // initData resets it.
        super.onResume();
        setTitleBarView(true, "个人客户抢单", "刷新", null);
        initData(0);
        // Resumes a poll that onStop interrupted; message 1 is sent at once, so a result that
        // arrived while stopped is shown immediately.
        if (pollPending) {
            pollPending = false;
            mHandler.sendEmptyMessage(1);
        }
    }

    @Override
    protected void setListener() {
        btn_sure.setOnClickListener(this);
        listView_qd.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getItemAtPosition accounts for header and footer rows; the instanceof check
                // skips them because they hold no SingleEntity.
                Object obj = listView_qd.getRefreshableView().getItemAtPosition(position);
                if (obj != null && obj instanceof SingleEntity) {
                    try {
                        single = (SingleEntity) obj;
                        showQiangDanInfo(single);
                    } catch (Exception e) {
                    }
                }
            }
        });
        // Both pull directions call initData(0), so pulling up reloads the first page rather than
        // loading another one.
        listView_qd.setPullLoadEnabled(true);
        StringUtils.showLastPullTime("listView_qd", listView_qd);
        listView_qd.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                StringUtils.showLastPullTime("listView_qd", listView_qd);
                initData(0);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                initData(0);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // While the detail panel is open, back returns to the list instead of leaving the screen.
        if (isShowInfo) {
            layout_qiangdan_info.setVisibility(View.GONE);
            listView_qd.setVisibility(View.VISIBLE);
            isShowInfo = false;
            setTitleBarView(true, "个人客户抢单", "刷新", null);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mHandler != null) {
            // Checked before removeCallbacksAndMessages, which would otherwise drop the queued
            // check; the OR keeps a flag that an earlier stop set and onResume has not yet
            // cleared.
            pollPending = pollPending || mHandler.hasMessages(1);
            // Removes every queued message, including a pending list update (message 2); onResume
            // refetches the list, so it is rebuilt.
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 抢单
            case R.id.btn_sure:
                // Acts on the field single, the lead last tapped, not on any argument from the
                // view.
                toQiangDan(single);
                break;
            case R.id.titlebar_back:
                if (isShowInfo) {
                    layout_qiangdan_info.setVisibility(View.GONE);
                    listView_qd.setVisibility(View.VISIBLE);
                    isShowInfo = false;
                    setTitleBarView(true, "个人客户抢单", "刷新", null);
                } else {
                    finish();
                }
                break;
            // The same right title button means refresh on the list and opens the rules web page
            // on the detail panel, matching the labels set by setTitleBarView.
            case R.id.titlebar_right:
                if (!isShowInfo) { // 在抢单列表时，是刷新按钮
                    initData(0);
                } else { // 在抢单详情时，是规则按钮
                    Intent intent = new Intent(this, WebViewActivity.class);
                    intent.putExtra("link", APIURL.URL_WEB_QD_HELP);
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

    private void showQiangDanInfo(SingleEntity single) {
        if (single != null) {

            // need 1 marks a buy request; every other value is shown as a car for sale with
            // mileage, plate date and price.
            if (single.need == 1) {// 求购信息， 求购类型为1
                // 详情界面的展示
                showQiangDanInfoQiuGou(single);
            } else {
                text_need.setBackgroundResource(R.drawable.qd_sell_bg);
                layout_car_miles.setVisibility(View.VISIBLE);
                text_car_txt.setText("车辆信息：");
                text_regist_txt.setText("上牌时间：");
                String des = single.descriptions;
                if (TextUtils.isEmpty(des)) {
                    des = "暂无描述";
                }
                text_car_desc.setText(des);

                try {
                    String date = single.regist_date;
                    if (TextUtils.isEmpty(date)) {
                        date = "不限";
                    }
                    text_regist_date.setText(date);
                    String mileStr = "";
                    int mile = single.miles;
                    // A mileage of 0 or less means no limit; otherwise StringUtils.mi2gl converts
                    // it and "万公里" is appended.
                    if (mile <= 0) {
                        mileStr = "不限";
                    } else {
                        mileStr = StringUtils.mi2gl(single.miles) + "万公里";
                    }
                    text_miless.setText(mileStr);

                    String priceStr = "";
                    Integer price = single.price;
                    // price is a boxed Integer and may be null; null, 0 and negatives all show
                    // "不限".
                    if (price != null && price > 0) {
                        priceStr = StringUtils.yuan2wy(single.price.intValue()) + "万元";
                    } else {
                        priceStr = "不限";
                    }
                    text_price.setText(priceStr);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // 城市名称
            text_city.setText(single.city_name);
            // 车型
            String carName = "";
            // A model name wins; otherwise brand and series are joined with a space, e.g. brand
            // "A" and series "B" give "A B", and with neither the text is empty.
            if (!TextUtils.isEmpty(single.model_name)) {
                carName = single.model_name;
            } else {
                if (!TextUtils.isEmpty(single.brand_name)) {
                    carName = single.brand_name + " ";
                }
                if (!TextUtils.isEmpty(single.series_name)) {
                    carName = carName + single.series_name;
                }
            }
            text_brand.setText(carName);
            text_customer_name.setText(single.customer_name);
            text_customer_tel.setText(single.customer_tel);
            listView_qd.setVisibility(View.GONE);
            layout_qiangdan_info.setVisibility(View.VISIBLE);
            isShowInfo = true;
            setTitleBarView(true, "抢单详情", "规则", null);

            // status 0 means the lead is still open, so only then can the button start a grab
            // request.
            if (single.status == 0) {
                btn_sure.setEnabled(true);
                btn_sure.setText("抢客户");
                btn_sure.setBackgroundResource(R.drawable.btn_normal);
            } else {
                btn_sure.setEnabled(false);
                btn_sure.setText("已抢");
                btn_sure.setBackgroundResource(R.drawable.btn_huise);
            }
        }
    }

    /**
     * Reuses the sale-car fields with different labels: the plate-date row shows the age range and
     * the mileage row is hidden.
     */
    private void showQiangDanInfoQiuGou(SingleEntity single) {
        if (single != null) {
            text_need.setBackgroundResource(R.drawable.qd_buy_bg);
            text_car_txt.setText("欲购车型：");
            text_regist_txt.setText("年       龄：");
            layout_car_miles.setVisibility(View.GONE);

            text_regist_date.setText(getQiuGouAgeStr(single));
            text_price.setText(getQiuGouPriceStr(single));

            String des = single.remarks;
            if (TextUtils.isEmpty(des)) {
                des = "暂无描述";
            }
            text_car_desc.setText(des);
        }
    }

    /**
     * 抢单成功
     */
    private void qiangDanSuccess(SingleEntity singleEntity, String singleId, String tel) {
        // Skips the dialog when the activity is already finishing, since a result may arrive after
        // the user has left.
        if (!isFinishing()) {
            myDialog.toShow();
            myDialog.setTitle("抢单成功！");
            myDialog.setMessage("请在2小时内拨打电话，完善抢单信息并发布，逾期将回收信息\n（抢单成功的信息在客户管理中查看）");
            myDialog.setButtonName("马上拨打", "查看客户信息");
            myDialog.showTwoBtn();
            // Opens CustomerMainActivity with the grabbed entity under the key "resouce" and
            // closes this screen.
            myDialog.OnSure(new MyDialog.DialogSureListener() {
                @Override
                public void OnSureClick(View v) {
                    Intent intent = new Intent(QiangDanActivity.this, CustomerMainActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("resouce", singleEntity);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    myDialog.dismiss();
                    finish();
                }
            });
            // ACTION_CALL dials at once instead of opening the dialer and needs the call-phone
            // permission; an empty number skips the call but the screen still closes.
            myDialog.onEdit(new MyDialog.DialogEditListener() {
                @Override
                public void onEitdClick(View v) {
                    if (!TextUtils.isEmpty(tel)) {
                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + tel));
                        startActivity(intent);
                    }
                    myDialog.dismiss();
                    finish();
                }
            });
        }
    }

    /**
     * 抢单失败
     */
    private void qiangDanFail() {
        if (!isFinishing()) {
            myDialog.toShow();
            myDialog.setTitle("抢单失败！");
            // Shows the server message when the failed request gave one, otherwise a default text.
            if (!TextUtils.isEmpty(errorMsg)) {
                myDialog.setMessage(errorMsg);
            } else {
                myDialog.setMessage("稍微慢了一点点，该信息已被抢走了");
            }
            myDialog.setSureName("继续抢单");
            myDialog.showRightBtn();
            myDialog.OnSure(new MyDialog.DialogSureListener() {
                @Override
                public void OnSureClick(View v) {
                    // Reloads the list so the lead that was lost shows its new status.
                    initData(0);
                    myDialog.dismiss();
                }
            });

        }
    }

    private void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    // =========================================
    // 获取抢单列表信息
    // =========================================
    private void initData(int page) {
        // Every load first returns to the list view and clears isShowInfo, so a refresh from any
        // state leaves the detail panel closed.
        layout_qiangdan_info.setVisibility(View.GONE);
        listView_qd.setVisibility(View.VISIBLE);
        isShowInfo = false;

        // The loading dialog is dismissed in both callbacks, so it never stays on screen after a
        // reply.
        UIUtils.showDialog(QiangDanActivity.this, "正在加载", true);
        APIRequest.get(APIURL.getQiangDanUrl(page), new APIRequestListener(this) {
            @Override
            public void onSuccess(APIResult result) {
                UIUtils.dismissDialog();
                if (result != null) {
                    SingleObj customer_datas = result.getObj(SingleObj.class);
                    if (customer_datas != null) {
                        // has_single and the list are read separately: the no-data view depends
                        // only on has_single, while the list is replaced only when it has rows.
                        has_single = customer_datas.has_single;
                        singleList = customer_datas.singleList;
                        if (has_single == 0) { // 没有单
                            layout_no_data.setVisibility(View.VISIBLE);
                        } else {
                            layout_no_data.setVisibility(View.GONE);
                        }
                        // An empty or missing list leaves the adapter's current rows in place and
                        // only shows a toast.
                        if (singleList != null && singleList.size() > 0) {
                            // The list goes through mHandler so the adapter is changed on the
                            // thread that created the handler, the main thread.
                            Message msg = mHandler.obtainMessage(2);
                            msg.obj = customer_datas.singleList;
                            msg.what = 2;
                            mHandler.sendMessage(msg);
                        } else {
                            showToast(getResources().getString(R.string.toast_nomore_data));
                        }
                    } else {
                        showToast(getResources().getString(R.string.toast_serverror));
                    }
                    // 结束ListView的刷新状态
                    listView_qd.onPullDownRefreshComplete();
                    // Both refresh states are ended because the same loader serves pull-down and
                    // pull-up.
                    listView_qd.onPullUpRefreshComplete();
                }
            }

            // On failure the list, has_single and the no-data view keep their previous state.
            @Override
            public void onGetDataFailed(String msg, int code) {
                UIUtils.dismissDialog();
                showToast(msg);
                // 结束ListView的刷新状态
                listView_qd.onPullDownRefreshComplete();
                listView_qd.onPullUpRefreshComplete();
            }
        });
    }

    /**
     * Returns a delay from 0 to 1799 ms for the first result check.
     */
    private int getRandom() {
        return (int) (Math.random() * 1800);
    }

    /**
     * 去抢单
     */
    private void toQiangDan(SingleEntity singleEntity) {
        // Runs only while the lead is open; a second tap is blocked because the button is disabled
        // at once.
        if (single != null && single.status == 0) {
            btn_sure.setText("抢单中...");
            btn_sure.setEnabled(false);

            // 1 marks the request as pending; the callbacks below move it to 2 for success or 3
            // for failure, and the poll in mHandler waits until it leaves 1.
            singleStatus = 1;
            qdSingleId = "";
            qdTel = "";

            // Starts polling before the request is sent. Example: with a delay of 300 ms and a
            // reply after 700 ms, the check at 300 ms sees 1 and re-queues, and the check at 800
            // ms sees 2 and shows the success dialog.
            mHandler.sendEmptyMessageDelayed(1, getRandom());

            APIRequest.get(APIURL.getToQiangDanUrl(single.id), new APIRequestListener(this) {
                @Override
                public void onSuccess(APIResult result) {
                    // A null result counts as a failure but leaves errorMsg unchanged, so the
                    // failure dialog shows any earlier message or the default text.
                    if (result == null) {
                        singleStatus = 3;
                        return;
                    }
                    try {
                        // Reads id and tel from the reply data; optString returns an empty string
                        // for a missing key, so success only requires valid JSON.
                        JSONObject obj = new JSONObject(result.data);
                        qdSingleId = obj.optString("id");
                        qdTel = obj.optString("tel");
                        singleStatus = 2;
                    } catch (JSONException e) {
                        e.printStackTrace();
                        singleStatus = 3;
                    }
                }

                @Override
                public void onGetDataFailed(String msg, int code) {
                    errorMsg = msg;
                    singleStatus = 3;
                }
            });
        }
    }

    /**
     * 获取求购的年龄的范围
     */
    private String getQiuGouAgeStr(SingleEntity singleEntity) {
        String ages = "不限车龄";
        if (singleEntity != null) {
            int ageMin = 0;
            int ageMax = 0;
            try {
                // Each value is parsed on its own. A value that can't be parsed counts as 0,
                // meaning no bound.
                ageMin = Integer.parseInt(singleEntity.age_min);
            } catch (Exception e) {
            }
            try {
                ageMax = Integer.parseInt(singleEntity.age_max);
            } catch (Exception e) {
            }

            // Bounds are checked on the parsed values but printed from the original strings.
            // Example: age_min "" and age_max "5" give "5年以内"; "3" and "6" give "3-6年"; "2" and ""
            // give "2年以上"; neither gives "不限车龄".
            if (ageMax > 0 && ageMin <= 0) {
                ages = singleEntity.age_max + "年以内";
            } else if (ageMin > 0 && ageMax > 0) {
                ages = singleEntity.age_min + "-" + singleEntity.age_max + "年";
            } else if (ageMin > 0 && ageMax <= 0) {
                ages = singleEntity.age_min + "年以上";
            }
        }
        return ages;
    }

    /**
     * 获取求购的价格的范围
     */
    private String getQiuGouPriceStr(SingleEntity singleEntity) {
        // Unlike the age helper there is no null check, so callers must pass a non-null entity.
        String prices = "不限价格";
        int priceMin = 0;
        int priceMax = 0;
        try {
            // A value that can't be parsed counts as 0, meaning no bound. Each value is parsed
            // on its own.
            priceMin = Integer.parseInt(singleEntity.price_min);
        } catch (Exception e) {
        }
        try {
            priceMax = Integer.parseInt(singleEntity.price_max);
        } catch (Exception e) {
        }
        // The display strings use StringUtils.yuan2wy on the parsed value, so an unparseable but
        // non-empty price_min is shown as the conversion of 0.
        String priceMinStr = "";
        if (TextUtils.isEmpty(singleEntity.price_min)) {
            priceMinStr = "";
        } else {
            priceMinStr += StringUtils.yuan2wy(Long.valueOf(priceMin));
        }
        String priceMaxStr = "";
        if (TextUtils.isEmpty(singleEntity.price_max)) {
            priceMaxStr = "";
        } else {
            priceMaxStr += StringUtils.yuan2wy(Long.valueOf(priceMax));
        }
        // The first branch takes a max-only range, so the second is reached only when both bounds
        // are positive and shows "min-max万元"; the third covers min-only, and with no positive
        // bound the text stays "不限价格".
        if (priceMax > 0 && priceMin <= 0) {
            prices = priceMaxStr + "万以内";
        } else if (priceMax > 0 && priceMax > 0) {
            prices = priceMinStr + "-" + priceMaxStr + "万元";
        } else if (priceMin > 0 && priceMax <= 0) {
            prices = priceMinStr + "万以上";
        }
        return prices;
    }

    /**
     * The handler is created with the activity on the main thread, so both the polling and the
     * list updates run there.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // 抢单结果未返回时每500毫秒再检查一次
                    if (singleStatus == 1) {
                        // Re-queues itself every 500 ms while the request is pending; onStop
                        // cancels it and onResume restarts it.
                        mHandler.sendEmptyMessageDelayed(1, 500);
                    } else if (singleStatus == 2) {
                        // Success and failure each stop the loop, because neither branch queues
                        // another message 1.
                        btn_sure.setText("抢单成功");
                        qiangDanSuccess(single, qdSingleId, qdTel);
                    } else if (singleStatus == 3) {
                        btn_sure.setText("抢单失败");
                        // hint fail
                        qiangDanFail();
                    }
                    break;
                // Message 2 is sent only with a non-empty list, so the adapter never holds a null
                // list.
                case 2:
                    singleList = (ArrayList<SingleEntity>) msg.obj;
                    if (mAdapter == null) {
                        mAdapter = new QiangdanAdapter(QiangDanActivity.this, singleList);
                        listView_qd.getRefreshableView().setAdapter(mAdapter);
                    } else {
                        mAdapter.setData(singleList);
                    }
                    mAdapter.notifyDataSetChanged();
                    // Scrolls back to the first row after each reload, since every load fetches
                    // page 0.
                    listView_qd.getRefreshableView().setSelection(0);
                    break;

                default:
                    break;
            }
            // Returning false lets the Handler's own handleMessage run too, which does nothing
            // here.
            return false;
        }
    });

    /**
     * 抢单列表适配器
     */
    class QiangdanAdapter extends BaseAdapter {

        /**
         * The adapter keeps the list it is given, so setData followed by notifyDataSetChanged is
         * the way to change the rows.
         */
        private ArrayList<SingleEntity> mSingleList;
        private Context mContext;

        public QiangdanAdapter(Context context, ArrayList<SingleEntity> singleList) {
            super();
            mContext = context;
            mSingleList = singleList;
        }

        public void setData(ArrayList<SingleEntity> singleList) {
            mSingleList = singleList;
        }

        @Override
        public int getCount() {
            return mSingleList.size();
        }

        @Override
        public Object getItem(int position) {
            return mSingleList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row has id 0; clicks look up the entity by position instead.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are reused: a new row is inflated and its views cached in a ViewHolder tag only
            // when no recycled view is passed in.
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.item_qiangdan, null);
                holder = new ViewHolder();
                holder.text_brand_name = (TextView) convertView.findViewById(R.id.text_brand_name);
                holder.text_mile_date = (TextView) convertView.findViewById(R.id.text_mile_date);
                holder.text_create_date = (TextView) convertView.findViewById(R.id.text_create_date);
                holder.image_status = (ImageView) convertView.findViewById(R.id.image_status);
                holder.rootLayout = (LinearLayout) convertView.findViewById(R.id.rootLayout);

                FontsManager.changeFonts(holder.rootLayout, mContext);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            SingleEntity singleEntity = mSingleList.get(position);
            // 填充数据
            //品牌
            String carName = "";
            if (!TextUtils.isEmpty(singleEntity.model_name)) {
                carName = singleEntity.model_name;
            } else {
                if (!TextUtils.isEmpty(singleEntity.brand_name)) {
                    carName = singleEntity.brand_name + " ";
                }
                if (!TextUtils.isEmpty(singleEntity.series_name)) {
                    carName = carName + singleEntity.series_name;
                }
            }
            // A car name of exactly "不限" is shown as "不限车型" so the row names what has no limit.
            if ("不限".equals(carName)) {
                carName = "不限车型";
            }
            holder.text_brand_name.setText(carName);
            String regist_data = singleEntity.regist_date;
            // The plate date is needed only for sale rows, where an empty value or "不限" becomes
            // "不限车龄".
            if (TextUtils.isEmpty(regist_data) || "不限".equals(regist_data)) {
                regist_data = "不限车龄";
            }

            holder.text_create_date.setText(StringUtils.getTimeStrMin(singleEntity.created_at));
            // Buy rows show the age range and price range built by the same helpers as the detail
            // panel, e.g. "3-6年/不限价格".
            if (singleEntity.need == 1) { // 求购的信息
                holder.text_mile_date.setText(getQiuGouAgeStr(singleEntity) + "/"
                        + getQiuGouPriceStr(singleEntity));
                // status 1 uses one shared icon for both kinds of row; any other status picks the
                // buy or sell icon.
                if (singleEntity.status == 1) {
                    holder.image_status.setBackgroundResource(R.drawable.qd_buy_no);
                } else {
                    holder.image_status.setBackgroundResource(R.drawable.qd_buy);
                }
            } else {
                String mileStr = "";
                int miles = singleEntity.miles;
                if (miles <= 0) {
                    mileStr = "不限里程/";
                } else {
                    mileStr = StringUtils.mi2gl(singleEntity.miles) + "万公里/";
                }
                holder.text_mile_date.setText(mileStr + regist_data);
                if (singleEntity.status == 1) {
                    holder.image_status.setBackgroundResource(R.drawable.qd_buy_no);
                } else {
                    holder.image_status.setBackgroundResource(R.drawable.qd_sell);
                }
            }
            return convertView;
        }
    }

    /**
     * Holds one row's views so getView can skip repeated view lookups when recycling rows.
     */
    static class ViewHolder {
        TextView text_brand_name;
        TextView text_mile_date;
        TextView text_create_date;
        LinearLayout rootLayout;
        ImageView image_status;

    }
}
