/*
 * Sets up the process-wide services for the app and holds state that screens share. On start-up it
 * initialises crash reporting and the image loader, returns early in processes whose name cannot
 * be resolved, and otherwise sets up the chat SDK, analytics helpers, runtime permissions and a
 * shared OkHttp client. Chat messages reach the app through a registered broadcast receiver. It
 * refreshes the main screens when the app is in front and posts a system notification when it is
 * in the background. Login fields are cached lazily from the default SharedPreferences, and a list
 * of live activities lets the app finish them all and end the process.
 */
package com.seltanix.application;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.preference.PreferenceManager;
import android.support.multidex.MultiDexApplication;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import com.seltanix.R;
import com.seltanix.activity.communicate.db.UserDao;
import com.seltanix.activity.communicate.domain.ChatUser;
import com.seltanix.activity.communicate.utils.PreferenceUtils;
import com.seltanix.activity.communicate.utils.SmileUtils;
import com.seltanix.activity.fragment.InformationFragment;
import com.seltanix.activity.home.MainActivity;
import com.seltanix.activity.home.SplashActivity;
import com.seltanix.common.constants.AppConstant;
import com.seltanix.common.constants.CjjMessageType;
import com.seltanix.common.entity.TemporaryUser;
import com.seltanix.common.utils.CommonUtil;
import com.seltanix.common.utils.FileUtils;
import com.seltanix.common.utils.LogUtil;
import com.seltanix.common.utils.MySharedUtils;
import com.seltanix.network.auth.cjj.AuthManager;
import com.seltanix.view.widget.imagecachev2.UILAgent;
import com.seltanix.view.widget.imagecachev2.uil.core.ImageLoader;
import com.seltanix.view.widget.imagecachev2.uil.core.ImageLoaderConfiguration;
import com.crashlytics.android.Crashlytics;
import com.easemob.EMCallBack;
import com.easemob.chat.ConnectionListener;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMChatOptions;
import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.OnMessageNotifyListener;
import com.easemob.chat.OnNotificationClickListener;
import com.easemob.chat.TextMessageBody;
import com.easemob.exceptions.EaseMobException;
import com.karumi.dexter.Dexter;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.log.LoggerInterceptor;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Protocol;

/**
 * Holds static references so code without a Context can reach the running application; both are
 * only set once onCreate has run.
 */
public class AppApplication extends MultiDexApplication {

    /**
     * Used by every helper below for preferences, DAOs, resources and intents, so none of them
     * work before onCreate assigns it.
     */
    public static Context applicationContext;
    private static AppApplication instance;
    // login user name
    public final String PREF_USERNAME = "username";
    public final String PREF_HUANXINUSERNAME = "huanxinusername";
    private String huanxinName = null;
    /**
     * 用户名
     */
    private String userName = null;
    /**
     * Keys into the default SharedPreferences; each getter reads its key once and each setter
     * writes it before updating the matching cached field.
     */
    public final String PREF_PHONENUM = "phonenum";
    public final String PREF_REMARKS = "remarks";
    public final String PREF_HEAD_PIC = "head_pic";
    private String headpic = null;
    private String remark = null;
    private String phone = null;
    private String kufu = null;

    /**
     * 密码
     */
    private String password = null;
    private String hxPassword;

    /**
     * Preference keys kept private, so the stored passwords and support value are reached only
     * through their getters and setters.
     */
    private static final String HX_PWD = "hx_pwd";
    private static final String CJJ_PWD = "cjj_pwd";
    private static final String KUFU = "ke_fu";
    public static int position;
    public static boolean addFlag = false;

    public static boolean isFirstCome = true;
    //环信：
    public static NewMessageBroadcastReceiver msgReceiver;
    public static boolean isShow = false;
    /**
     * Contact maps loaded lazily from UserDao and cached in memory until they are replaced or
     * reloaded.
     */
    private Map<String, ChatUser> contactList;
    private Map<String, ChatUser> contactListTel;
    /**
     * Rebuilt on every sendNotification call; only the most recent notification object is kept.
     */
    private Notification notification;


