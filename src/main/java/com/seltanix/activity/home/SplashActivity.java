/*
 * Routes app start-up to the intro pager, the main screen or the login screen. On the first launch
 * of the current app version it opens the intro pager and closes itself. Otherwise it shows the
 * splash layout and captures push extras and deep-link data from the launch intent. It then runs
 * the login check on a pool thread, waits out a minimum display time, and posts navigation back to
 * the UI thread. Push notifications and a location client are set up alongside, and the location
 * client is stopped in onDestroy.
 */
package com.seltanix.activity.home;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.baidu.android.pushservice.CustomPushNotificationBuilder;
import com.baidu.android.pushservice.PushManager;
import com.baidu.android.pushservice.PushSettings;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.seltanix.R;
import com.seltanix.activity.communicate.utils.CommonUtils;
import com.seltanix.activity.lanuch.ActivityViewPager;
import com.seltanix.activity.login.LoginActivity;
import com.seltanix.application.AppApplication;
import com.seltanix.application.CrashService;
import com.seltanix.common.constants.AppConstant;
import com.seltanix.common.threadManager.ThreadManager;
import com.seltanix.common.utils.CommonUtil;
import com.seltanix.common.utils.GetLngLat;
import com.seltanix.common.utils.LogUtil;
import com.seltanix.common.utils.SPUtils;
import com.seltanix.common.utils.SharedPreferencesUtils;
import com.seltanix.common.utils.SystemUtils;
import com.seltanix.network.auth.cjj.AuthUtils;
import com.readystatesoftware.systembartint.SystemBarTintManager;

public class SplashActivity extends FragmentActivity {
    private static final String TAG = "SplashActivity";
    private String resourceId;
    private ProgressDialog pd;

    /**
     * Set in onCreate just before the background task is submitted; stayForMinStayTime measures
     * elapsed time from here.
     */
    private long startAt = 0;// 开始启动的时间。
    /**
     * Milliseconds. For example, if the login check finishes 120 ms after startAt, the pool thread
     * sleeps the remaining 380 ms before navigating.
     */
    private long minStayTime = 500;// 至少停留的时间

    /**
     * Push type string from the launch intent's "push" extra. It is null when the app was not
     * opened from a push, and it selects which extras navigateToMainPage forwards.
     */
    private String pushResult;
    private boolean isclock = false;
    /**
     * The "data" query parameter of the launch URI, read as "name_id" when navigating to the main
     * page.
     */
    private String mydata;

    // 定位功能相关
    public LocationClient mLocationClient = null;
    /**
     * Created when the activity is constructed, so it already exists when onCreate registers it
     * with the location client.
     */
    public MyLocationListenner myListener = new MyLocationListenner();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before any content is set, so this must
        // stay ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        initWindow();
        // The crash service, the location singleton and the flag write run before the branch, so
        // both the first-launch and the returning path get them.
        Intent startIntent = new Intent(SplashActivity.this, CrashService.class);
        startService(startIntent);
        GetLngLat.getInstance().startLocation();
        SharedPreferencesUtils.saveBoolean(SplashActivity.this, "car_count", true);

