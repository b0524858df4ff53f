/*
 * Looks up a ticket from a "key:value" string in the "result" extra and lets the user release it.
 * init splits the string and queries the ticket info, using the key as the parameter name and the
 * value as its value. setData then fills the four text fields and the button from the parsed
 * TicketInfos. The release button sends a release request built from ticketInfos and arr, which
 * the lookup set. On a non-null reply it runs init again.
 */
package com.seltanix.activity.tool;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.seltanix.R;
import com.seltanix.activity.base.BaseMVPActivity;
import com.seltanix.common.bean.TicketInfos;
import com.seltanix.common.constants.APIURL;
import com.seltanix.common.utils.LogUtil;
import com.seltanix.network.api.APIRequest;
import com.seltanix.network.api.APIRequestListener;
import com.seltanix.network.api.APIResult;

public class FangPiaoActivity extends BaseMVPActivity {

    private static final String TAG = FangPiaoActivity.class.getSimpleName();
    @Bind(R.id.number_tv)
    TextView mNumberTv;
    @Bind(R.id.laiyuan_tv)
    TextView mLaiyuanTv;
    @Bind(R.id.status_tv)
    TextView mStatusTv;
    @Bind(R.id.time_tv)
    TextView mTimeTv;
    @Bind(R.id.fangpiao_btn)
    Button mFangpiaoBtn;
    String result;
    String[] arr;

    TicketInfos ticketInfos;


    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_fangpiao);
        ButterKnife.bind(this);
        setTitleBarView(false, "扫描结果", null, null);
        init();
    }

    public void init() {
        result = getIntent().getStringExtra("result");
        if (!TextUtils.isEmpty(result)) {
            arr = result.split(":");
        }

        // Exactly two parts are required: "tel:12345678901" gives ["tel", "12345678901"]. An empty
        // extra on the first run leaves arr null, and a value with a second colon gives three
        // parts. Either case shows the error toast and stops without a request.
        if (arr == null || arr.length != 2) {
            showBaseToast("数据有误");
            return;
        }

        showProgressDialog(null);
        // Both parts are URL-encoded, so "tel:12345678901" produces the query "?tel=12345678901".
        String url = APIURL.HUANLEGU_TICKET_INFOS + "?" + Uri.encode(arr[0]) + "=" + Uri.encode(arr[1]);
        APIRequest.get(url, new APIRequestListener(this) {
            @Override
            public void onSuccess(APIResult result) {
                closeProgressDialog();
                if (result != null) {
                    try {
                        // A parse failure is logged and reported to the user; the text fields
                        // keep whatever they showed before.
                        ticketInfos = result.getObj(TicketInfos.class);
                        if (ticketInfos != null) {
                            setData();
                        }
                    } catch (Exception e) {
                        LogUtil.e(TAG, e.getMessage());
                        showBaseToast("数据有误");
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

    public void setData() {
        // Concatenating with "" produces a string, so setText cannot take a number as a string
        // resource id.
        mNumberTv.setText("" + ticketInfos.ticketsNum);
        // The same empty-userId test picks the openid parameter for the release request below.
        if (TextUtils.isEmpty(ticketInfos.userId)) {
            mLaiyuanTv.setText("车经纪公众号");
        } else {
            mLaiyuanTv.setText("车经纪APP");
        }

        // State 0 shows "not released" and keeps the button visible. Any other value shows
        // "released" and hides the button.
        if (ticketInfos.state == 0) {
            mStatusTv.setText("未放票");
            mFangpiaoBtn.setVisibility(View.VISIBLE);
        } else {
            mStatusTv.setText("已放票");
            mFangpiaoBtn.setVisibility(View.GONE);
        }

        mTimeTv.setText(ticketInfos.created_time);
    }

    public void onClickFangPiao() {
        showProgressDialog(null);
        String url = "";
        if (TextUtils.isEmpty(ticketInfos.userId)) { //忽略arr[0]的值是tel还是weixin
            url = APIURL.HUANLEGU_TICKET_FANGPIAO + "?openid=" + Uri.encode(arr[1]);
        } else {
            url = APIURL.HUANLEGU_TICKET_FANGPIAO + "?userid=" + ticketInfos.userId;
        }
        APIRequest.get(url, new APIRequestListener(this) {
            @Override
            public void onSuccess(APIResult result) {
                closeProgressDialog();
                if (result != null) {
                    // Re-running init repeats the lookup with the same extra, which refreshes the
                    // status text and the button visibility.
                    init();
                }
            }

            @Override
            public void onGetDataFailed(String msg, int code) {
                closeProgressDialog();
                showBaseToast(msg);
            }
        });
    }

    @OnClick(R.id.fangpiao_btn)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.fangpiao_btn:
                onClickFangPiao();
                break;
        }
    }
}