    /**
     * Held in memory only, never written to preferences, so it is null after a process restart
     * until setTemporaryUser is called again.
     */
    private TemporaryUser temporaryUser;

    /**
     * Order matters: crash reporting and the image loader start in every process, while chat,
     * analytics, permissions and HTTP start only after the process-name check passes.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        MobclickAgent.setCatchUncaughtExceptions(false);
        Fabric.with(this, new Crashlytics());
        applicationContext = this;
        instance = this;
        // getAppName returns null when no running process entry with this pid can be matched to an
        // installed package name, and the early return below then skips the rest of the set-up.
        int pid = android.os.Process.myPid();
        String processAppName = getAppName(pid);
        UILAgent.initImageLoader(getApplicationContext());
        // 只在主进程中初始化
        if (processAppName == null || processAppName.equals("")) {
            return;
        }

        // Chat set-up runs before the rest because it also registers the message receiver that the
        // rest of the app depends on.
        this.initEMChat();
        this.initUmeng();
        // Dexter is only initialised on Android 6.0 and later, where permissions are requested at
        // run time.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
        Dexter.initialize(this);
        }

        // Limits the shared client to HTTP/1.1, so it never negotiates HTTP/2.
        ArrayList<Protocol> protocols = new ArrayList<>();
        protocols.add(Protocol.HTTP_1_1);


        // One client for all OkHttpUtils requests: 10-second connect and read timeouts, with each
        // request passed through the logging interceptor under the tag "TAG".
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(new LoggerInterceptor("TAG"))
                .connectTimeout(10000L, TimeUnit.MILLISECONDS)
                .readTimeout(10000L, TimeUnit.MILLISECONDS)
                .protocols(protocols)
                .build();

        OkHttpUtils.initClient(okHttpClient);
    }

    public void initUmeng() {
        MySharedUtils.init();
    }

    /**
     * Initialises the chat SDK, applies the user's notification settings, installs the
     * notification text and click handlers, and registers the new-message receiver; it must run
     * after applicationContext is set.
     */
    public void initEMChat() {
        Log.d("EMChat Demo", "initialize EMChat SDK");
        EMChat.getInstance().init(applicationContext);
        /**
         * debugMode == true 时为打开，sdk 会在log里输入调试信息
         *
         * @param debugMode
         *            在做代码混淆的时候需要设置成false
         */
        EMChat.getInstance().setDebugMode(true);// 在做打包混淆时，关闭debug模式，避免消耗不必要的资源

        //小米推送
        EMChatManager.getInstance().setMipushConfig("YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");
        //华为
        EMChatManager.getInstance().setHuaweiPushAppId("YOUR_HUAWEI_PUSH_APP_ID");

        // Ends any chat session left from a previous run each time the process starts, and every
        // callback ignores the result.
        EMChatManager.getInstance().logout(true, new EMCallBack() {

            @Override
            public void onSuccess() {

            }

            @Override
            public void onProgress(int progress, String status) {

            }

            @Override
            public void onError(int code, String message) {

            }
        });

        // Sound, vibration and notification flags come from the user's saved settings, so changing
        // a setting takes effect here only on the next start-up.
        EMChatOptions options = EMChatManager.getInstance().getChatOptions();
        // 默认添加好友时，是不需要验证的，改成需要验证
        options.setAcceptInvitationAlways(false);
        // 设置收到消息是否有新消息通知，设置收到消息是否有声音提示
        options.setNotificationEnable(PreferenceUtils.getInstance(applicationContext)
                .getSettingMsgNotification());
        options.setNoticeBySound(PreferenceUtils.getInstance(applicationContext)
                .getSettingMsgSound());
        // 设置收到消息是否震动
        options.setNoticedByVibrate(PreferenceUtils.getInstance(applicationContext)
                .getSettingMsgVibrate());
        EMChatManager.getInstance().getChatOptions().setShowNotificationInBackgroud(false);//后台notification
        // 设置语音消息播放是否设置为扬声器播放
        options.setUseSpeaker(true);

        // Clicking an SDK notification opens the splash screen with extras that describe the chat
        // to open: chatType 1 carries the sender and profile fields, and chatType 2 carries only
        // the group id.
        options.setOnNotificationClickListener(new OnNotificationClickListener() {

            @Override
            public Intent onNotificationClick(EMMessage message) {
                Intent intent = new Intent(applicationContext, SplashActivity.class);
                String userName = null;
                String headerPic = null;
                int usertype = 0;
                String tel = null;
                // All four attributes are read in one try block, so if f_pic is missing the
                // exception skips the rest, leaving usertype at 0 and tel null while userName is
                // already set.
                try {
                    userName = message.getStringAttribute("f_name");
                    headerPic = message.getStringAttribute("f_pic");
                    usertype = message.getIntAttribute("f_type");
                    tel = message.getStringAttribute("f_id");
                } catch (EaseMobException e) {
                    e.printStackTrace();
                }
                EMMessage.ChatType chatType = message.getChatType();
                if (chatType == EMMessage.ChatType.Chat) { // 单聊信息
                    intent.putExtra("userId", message.getFrom()).putExtra("push", "msg").putExtra("userName", userName).putExtra("headerPic", headerPic).putExtra("usertype", usertype).putExtra("tel", tel);
                    intent.putExtra("chatType", 1);
                } else { // 群聊信息
                    // message.getTo()为群聊id
                    intent.putExtra("groupId", message.getTo());
                    intent.putExtra("chatType", 2);
                }
                return intent;
            }
        });
        EMChatManager.getInstance().addConnectionListener(
                new MyConnectionListener());


        // Builds notification text from the f_name attribute and a readable digest of the message
        // body.
        options.setNotifyText(new OnMessageNotifyListener() {

            @Override
            public int onSetSmallIcon(EMMessage message) {
                return 0;
            }

            // With f_name "Li" and a text body "hi", this gives "Li:hi"; if the sender is
            // "cjjkefu" it gives just "hi"; if f_name is missing or empty it falls back to the
            // generic friend sentence with the sender id.
            @Override
            public String onNewMessageNotify(EMMessage message) {
                String userName = null;
                String sender = message.getUserName();
                try {
                    userName = message.getStringAttribute("f_name");
                } catch (EaseMobException e) {
                    e.printStackTrace();
                }
                if (!TextUtils.isEmpty(userName)) {
                    return sender != null && sender.equals("cjjkefu") ? "" + SmileUtils.getSmiledText(applicationContext, getMessageDigest(message, applicationContext)) : userName + ":" + SmileUtils.getSmiledText(applicationContext, getMessageDigest(message, applicationContext));
                } else
                    return "你的好友" + message.getFrom() + "发来了一条消息哦";
            }

            // userName keeps its default only when the attribute lookup throws; sender is read in
            // its own try so a failure there does not affect the name.
            @Override
            public String onLatestMessageNotify(EMMessage message,
                                                int fromUsersNum, int messageNum) {
                String userName = "好友";
                String sender = null;

                try {
                    userName = message.getStringAttribute("f_name");
                } catch (EaseMobException e) {
                    e.printStackTrace();
                }

                try {
                    sender = message.getUserName();
                } catch (Exception e) {
                    e.printStackTrace();
                }


                // For "cjjkefu" both branches give the same digest alone; for others, messageNum 1
                // gives "Li:hi" and messageNum 3 gives "[3]Li:hi".
                return sender != null && sender.equals("cjjkefu") ? messageNum == 1 ? "" + SmileUtils.getSmiledText(applicationContext, getMessageDigest(message, applicationContext)) : "" + SmileUtils.getSmiledText(applicationContext, getMessageDigest(message, applicationContext)) :
                        messageNum == 1 ? userName + ":" + SmileUtils.getSmiledText(applicationContext, getMessageDigest(message, applicationContext)) :
                                "[" + messageNum + "]" + userName + ":" + SmileUtils.getSmiledText(applicationContext, getMessageDigest(message, applicationContext)) + "";
            }

            @Override
            public String onSetNotificationTitle(EMMessage message) {
                return null;
            }

        });

        initChatBroadCast();

    }