        // The first-launch branch never sets a layout or creates mLocationClient; it stays null,
        // which onDestroy allows for.
        if (!isAppLunchedBefore()) {
            Intent intent = new Intent(SplashActivity.this, ActivityViewPager.class);
            startActivity(intent);
            finish();
        } else {
            setContentView(R.layout.activity_splash);
            // 推送带来的数据
            pushResult = getIntent().getStringExtra("push");
            isclock = getIntent().getBooleanExtra("isclock", false);
            Uri uridata = getIntent().getData();
            if (uridata != null) {
                mydata = uridata.getQueryParameter("data");
            }
            // Recorded before startApp is submitted, so the minimum stay counts from this point
            // rather than from when the pool thread starts.
            startAt = System.currentTimeMillis(); // 记录启动的时间。

            // startApp can block on network login and Thread.sleep, so it runs on a pool thread.
            // Every screen change it triggers is posted back through runOnUiThread.
            ThreadManager.getLongPool().execute(new Runnable() {
                @Override
                public void run() {
                    startApp();
                }
            });
            // Push setup and the location start run on the UI thread while startApp may already be
            // working in the background.
            initWithApiKey();
            // 定位SDK
            mLocationClient = new LocationClient(this);
            mLocationClient.registerLocationListener(myListener);
            setLocationOption();
            mLocationClient.start();
        }
    }

    /**
     * Must be applied between registerLocationListener and start() in onCreate so that the first
     * request uses these options.
     */
    private void setLocationOption() {
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true); // 是否打开GPS
        option.setServiceName("com.baidu.location.service_v2.9"); // 设置定位服务的包名
        option.setAddrType("all"); // 返回的定位结果包含地址信息
        option.setPriority(2);
        option.setPriority(1);
        // Disabling the cache asks for a fresh fix instead of a stored one.
        option.disableCache(true); // 禁止启用缓存定位
        mLocationClient.setLocOption(option);
    }

    // 推送
    private void initWithApiKey() {
        // Notification layout, view and drawable ids are looked up by name at run time;
        // getIdentifier returns 0 for a name that does not exist.
        String pkgName = this.getPackageName();
        Resources resource = this.getResources();
        LogUtil.e("SPlashActivity", "initWithApiKey百度推送初始化");
        PushSettings.enableDebugMode(this, true);
        Log.e(TAG, "initWithApiKey");
        PushManager.startWork(getApplicationContext(), 0,
                AppConstant.BAIDU_API_KEY);
        // The arguments are the custom notification layout followed by the ids of its icon, title
        // and text views.
        CustomPushNotificationBuilder cBuilder = new CustomPushNotificationBuilder(resource.getIdentifier(
                "notification_custom_builder", "layout", pkgName), resource.getIdentifier(
                "notification_icon", "id", pkgName), resource.getIdentifier("notification_title", "id", pkgName),
                resource.getIdentifier("notification_text", "id", pkgName));
        // Notifications built this way are cleared when tapped and vibrate by default.
        cBuilder.setNotificationFlags(Notification.FLAG_AUTO_CANCEL);
        cBuilder.setNotificationDefaults(Notification.DEFAULT_VIBRATE);
        cBuilder.setStatusbarIcon(this.getApplicationInfo().icon);

        cBuilder.setLayoutDrawable(resource.getIdentifier("simple_notification_icon", "drawable", pkgName));
        cBuilder.setNotificationSound(Uri.withAppendedPath(MediaStore.Audio.Media.INTERNAL_CONTENT_URI, "6").toString());

        PushManager.setNotificationBuilder(this, 1, cBuilder);
    }

    @TargetApi(19)
    private void initWindow() {
        // Translucent status and navigation flags exist only from KitKat (API 19), hence
        // @TargetApi(19); on older systems the window is left unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            // Paints a white tint behind the now-translucent status bar; the navigation bar gets
            // no tint.
            tintManager.setStatusBarTintColor(getResources().getColor(R.color.white));
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setNavigationBarTintEnabled(false);
        }
    }

    private void startApp() {
        // Both checks must report a connection. If either does not, only a toast is shown and no
        // navigation call is made from this run.
        if (!CommonUtils.isNetWorkConnected(this) || CommonUtil.isNetworkAvailable(this) == 0) {
            // 无网络
            toastTips("无网络连接！");
        } else {
            // A previous login leads to the main page if it is still valid, or if a fresh login
            // with saved credentials succeeds. Otherwise the login page is shown, as it is when
            // there was never a login.
            if (AuthUtils.isLoggedLastTime()) { // 上次登录过
                if (AuthUtils.checkIfStillLogged()) { // 上次登录的信息没有过期
                    stayForMinStayTime();
                    navigateToMainPage();
                } else {
                    // Blocking login call, which is acceptable here because this method runs on
                    // the pool thread.
                    boolean loggedSuccess = AuthUtils.loginCjjUseSavedUserInfo();// 再次尝试使用保存的密码登录。

                    if (loggedSuccess) {
                        stayForMinStayTime();
                        navigateToMainPage();
                    } else {
                        stayForMinStayTime();
                        navigateToLoginPage();
                    }
                }
            } else {
                stayForMinStayTime();
                navigateToLoginPage();
            }
        }
    }

    /**
     * Sleeps only for the remainder of minStayTime. If the time has already passed, it returns at
     * once. If interrupted, it prints the trace and the caller navigates early.
     */
    private void stayForMinStayTime() {
        long dur = System.currentTimeMillis() - startAt;
        if (dur < minStayTime) {
            try {
                Thread.sleep(minStayTime - dur);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * startApp calls this from a pool thread, and a Toast has to be shown from the UI thread, so
     * the call is posted. It uses the application context rather than the activity.
     */
    private void toastTips(final String info) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(AppApplication.applicationContext, info, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Compares the running version string with the value stored under "isLaunchfinishsetup". With
     * no stored value, or a different version after an upgrade, the result is false and the intro
     * pager is shown.
     */
    private boolean isAppLunchedBefore() {
        String mNowVerson = SystemUtils.getVersion(this);
        String mOldVerson = SPUtils.instance.getQiDongSharedPreferenceUtils().read(
                "isLaunchfinishsetup", null);
        return mOldVerson != null ? mNowVerson.equals(mOldVerson) : false;
    }

    private void navigateToMainPage() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Closes any MainActivity instance that is still alive before a new one is
                // started.
                if (MainActivity.instance != null) {
                    MainActivity.instance.finish();
                }
                // Binding runs on a pool thread and is not awaited; navigation continues at once.
                ThreadManager.getLongPool().execute(new Runnable() {
                    @Override
                    public void run() {
                        AuthUtils.bindBaidu();
                    }
                });
                Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                // The "_" check guarantees split returns at least two parts, so sub[1] exists. For
                // "smso_123" the parts are ["smso","123"], which sets pipei_car_id to "123". With
                // limit -1, "smsd_" yields ["smsd",""] and an empty demand id.
                if (!TextUtils.isEmpty(mydata) && mydata.contains("_")) {
                    String[] sub = mydata.split("_", -1);
                    String name = sub[0];
                    String id = sub[1];
                    if (!TextUtils.isEmpty(name) && name.equals("smso")) {
                        intent.putExtra("pipei_car_id", id);
                    } else if (name != null && name.equals("smsd")) {
                        intent.putExtra("pipei_demand_id", id);
                    }
                }
                // The push content is copied only when it is present and non-empty.
                String content = getIntent().getStringExtra("content");
                if (!TextUtils.isEmpty(content)) {
                    intent.putExtra("content", content);
                }
                // isclock and push are always forwarded, even when push is null, so MainActivity
                // can tell a normal start from a push start.
                intent.putExtra("isclock", isclock);
                // 跳转到指定的页面，传递一些公共字段
                intent.putExtra("push", pushResult);
                // Each push type copies only the extras its target needs. Types that match no
                // branch get just the common extras set above.
                if ("msg".equals(pushResult)) {
                    // 聊天
                    String notifyName = getIntent().getStringExtra("userName");
                    String notifyHeaderPic = getIntent().getStringExtra("headerPic");
                    String notifyId = getIntent().getStringExtra("userId");
                    int notifyUsertype = getIntent().getIntExtra("usertype", 0);
                    String notifyTel = getIntent().getStringExtra("tel");
                    String notifyChatType = getIntent().getStringExtra("chatType");
                    intent.putExtra("userId", notifyId).putExtra("userName", notifyName)
                            .putExtra("headerPic", notifyHeaderPic).putExtra("usertype", notifyUsertype)
                            .putExtra("tel", notifyTel);
                    intent.putExtra("chatType", notifyChatType);
                } else if ("qiugou".equals(pushResult)) {
                    resourceId = getIntent().getStringExtra("resourceId");
                    intent.putExtra("resourceId", resourceId);
                } else if ("dingyue".equals(pushResult)) {
                    resourceId = getIntent().getStringExtra("resourceId");
                    intent.putExtra("resourceId", resourceId);
                } else if ("pinglun".equals(pushResult)) {
                    resourceId = getIntent().getStringExtra("resourceId");
                    String resourceCategory = getIntent().getStringExtra("resourceCategory");
                    intent.putExtra("resourceId", resourceId);
                    intent.putExtra("resourceCategory", resourceCategory);
                } else if ("tianjia".equals(pushResult)) {
                    String buddyTel = getIntent().getStringExtra("buddyTel");
                    intent.putExtra("buddyTel", buddyTel);
                } else if (!"zhuanfa".equals(pushResult) && !"qiangdan".equals(pushResult)) {
                    if ("maiche_order".equals(pushResult)) {
                        resourceId = getIntent().getStringExtra("resourceId");
                        intent.putExtra("resourceId", resourceId);
                    } else if ("yearcheakproxy".equals(pushResult)) { // 年检代办预约待接单
                        resourceId = getIntent().getStringExtra("resourceId");
                        intent.putExtra("resourceId", resourceId);
                    } else if ("yearcheakproxy4yewu".equals(pushResult)) { // 年检代办预约待处理
                        resourceId = getIntent().getStringExtra("resourceId");
                        intent.putExtra("resourceId", resourceId);
                    } else if ("yearcheakoverdue".equals(pushResult)) { // 年检代办逾期
                        resourceId = getIntent().getStringExtra("resourceId");
                        intent.putExtra("resourceId", resourceId);
                    } else if ("weizhangproxy".equals(pushResult)) { // 违章代办
                        resourceId = getIntent().getStringExtra("resourceId");
                        intent.putExtra("resourceId", resourceId);
                    } else if ("guohuproxy".equals(pushResult)) { // 过户代办待接单
                        resourceId = getIntent().getStringExtra("resourceId");
                        intent.putExtra("resourceId", resourceId);
                    } else if ("guohuproxy4yewu".equals(pushResult)) { // 过户代办待处理
                        resourceId = getIntent().getStringExtra("resourceId");
                        intent.putExtra("resourceId", resourceId);
                    } else if ("shouchedai".equals(pushResult)) { // 收车代
                        resourceId = getIntent().getStringExtra("resourceId");
                        intent.putExtra("resourceId", resourceId);
                    } else if ("guohudingdan".equals(pushResult)) { // 过户订单已取回
                        resourceId = getIntent().getStringExtra("resourceId");
                        // timeMills defaults to 0 when the push did not carry it.
                        long timeMills = getIntent().getLongExtra("timeMills", 0L);
                        intent.putExtra("resourceId", resourceId);
                        intent.putExtra("timeMills", timeMills);
                    } else if ("cheyuanAuditSuccess".equals(pushResult)) { // 车源通过审核
                        // Instead of reading the incoming intent, these branches pass a fixed tab
                        // label and type code.
                        intent.putExtra("name", "在售车");
                        intent.putExtra("type", 1);
                    } else if ("cheyuanAuditfail".equals(pushResult)) { // 车源通过审核失败
                        intent.putExtra("name", "审核");
                        intent.putExtra("type", 4);
                    } else if ("cusloan_apply".equals(pushResult)) { // 贷款订单申请
                        resourceId = getIntent().getStringExtra("resourceId");
                        intent.putExtra("resourceId", resourceId);
                    } else if ("cusloan_agent_detail".equals(pushResult)) { // 贷款跟进
                        resourceId = getIntent().getStringExtra("resourceId");
                        intent.putExtra("resourceId", resourceId);
                    } else if ("cusloan_check_detail".equals(pushResult)) { // 贷款状态改变
                        resourceId = getIntent().getStringExtra("resourceId");
                        intent.putExtra("resourceId", resourceId);
                    } else if ("gerenAudit".equals(pushResult)) { // 个人认证

                    } else if ("kehuguanli".equals(pushResult)) { // 客户管理

                    } else if ("hongbao".equals(pushResult)) { // 红包
                        // amount defaults to 0 when absent; the model name and order number are
                        // copied as they are, possibly null.
                        double amount = getIntent().getDoubleExtra("amount", 0);
                        String modelName = getIntent().getStringExtra("modelName");
                        String orderNo = getIntent().getStringExtra("orderNo");
                        intent.putExtra("amount", amount);
                        intent.putExtra("modelName", modelName);
                        intent.putExtra("orderNo", orderNo);
                    }
                }
                // Finishing after the start removes the splash from the back stack, so Back does
                // not return here.
                startActivity(intent);
                finish();
            }
        });
    }

    /**
     * The login path forwards no push or deep-link extras, so that data is not passed on to
     * LoginActivity.
     */
    private void navigateToLoginPage() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(SplashActivity.this, LoginActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Null on the first-launch path, because the client is only created in the else branch of
        // onCreate.
        if (mLocationClient != null) {
            mLocationClient.stop();
        }
        // Each dialog is dismissed only if still showing, then dropped, so the activity does not
        // leave a window behind when destroyed.
        if (pd != null && pd.isShowing()) {
            pd.dismiss();
            pd = null;
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
        super.onDestroy();
    }

    private AlertDialog dialog;

    /**
     * Only logs the reported city; the location result is not stored or used by this activity.
     */
    public class MyLocationListenner implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            Log.e(TAG, "onReceiveLocation: 位置 = " + bdLocation.getCity());
        }
    }
}
