/*
 * Shows a pending order as a full-screen popup that can wake and unlock the device, with a
 * countdown on the accept button. onCreate sets the window flags and registers with EventBus. Each
 * onResume cancels any running timer, then runs init (find views, read the resourceId and
 * timeMills extras) followed by initData, whose success callback fills the views and starts the
 * timer. Accept or refuse goes through a confirmation dialog that sends the status to the server
 * and closes the activity. The activity also closes on an invalid, expired or timed-out order, and
 * whenever a HandleMgrProxyEvent arrives.
 */
package com.seltanix.activity.order.order_mgr;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.seltanix.R;
import com.seltanix.activity.home.NavigationHelper;
import com.seltanix.activity.order.event.HandleMgrProxyEvent;
import com.seltanix.common.constants.APIURL;
import com.seltanix.common.entity.CommissionOrderItemEntity;
import com.seltanix.common.utils.LogUtil;
import com.seltanix.common.utils.SPUtils;
import com.seltanix.network.api.APIRequest;
import com.seltanix.network.api.APIRequestListener;
import com.seltanix.network.api.APIResult;
import com.seltanix.view.widget.MyDialog;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 处理待办订单的activity
 */
public class ShowDaiBanOrderActivity extends Activity implements View.OnClickListener {

    private static final String TAG = "ShowDaiBanOrderActivity";
    // 接车时间
    private TextView jiecheDateTv;
    // 接车地址
    private TextView jiecheAddressTv;
    // 接车联系人
    private TextView jiecheContractorTv;
    // 接车联系人的电话
    private ImageView jiecheContractorIv;
    // 订单倒计时
    private CountDownTimer countDownTimer;
    /**
     * Set only when the detail request succeeds; it is passed to setPopupData and not read
     * anywhere else.
     */
    private CommissionOrderItemEntity commissionOrderItem;
    private LinearLayout acceptcontainer;
    private TextView popupBottomAccept;
    private TextView popup_bottom_refuse;
    private TextView popupBottomDetail;
    private MyDialog mDialog;
    /**
     * Filled from jj_tel in setPopupData, so tapping the phone icon does nothing until the details
     * have loaded.
     */
    private String tel;
    /**
     * Comes from the "resourceId" extra, default 0, and identifies the order in the detail URL,
     * the accept/refuse URL and the "id" extra for ProxyMgrDetailActivity.
     */
    private int resourceId;
    /**
     * Order creation time in milliseconds, from the "timeMills" extra, default 0; the countdown
     * measures elapsed time from it.
     */
    private long timeMills;
    private TextView guohuDdPopupTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 锁屏时也能直接弹出activity界面并点亮屏幕
        Window win = getWindow();
        win.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);

        win.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.guohu_dingdan_popup);
        // Makes the window fill the screen whatever size the popup layout gives it.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Lets onHandleMgrProxyEvent receive events; onDestroy unregisters.
        EventBus.getDefault().register(this);
    }


    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.e(TAG, "onResume………");
        // Cancels the previous timer before process starts a new one, so repeated resumes never
        // leave two timers updating the label and calling finish.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        process();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtil.e(TAG, "onNewIntent调用了……");
    }

    private void process() {
        // init must run first, because initData builds its URL from the resourceId that init
        // reads.
        init();
        initData();
    }

    private void initData() {
        // On success with a null result or a null entity nothing happens, and the popup stays
        // blank with no timer.
        APIRequest.get(APIURL.COMMISSION_DETAIL(resourceId, 1), new APIRequestListener(this) {
            @Override
            public void onSuccess(APIResult result) {
                LogUtil.e(TAG, "initData success");
                if (result != null) {
                    commissionOrderItem = result.getObj(CommissionOrderItemEntity.class);
                    if (commissionOrderItem != null) {
                        setPopupData(commissionOrderItem);
                    }
                }
            }

            @Override
            public void onGetDataFailed(String msg, int code) {
                LogUtil.e(TAG, msg);
                Toast.makeText(ShowDaiBanOrderActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void init() {
        guohuDdPopupTitle = (TextView) findViewById(R.id.guohu_dd_popup_title);
        String msgSource = getResources().getString(R.string.guohu_dingdang_popup);
        guohuDdPopupTitle.setText(Html.fromHtml(msgSource));
        jiecheDateTv = (TextView) findViewById(R.id.jieche_date_tv);
        jiecheAddressTv = (TextView) findViewById(R.id.jieche_address_tv);
        jiecheContractorTv = (TextView) findViewById(R.id.jieche_contractor_tv);
        jiecheContractorIv = (ImageView) findViewById(R.id.jieche_contractor_iv);
        acceptcontainer = (LinearLayout) findViewById(R.id.popup_bottom_accept_container);

        popupBottomAccept = (TextView) findViewById(R.id.popup_bottom_accept);
        popup_bottom_refuse = (TextView) findViewById(R.id.popup_bottom_refuse);
        popupBottomDetail = (TextView) findViewById(R.id.popup_bottom_detail);

        acceptcontainer.setOnClickListener(this);
        popup_bottom_refuse.setOnClickListener(this);
        popupBottomDetail.setOnClickListener(this);
        jiecheContractorIv.setOnClickListener(this);
        // The extras are read again on every resume; onNewIntent only logs and never calls
        // setIntent, so getIntent keeps returning the intent that launched the activity.
        resourceId = getIntent().getIntExtra("resourceId", 0);

        timeMills = getIntent().getLongExtra("timeMills", 0);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.jieche_contractor_iv:
                if (!TextUtils.isEmpty(tel)) NavigationHelper.makecall(this, tel);
                break;
            // The accept container sends status 1 and the refuse button sends 0; the same value
            // goes to the server in postAcceptOrrefuese.
            case R.id.popup_bottom_accept_container:   //点击确认，显示弹窗
                showDialog2(1);

                break;
            case R.id.popup_bottom_refuse:
                showDialog2(0);
                break;
            case R.id.popup_bottom_detail:

                // Opens the details without finishing this popup, so the countdown keeps running
                // behind it.
                Intent intent2 = new Intent(this, ProxyMgrDetailActivity.class);
                intent2.putExtra("id", resourceId);
                startActivity(intent2);

                break;
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 屏蔽返回键
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            // Only the first back event is swallowed; repeated events go to the default handling.
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    public void showDialog2(final int status) {

        // One dialog is reused, and both listeners are set again on each call, so the confirm
        // button always uses the status of the latest click.
        if (mDialog == null) mDialog = new MyDialog(this);
        mDialog.toShow();
        mDialog.showTwoBtn(); // 显示两按钮
        mDialog.setButtonName("取消", "确定");  // 设置二个按钮的名字
        // The refusal text is the default and is replaced for status 1.
        mDialog.setMessage("你确定要取消这个订单吗?");   //设置文字
        if (status == 1) mDialog.setMessage("你确定要接受这个订单吗?");
        // 取消
        mDialog.onEdit(new MyDialog.DialogEditListener() {
            @Override
            public void onEitdClick(View v) {
                dismissDialog();
            }
        });

        // 确定
        mDialog.OnSure(new MyDialog.DialogSureListener() {
            @Override
            public void OnSureClick(View v) {
                // Finishes without waiting for the response; the listener still opens the detail
                // screen on success or shows a toast on failure.
                dismissDialog();
                postAcceptOrrefuese(status);
                finish();
            }
        });
    }

    public void dismissDialog() {
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    public void postAcceptOrrefuese(int status) {
        // status is 1 to accept or 0 to refuse.
        String url = APIURL.GH_ACCEPT_REFUESE(resourceId, status);
        APIRequest.getHttp(url, new APIRequestListener(this) {

            @Override
            public void onSuccess(APIResult result) {
                Intent intent2 = new Intent(ShowDaiBanOrderActivity.this, ProxyMgrDetailActivity.class);
                intent2.putExtra("id", resourceId);
                startActivity(intent2);
            }

            @Override
            public void onGetDataFailed(String msg, int code) {
                LogUtil.e(TAG, msg);
                Toast.makeText(ShowDaiBanOrderActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 设置弹窗数据
     *
     */
    public void setPopupData(CommissionOrderItemEntity commisionItem) {
        LogUtil.e(TAG, "setPopupData()");
        if (commisionItem == null) {
            Toast.makeText(this, "订单信息有误", Toast.LENGTH_SHORT).show();
            finish();
            return;
        } else if (commisionItem.status != 29) {
            Toast.makeText(this, "订单已过期", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        jiecheAddressTv.setText(commisionItem.jutidizhi);
        jiecheContractorTv.setText(commisionItem.jj_name + " " + commisionItem.jj_tel);
        jiecheDateTv.setText(commisionItem.jieche_begin);
        tel = commisionItem.jj_tel;
        // 开始倒计时
        int jiedan_limit = SPUtils.instance.getQiDongSharedPreferenceUtils().read("proxy_jiedan_limit", 0);
        LogUtil.e(TAG, "timeMills=" + timeMills + "---jiedan_limit==" + jiedan_limit);
        // Example: a limit of 60 for an order created 15 s ago gives 45, so the timer runs 45000
        // ms with a tick each second.
        int countDownTime = computeCountDownTime(timeMills, jiedan_limit);
        if (countDownTime <= 0) {
            Toast.makeText(this, "订单已超时", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        countDownTimer = new CountDownTimer(countDownTime * 1000, 1000) {

            @Override
            public void onTick(final long millisUntilFinished) {
                // Shows the remaining whole seconds, such as "44s", in place of the accept label.
                popupBottomAccept.setText(millisUntilFinished / 1000 + "s");
            }

            @Override
            public void onFinish() {
                // Closes the popup half a second after the countdown ends.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 500);


            }
        };
        countDownTimer.start();
    }

    /**
     * Returns the seconds still left: the limit minus the seconds elapsed since createTime, which
     * can be zero or negative.
     */
    private int computeCountDownTime(long createTime, int jiedan_limit) {

        long currentTimes = System.currentTimeMillis();

        // Integer division drops the fraction, so 15.9 s elapsed counts as 15. For example, a
        // limit of 30 with 15900 ms elapsed gives 15.
        int countDownTime = (int) (jiedan_limit - (currentTimes - createTime) / 1000);

        return countDownTime;
    }

    /**
     * Parses a "yyyy-MM-dd HH:mm:ss" string in the default time zone and returns 0 if parsing
     * fails.
     */
    public long str2Time(String string) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long timeMillions = 0;
        try {
            Date date = simpleDateFormat.parse(string);

            timeMillions = date.getTime();

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return timeMillions;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Cancels the timer so no tick or delayed finish runs after the activity is destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /*
    确认了单子页面的处理
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onHandleMgrProxyEvent(HandleMgrProxyEvent handleMgrProxyEvent) {
        // Any HandleMgrProxyEvent closes this popup, whatever the event holds.
        finish();
    }
}