    /**
     * Keeps the receiver in the static msgReceiver and listens for the SDK's new-message action.
     */
    public void initChatBroadCast() {
        // 注册一个接收消息的BroadcastReceiver
        msgReceiver = new NewMessageBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter(EMChatManager
                .getInstance().getNewMessageBroadcastAction());
        // The priority sets where this receiver runs among receivers of the same ordered
        // broadcast.
        intentFilter.setPriority(8);
        registerReceiver(msgReceiver, intentFilter);
    }

    //环信：
    //===========新消息监听=============
    private class NewMessageBroadcastReceiver extends BroadcastReceiver {
        /**
         * Looks the message up by its msgid extra, then either refreshes the open screens or posts
         * a notification.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtil.e("onReceive", "收到环信消息了^^^");

            String msgId = intent.getStringExtra("msgid");
            // 消息id（每个消息都是独一无二的）
            String username = intent.getStringExtra("from");
            // 发消息的人的username
            EMMessage message = EMChatManager.getInstance().getMessage(msgId);

            // The SDK may not find a message for the id it was given; in that case nothing is
            // refreshed or notified.
            if(message==null){
                return;
            }

            String friendMessage = "你的好友" + username + "发来了一条消息哦";

            // The app counts as in front only when both CommonUtil checks say it is not in the
            // background; then the unread badge and the information list are refreshed, each only
            // when that screen instance exists (and the fragment is attached).
            if (!CommonUtil.isApplicationBroughtToBackground(applicationContext) && !CommonUtil.isAppBackground(applicationContext)) {//判断是否app位于后台
                LogUtil.e("onReceive", "前台运行，不发送通知^^^");
                if (MainActivity.instance != null) {
                    MainActivity.instance.updateUnreadLabel();
                }
                if (InformationFragment.instance != null && InformationFragment.instance.isAdded()) {
                    InformationFragment.instance.refresh();
                }
            } else {//否则则调用系统通知
                sendNotification(message);
            }

        }

    }

    /**
     * Registered with the chat SDK; every callback is currently empty, so connection changes cause
     * no action here.
     */
    class MyConnectionListener implements ConnectionListener {


