/*
 * Decides where app start-up goes. On a first launch it opens the guide pager at once. Otherwise
 * it shows the splash layout and runs startApp on a pool thread, which checks the network and then
 * either keeps the last session, logs in again with saved user info, or falls back to the login
 * page. Before navigating, each branch sleeps so the splash stays at least minStayTime after
 * startAt. The navigation methods post back to the UI thread, forward the push extras to the main
 * page, and finish this activity.
 */
package com.seltanix.module.home;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.Toast;

import com.seltanix.R;
import com.seltanix.app.AppApplication;
import com.seltanix.app.ThreadManager;
import com.seltanix.common.utils.CommonUtil;
import com.seltanix.common.utils.SPUtils;
import com.seltanix.module.communicate.utils.CommonUtils;
import com.seltanix.module.lanuch.ActivityViewPager;
import com.seltanix.module.login.LoginActivity;
import com.seltanix.network.auth.cjj.AuthUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * splash界面，根据启动和登录状态跳转到引导页、登录页或主页
 */
public class SplashActivity extends Activity {

    private ProgressDialog pd;
    private AlertDialog dialog;
    /**
     * The "push" extra read in onCreate; navigateToMainPage checks it for "msg", "qiugou" and
     * "dingyue" to decide which extras to copy forward.
     */
    private String pushResult;
    private String resourceId;
    /**
     * startAt is set in onCreate just before the background task starts, and stayForMinStayTime
     * measures elapsed time against it; minStayTime is in milliseconds.
     */
    private long startAt = 0;
    private long minStayTime = 1500;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called before setContentView, because window features must be requested before content
        // is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE); // 隐藏标题栏
        // On a first launch there is no splash layout and no login check; finishing right away
        // keeps Back from returning to this screen.
        if (!isAppLunchedBefore()) {
            Intent intent = new Intent(this, ActivityViewPager.class);
            startActivity(intent);
            finish();
        } else {
            setContentView(R.layout.activity_splash);
            pushResult = getIntent().getStringExtra("push");

            // Recorded before the background task is queued, so time spent in the network and
            // login checks counts toward the minimum stay.
            startAt = System.currentTimeMillis();

            // startApp sleeps and calls the auth checks, so it runs off the UI thread; every UI
            // effect it causes goes through runOnUiThread.
            ThreadManager.getLongPool().execute(new Runnable() {
                @Override
                public void run() {
                    startApp();

                }
            });
            // 开启友盟调试模式
            MobclickAgent.setDebugMode(true);
        }
    }

    private void startApp() {
        // When either connectivity check fails, only a toast is shown and no navigation follows,
        // so the splash stays on screen.
        if (!CommonUtils.isNetWorkConnected(this) || CommonUtil.isNetworkAvailable(this) == 0) {
            toastTips("无网络连接！");
        } else {
            if (AuthUtils.isLoggedLastTime()) {
                // Because of short-circuiting, a re-login with saved info is tried only when
                // checkIfStillLogged returns false.
                if (AuthUtils.checkIfStillLogged() || AuthUtils.loginCjjUseSavedUserInfo()) { // 仍在登录中，或用保存的信息重新登录成功
                    stayForMinStayTime();
                    navigateToMainPage();
                } else {  // 重新登录失败
                    stayForMinStayTime();
                    navigateToLoginPage();
                }
            }else {						// 上次没有登录
                stayForMinStayTime();
                navigateToLoginPage();
            }
        }
    }

    /**
     * Sleeps only for the remaining time. For example, if the checks took 400 ms, it sleeps 1100
     * ms; after 1500 ms or more it does not sleep. An interrupt is printed and navigation still
     * goes ahead.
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
     * Posted to the UI thread because startApp calls this from the pool thread, and a Toast needs
     * a looper thread.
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
     * app是否第一次使用，第一次使用为false，否则为ture
     */
    private boolean isAppLunchedBefore() {
        // Reads the "finishsetup" flag from the launch preferences; the default false makes a
        // missing value count as a first launch.
        return SPUtils.instance.getQiDongSharedPreferenceUtils().read("finishsetup", false);
    }

    /**
     * 跳转到主页
     */
    private void navigateToMainPage() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Finishes any MainActivity already running before a new one starts, so the two do
                // not stack.
                if (MainActivity.instance != null) {
                    MainActivity.instance.finish();
                }
                Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                intent.putExtra("push", pushResult);
                // For a chat notification, copies the peer's id, name, avatar, user type, phone
                // and chat type from the splash intent; usertype defaults to 0 when absent.
                if ("msg".equals(pushResult)) {
                    String notifyName = getIntent().getStringExtra("userName");
                    String notifyHeaderPic = getIntent().getStringExtra("headerPic");
                    String notifyId = getIntent().getStringExtra("userId");
                    int notifyUsertype = getIntent().getIntExtra("usertype", 0);
                    String notifyTel = getIntent().getStringExtra("tel");
                    String notifyChatType = getIntent().getStringExtra("chatType");
                    intent.putExtra("userId", notifyId).putExtra("userName", notifyName).putExtra("headerPic", notifyHeaderPic).putExtra("usertype", notifyUsertype).putExtra("tel", notifyTel);
                    intent.putExtra("chatType", notifyChatType);
                    System.out.println("在main通知栏进来的usertype" + notifyUsertype);

                }
                // "qiugou" and "dingyue" pushes both just forward resourceId.
                if ("qiugou".equals(pushResult)) {
                    resourceId = getIntent().getStringExtra("resourceId");
                    intent.putExtra("resourceId", resourceId);
                }
                if ("dingyue".equals(pushResult)) {
                    resourceId = getIntent().getStringExtra("resourceId");
                    intent.putExtra("resourceId", resourceId);
                }
                startActivity(intent);
                finish();
            }
        });

    }

    /**
     * 跳转登录页
     */
    private void navigateToLoginPage() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent2 = new Intent(SplashActivity.this, LoginActivity.class);
                startActivity(intent2);
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Dismisses any dialog still showing before the activity is destroyed.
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

}
