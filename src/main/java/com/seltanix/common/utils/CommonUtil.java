/*
 * Static helpers with no shared state beyond the SHOP_BG table: dp conversion, connectivity and
 * foreground checks through system services, and the dealership flag from AppServerConstant. It
 * also styles order buttons, handles weekday and date formatting, reads manifest meta-data and
 * looks up shop backgrounds.
 */
package com.seltanix.common.utils;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import com.seltanix.R;
import com.seltanix.common.bean.AppServerConstant;
import com.seltanix.common.entity.DealershipIdentity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CommonUtil {

    /**
     * Eight drawables indexed by shop background id; getShopBgTip maps an out-of-range id to the
     * first.
     */
    private static final int[] SHOP_BG = {R.drawable.dianzhao_tip_1, R.drawable.dianzhao_tip_2,
            R.drawable.dianzhao_tip_3, R.drawable.dianzhao_tip_4, R.drawable.dianzhao_tip_5,
            R.drawable.dianzhao_tip_6, R.drawable.dianzhao_tip_7, R.drawable.dianzhao_tip_8};

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest pixel: 10 dp at density 1.5 gives 15.5,
        // cast to 15; 3 dp at 1.5 gives 4.5 + 0.5 = 5.0, cast to 5.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 0 no connection, 1 Wi-Fi, 2 any other network.
     */
    public static int isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager is treated like no active network and gives 0.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return 0;
        }
        // Mobile data, Ethernet and any other non-Wi-Fi type all return 2.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
    }

    /**
     * 车行认证通过：the dealership identity held from the server is in state 1 or 2.
     */
    public static boolean isChehangIdentify() {
        DealershipIdentity identity = AppServerConstant.getInstance().dealershipIdentity;
        // A null identity counts as not identified, and so does any state other than 1 or 2, such
        // as 0.
        return identity != null && (identity.state == 1 || identity.state == 2);
    }

    /**
     * Active order button: text in the theme red, clickable.
     */
    public static void setTextColor(TextView textView, String text) {
        textView.setText(text);
        textView.setEnabled(true);
        textView.setTextColor(textView.getResources().getColor(R.color.main_red));
    }

    /**
     * Greyed order button that does not react to clicks.
     */
    public static void setNotEnableTextView(TextView textView, String text) {
        textView.setText(text);
        textView.setEnabled(false);
        textView.setTextColor(textView.getResources().getColor(R.color.order_gray));
    }

    /**
     * Test servers are chosen with the system property seltanix.test_env=true.
     */
    public static boolean isTestEnvironment() {
        // Boolean.getBoolean reads a JVM system property, not the given string; an unset property
        // or any value other than "true" gives false.
        return Boolean.getBoolean("seltanix.test_env");
    }

    /**
     * 店招：shopbackgroud_id counts from 0.
     */
    public static int getShopBgTip(int shopBgId) {
        // Any id below 0 or above 7 falls back to index 0: id 3 gives dianzhao_tip_4, and id 8
        // gives dianzhao_tip_1.
        return SHOP_BG[shopBgId >= 0 && shopBgId < SHOP_BG.length ? shopBgId : 0];
    }

    public static int getShopBg(int shopBgId) {
        // Uses the same table and fallback as getShopBgTip.
        return getShopBgTip(shopBgId);
    }

    /**
     * Calendar.DAY_OF_WEEK of today (Sunday 1 … Saturday 7).
     */
    public static int getWeekDay() {
        return Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
    }

    public static boolean isFriday() {
        // Calendar.FRIDAY is 6, so this is true only when today, in the default time zone, is a
        // Friday.
        return getWeekDay() == Calendar.FRIDAY;
    }

    public static String getDateStr(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
    }

    public static boolean isSupportCameraFlash(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
    }

    /**
     * True when the top task belongs to another package.
     */
    public static boolean isApplicationBroughtToBackground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // getRunningTasks(1) asks only for the top task; on newer Android releases it may list
        // only the caller's own tasks, and the result is then false.
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (tasks != null && !tasks.isEmpty()) {
            ComponentName topActivity = tasks.get(0).topActivity;
            return topActivity != null && !topActivity.getPackageName().equals(context.getPackageName());
        }
        return false;
    }

    /**
     * True when this app's process is not in the foreground.
     */
    public static boolean isAppBackground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        // A null process list is read as being in the foreground and gives false.
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (process.processName.equals(context.getPackageName())) {
                // Only exactly IMPORTANCE_FOREGROUND counts as foreground; visible or service
                // importance makes this true.
                return process.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }

    /**
     * Reads a &lt;meta-data&gt; value of the application from the manifest; null when absent.
     */
    public static String getMetadataApplicationId(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            // A key with a null value is treated as absent; other values, such as integers, become
            // text through String.valueOf.
            if (info.metaData != null && info.metaData.get(key) != null) {
                return String.valueOf(info.metaData.get(key));
            }
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.e("CommonUtil", e.getMessage());
        }
        return null;
    }
}