        @Override
        public void onReConnecting() {

        }

        @Override
        public void onReConnected() {

        }

        @Override
        public void onDisConnected(String errorString) {

        }

        @Override
        public void onConnecting(String progress) {

        }

        @Override
        public void onConnected() {

        }


    }

    //发送小通知：
    public void sendNotification(EMMessage message) {

        LogUtil.e("sendNotification", "后台运行，发送通知");

        // The fixed request code 0 with FLAG_UPDATE_CURRENT means each new message replaces the
        // extras in the pending intent, so tapping opens the latest chat.
        notification = new NotificationCompat.Builder(applicationContext).setSmallIcon(R.drawable.app_icon).
                setAutoCancel(true).setContentIntent(PendingIntent.getActivity(applicationContext, 0, getNotificationIntent(message), PendingIntent.FLAG_UPDATE_CURRENT)).
                setContentTitle("车经纪").setContentText(getNotificationContent(message)).getNotification();
        NotificationManager notifyMgr = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // The fixed id 0 makes each new notification replace the one before, so at most one is
        // shown.
        notifyMgr.notify(0, notification);

    }

    /**
     * Gives the same text as onNewMessageNotify, for notifications this class posts itself.
     */
    private String getNotificationContent(EMMessage message) {

        String userName = null;
        String sender = message.getUserName();
        try {
            userName = message.getStringAttribute("f_name");
        } catch (EaseMobException e) {
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(userName)) {
            return sender != null && sender.equals("cjjkefu") ? "" + SmileUtils.getSmiledText(applicationContext, getMessageDigest(message, applicationContext)) : userName + ":" + SmileUtils.getSmiledText(applicationContext, getMessageDigest(message, applicationContext));
        } else
            return "你的好友" + message.getFrom() + "发来了一条消息哦";

    }

    /**
     * Same extras as the SDK click handler, so the splash screen handles both notification paths
     * alike.
     */
    private Intent getNotificationIntent(EMMessage message) {

        Intent intent = new Intent(applicationContext, SplashActivity.class);
        // Needed because the activity is launched through a PendingIntent built from the
        // application context, which has no task of its own.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);


        String userName = null;
        String headerPic = null;
        int usertype = 0;
        String tel = null;
        try {
            userName = message.getStringAttribute("f_name");
            headerPic = message.getStringAttribute("f_pic");
            usertype = message.getIntAttribute("f_type");
            tel = message.getStringAttribute("f_id");
        } catch (EaseMobException e) {
            e.printStackTrace();
        }
        EMMessage.ChatType chatType = message.getChatType();
        if (chatType == EMMessage.ChatType.Chat) { // 单聊信息
            intent.putExtra("userId", message.getFrom()).putExtra("push", "msg").putExtra("userName", userName).putExtra("headerPic", headerPic).putExtra("usertype", usertype).putExtra("tel", tel);
            intent.putExtra("chatType", 1);
        } else { // 群聊信息
            // message.getTo()为群聊id
            intent.putExtra("groupId", message.getTo());
            intent.putExtra("chatType", 2);

        }

        return intent;

    }

    public static AppApplication getInstance() {
        return instance;
    }

    /**
     * Loaded from the database on the first call only; later calls return the cached map until
     * setContactList replaces it.
     */
    public Map<String, ChatUser> getContactList() {
        if (contactList == null) {
            UserDao dao = new UserDao(applicationContext);
            contactList = dao.getContactList();
        }

        return contactList;
    }

    /**
     * With again false it always reloads from the database; with again true it loads only when the
     * cache is empty and the logged-in user has a chat_name, and otherwise returns the cached map,
     * which may be null.
     */
    public Map<String, ChatUser> getContactListTel(boolean again) {
        if ((AuthManager.instance.getUserInfo() != null && AuthManager.instance.getUserInfo().chat_name != null
                && contactListTel == null) || !again) {
            UserDao dao = new UserDao(applicationContext);
            contactListTel = dao.getContactListTel();
        }
        return contactListTel;
    }

    /**
     * 设置好友user list到内存中
     *
     * @param contactList
     */
    public void setContactList(Map<String, ChatUser> contactList) {
        this.contactList = contactList;
    }

    /**
     * 获取用户名
     *
     * @return
     */
    public String getUserName() {
        // Read from preferences only while the cached value is null, so a missing key is looked up
        // again on each call; the same lazy pattern is used by every getter below.
        if (userName == null) {
            userName = PreferenceManager.getDefaultSharedPreferences(applicationContext).getString(PREF_USERNAME, null);
        }
        return userName;
    }

    /**
     * 获取密码
     *
     * @return
     */
    public String getPassword() {
        if (password == null) {
            password = PreferenceManager.getDefaultSharedPreferences(applicationContext).getString(CJJ_PWD, null);
        }
        return password;
    }

    /**
     * 获取客服
     *
     * @return
     */
    public String getKufu() {
        if (kufu == null) {
            kufu = PreferenceManager.getDefaultSharedPreferences(applicationContext).getString(KUFU, null);
        }
        return kufu;
    }

    /**
     * 获取环信密码
     *
     * @return
     */
    public String getHxPassword() {
        if (hxPassword == null) {
            hxPassword = PreferenceManager.getDefaultSharedPreferences(applicationContext).getString(HX_PWD, null);
        }
        return hxPassword;
    }

    /**
     * 获取phonenum
     *
     * @return
     */
    public String getPhoneNum() {
        if (phone == null) {
            phone = PreferenceManager.getDefaultSharedPreferences(applicationContext).getString(PREF_PHONENUM, null);
        }
        return phone;
    }

    /**
     * 获取用户昵称
     *
     * @return
     */
    public String getRemarks() {
        if (remark == null) {
            remark = PreferenceManager.getDefaultSharedPreferences(applicationContext).getString(PREF_REMARKS, null);
        }
        return remark;
    }

    /**
     * 获取用户头像
     *
     * @return
     */
    public String getHeadPic() {
        if (headpic == null) {
            headpic = PreferenceManager.getDefaultSharedPreferences(applicationContext).getString(PREF_HEAD_PIC, null);
        }
        return headpic;
    }

    /**
     * 获取环信用户名
     *
     * @return
     */
    public String getHuanXinName() {
        if (huanxinName == null) {
            huanxinName = PreferenceManager.getDefaultSharedPreferences(applicationContext).getString(PREF_HUANXINUSERNAME, null);
        }
        return huanxinName;
    }

    /**
     * 保存用户名到sharedpreference
     *
     * @param username
     */
    public void setUserName(String username) {
        // A null name is ignored, and memory is updated only if commit() reports that the write
        // succeeded; the setters below follow the same rule.
        if (username != null) {
            // 写入preference
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(applicationContext);
            if (pref.edit().putString(PREF_USERNAME, username).commit()) {
                userName = username;
            }
        }
    }

    /**
     * 保存客服到sharedpreference
     *
     * @param kefu
     */
    public void setKefu(String kefu) {
        if (kefu != null) {
            // 写入preference
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(applicationContext);
            if (pref.edit().putString(KUFU, kefu).commit()) {
                kufu = kefu;
            }
        }
    }

    /**
     * 保存环信用户名到sharedpreference
     *
     * @param username
     */
    public void setHxUserName(String username) {
        if (username != null) {
            // 写入preference
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(applicationContext);
            if (pref.edit().putString(PREF_HUANXINUSERNAME, username).commit()) {
                huanxinName = username;
            }
        }
    }

    /**
     * 保存phoneNum到sharedpreference和内存
     *
     * @param phonenum
     */
    public void setPhoneNum(String phonenum) {
        if (phonenum != null) {
            // 写入preference
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(applicationContext);
            if (pref.edit().putString(PREF_PHONENUM, phonenum).commit()) {
                phone = phonenum;
            }
        }
    }

    /**
     * 保存remarks到sharedpreference
     *
     * @param remarks
     */
    public void setRemarks(String remarks) {
        if (remarks != null) {
            // 写入preference
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(applicationContext);
            if (pref.edit().putString(PREF_REMARKS, remarks).commit()) {
                remark = remarks;
            }
        }
    }

    /**
     * 保存headPic到sharedpreference
     *
     * @param headpicnum
     */
    public void setHeadPic(String headpicnum) {
        if (headpicnum != null) {
            // 写入preference
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(applicationContext);
            if (pref.edit().putString(PREF_HEAD_PIC, headpicnum).commit()) {
                headpic = headpicnum;
            }
        }
    }

    /**
     * 保存密码到sharedpreference
     *
     * @param pwd
     */
    public void setPassword(String pwd) {
        // Unlike the other setters this accepts null, and putString with null removes the key, so
        // the next getPassword call returns null.
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        if (pref.edit().putString(CJJ_PWD, pwd).commit()) {
            password = pwd;//只有存入sharepreference成功才存入内存
        }
    }

    /**
     * 保存环信密码到sharedpreference
     *
     * @param pwd
     */
    public void setHxPassword(String pwd) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        if (pref.edit().putString(HX_PWD, pwd).commit()) {
            hxPassword = pwd;//只有存入sharepreference成功才存入内存
        }
    }

    /**
     * Walks the running processes for the one with this pid and returns its name. Looking that
     * name up as a package throws for a name that is not a package name, such as a ":remote"
     * sub-process, and the catch then leaves null.
     */
    private String getAppName(int pID) {
        String processName = null;
        ActivityManager am = (ActivityManager) this
                .getSystemService(Context.ACTIVITY_SERVICE);
        List l = am.getRunningAppProcesses();
        Iterator i = l.iterator();
        PackageManager pm = this.getPackageManager();
        while (i.hasNext()) {
            ActivityManager.RunningAppProcessInfo info = (ActivityManager.RunningAppProcessInfo) (i
                    .next());
            try {
                // A matching pid returns at once, so later entries are never checked.
                if (info.pid == pID) {
                    CharSequence c = pm.getApplicationLabel(pm
                            .getApplicationInfo(info.processName,
                                    PackageManager.GET_META_DATA));
                    processName = info.processName;
                    return processName;
                }
            } catch (Exception e) {
            }
        }
        return processName;
    }

    public TemporaryUser getTempUser() {
        return temporaryUser;
    }

    public void setTemporaryUser(TemporaryUser temporaryUser) {
        this.temporaryUser = temporaryUser;
    }


    /**
     * Turns a message into the short text used in notifications: a string resource for location,
     * image, voice, video and file messages, the body for plain text, and "" for any other type.
     */
    private String getMessageDigest(EMMessage message, Context context) {
        String digest = "";
        switch (message.getType()) {
            case LOCATION: // 位置消息
                // Both directions use the same location prefix; received messages just return
                // earlier.
                if (message.direct == EMMessage.Direct.RECEIVE) {
                    digest = getStrng(context, R.string.location_prefix);//收到
                    return digest;
                } else {
                    digest = getStrng(context, R.string.location_prefix);//发送的时候
                }
                break;
            case IMAGE: // 图片消息
                ImageMessageBody imageBody = (ImageMessageBody) message.getBody();
                digest = getStrng(context, R.string.picture);
                break;
            case VOICE:// 语音消息
                digest = getStrng(context, R.string.voice);
                break;
            case VIDEO: // 视频消息
                digest = getStrng(context, R.string.video);
                break;
            case TXT: // 文本消息
                // Text messages are further classified by CjjMessageType: TEXT gives the raw body,
                // other known kinds give their display name, and a null type leaves the digest as
                // "".
                CjjMessageType type = CjjMessageType.getCjjMessageType(message);
                if (type == CjjMessageType.TEXT) {
                    TextMessageBody txtBody = (TextMessageBody) message.getBody();
                    digest = txtBody.getMessage();
                } else {
                    if (type != null) {
                        digest = type.getName();
                    }
                }
                break;
            case FILE: // 普通文件消息
                digest = getStrng(context, R.string.file);
                break;
            // Unknown types return "" rather than throwing, so notification text degrades to just
            // the sender prefix.
            default:
                System.err.println("error, unknow type");
                return "";
        }

        return digest;
    }

    /**
     * Resolves against the passed context's resources, so the result follows that context's
     * locale.
     */
    String getStrng(Context context, int resId) {
        return context.getResources().getString(resId);
    }


    /**
     * Configures the image loader with 3 worker threads at priority NORM_PRIORITY minus 2, that is
     * 3.
     */
    public void initImageLoader() {

        ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(
                this);
        ImageLoaderConfiguration config = builder
                .threadPoolSize(3).threadPriority(Thread.NORM_PRIORITY - 2)
                .build();
        ImageLoader.getInstance().init(config);
    }


    /**
     * Makes sure the cache directory tree in AppConstant exists before files are written there.
     */
    public static void checkFolder() {
        FileUtils.createDirs(AppConstant.APPLICATIONS_CACHE_DIR);
    }

    /**
     * 1、Use a list to hold all of activity
     * 将所有的activity都压栈的集合中，以方便之后操作。
     */
    ArrayList<Activity> list = new ArrayList<Activity>();

    /**
     * Removes only the first matching entry, so an activity added twice keeps one copy in the
     * list.
     */
    public void removeActivity(Activity a) {
        list.remove(a);
    }

    /**
     * 2、Add the activity to the list
     * 添加集合中
     */
    public void addActivity(Activity a) {
        // Activities are expected to call this when created and removeActivity when destroyed; the
        // list allows duplicates.
        list.add(a);
    }

    /**
     * 3、Finish every activity in the list and kill the process
     * 结束集合中所有已经存在的activity
     */
    public void finishActivity() {
        // Finishes each tracked activity and then kills the process, so nothing after this call in
        // the caller runs.
        for (Activity activity : list) {
            if (activity != null) {
                activity.finish();
            }
        }
        //结束该进程。
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
