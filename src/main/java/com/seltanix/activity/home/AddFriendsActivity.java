/*
 * Screen for adding a friend by an 11-character phone number, opening the phone-contacts and
 * recommendation screens, and sharing an invite link to WeChat, WeChat Moments or QQ. The add
 * button and the keyboard's search action both run addFriend, which checks the number, rejects the
 * user's own number and then looks up that number's store. A found store opens HisDianpuActivity3;
 * otherwise a MyDialog message appears. addFriends posts a number to the add-contact endpoint,
 * saves the returned user as a local ChatUser with a sort header from setUserHearder, and closes
 * the screen. The telphone, pd and myDialog fields are shared between these steps and their
 * network callbacks.
 */
package com.seltanix.activity.home;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.seltanix.R;
import com.seltanix.activity.communicate.db.UserDao;
import com.seltanix.activity.communicate.domain.ChatUser;
import com.seltanix.activity.communicate.utils.CommonUtils;
import com.seltanix.activity.dianpu.HisDianpuActivity3;
import com.seltanix.application.AppApplication;
import com.seltanix.common.constants.APIURL;
import com.seltanix.common.constants.AppConstant;
import com.seltanix.common.entity.NewAddFriend;
import com.seltanix.common.entity.WeiDian;
import com.seltanix.common.utils.FontsManager;
import com.seltanix.common.utils.InputEditUtils;
import com.seltanix.network.api.APIRequest;
import com.seltanix.network.api.APIRequestListener;
import com.seltanix.network.api.APIResult;
import com.seltanix.network.auth.cjj.AuthManager;
import com.seltanix.view.widget.MyDialog;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.utils.Log;

import java.util.Locale;

import opensource.jpinyin.PinyinHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加好友页
 */
public class AddFriendsActivity extends Activity implements View.OnClickListener {
    /**
     * Source of the number that addFriend copies into telphone each time it runs.
     */
    private EditText friendPhoneEdt;
    private ImageView addBtn;
    private RelativeLayout recommend;
    private RelativeLayout phoneContacts;
    private RelativeLayout mTv_home_invite_wx;
    private RelativeLayout mTv_home_invite_wxpengyou;
    private RelativeLayout mTv_home_invite_qq;
    /**
     * One dialog is reused for every validation and lookup message. It is created after initView
     * wires the listeners that use it, which works because those listeners only fire on later user
     * input.
     */
    private MyDialog myDialog;
    /**
     * Holds the number from the last addFriend call. initWeiDianData reads it when building the
     * request URL and again inside the success callback, so the value held when the response
     * arrives is what is passed as his_tel.
     */
    private String telphone;
    /**
     * Created only once addFriends passes its network check, so every callback tests it for null
     * and isShowing before dismissing it.
     */
    private ProgressDialog pd;
    /**
     * Local contact store that addFriends writes a newly added friend into.
     */
    private UserDao userDao;
    private ImageView mTitlebar_back;
    private LinearLayout add_friend;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // requestWindowFeature has to run before setContentView, otherwise the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        initWindow();
        setContentView(R.layout.activity_add_friends);
        initView();

        userDao = new UserDao(this);
        myDialog = new MyDialog(this);
    }

    @TargetApi(19)
    private void initWindow() {
        // Translucent bars and the tint apply only from API 19 (KitKat); older devices keep the
        // default bars. @TargetApi(19) marks this guarded use for lint.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            // Tinting paints home_red behind the now-translucent status bar, so the layout does
            // not show through it.
            tintManager.setStatusBarTintColor(getResources().getColor(R.color.home_red));
            tintManager.setStatusBarTintEnabled(true);
        }
    }

    public void initView() {
        add_friend = (LinearLayout) findViewById(R.id.add_friend);
        // Fonts are swapped for the whole view tree under add_friend, so this must run after
        // setContentView.
        FontsManager.changeFonts(add_friend, this);

        friendPhoneEdt = (EditText) findViewById(R.id.edt_home_phone);
        addBtn = (ImageView) findViewById(R.id.btn_home_addfriend);
        phoneContacts = (RelativeLayout) findViewById(R.id.tv_home_phonecontacts);
        recommend = (RelativeLayout) findViewById(R.id.tv_home_recommend);
        // The limit of 11 equals the exact length that addFriend requires.
        InputEditUtils.limitStr(friendPhoneEdt, 11);
        mTv_home_invite_wx = (RelativeLayout) findViewById(R.id.tv_home_invite_wx);
        mTv_home_invite_wxpengyou = (RelativeLayout) findViewById(R.id.tv_home_invite_wxpengyou);
        mTv_home_invite_qq = (RelativeLayout) findViewById(R.id.tv_home_invite_qq);

        TextView titleBar = (TextView) findViewById(R.id.titlebar_mid);
        titleBar.setText("添加好友");
        mTitlebar_back = (ImageView) findViewById(R.id.titlebar_back);

        addBtn.setOnClickListener(this);
        recommend.setOnClickListener(this);
        phoneContacts.setOnClickListener(this);
        mTv_home_invite_wx.setOnClickListener(this);
        mTv_home_invite_wxpengyou.setOnClickListener(this);
        mTv_home_invite_qq.setOnClickListener(this);
        mTitlebar_back.setOnClickListener(this);
        // The keyboard's search action runs the same addFriend path as the add button, but without
        // the analytics event that the button click sends.
        friendPhoneEdt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    addFriend();
                }
                // Returning false leaves the action unconsumed, so the IME's default handling
                // still runs after addFriend.
                return false;
            }
        });
    }

    /**
     * 添加好友
     *
     * @param tel 好友手机号
     */
    public void addFriends(final String tel) {
        String hxid = tel;
        String url = APIURL.AddContact;
        // With no connection, only a toast appears; pd is not created and no request is sent.
        if (!CommonUtils.isNetWorkConnected(AddFriendsActivity.this)) {
            Toast.makeText(AddFriendsActivity.this, R.string.network_isnot_available, Toast.LENGTH_SHORT).show();
            return;
        }

        final JSONObject param = new JSONObject();
        // A JSONException from put is only logged, and the request still goes out with whatever
        // param holds.
        try {
            param.put("tel", hxid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // This dialog stays up until one of the two callbacks below dismisses it.
        pd = ProgressDialog.show(this, "提醒", "正在添加好友...");
        APIRequest.post(param.toString(), url, new APIRequestListener(this) {
            @Override
            public void onSuccess(APIResult result) {
                // When the response cannot be mapped to NewAddFriend, the result is null. In that
                // case only a toast appears and the screen stays open.
                NewAddFriend newAddFriend = result.getObj(NewAddFriend.class);
                if (newAddFriend == null) {
                    Toast.makeText(AddFriendsActivity.this, "访问网络失败，请检查网络设置", Toast.LENGTH_LONG).show();
                    if (pd != null && pd.isShowing()) {
                        pd.dismiss();
                    }
                } else {
                    // The contact's username comes from chat_name and its tel from the response,
                    // not from the number the user typed.
                    ChatUser user = new ChatUser();
                    user.setUsername(newAddFriend.chat_name);
                    user.setTel(newAddFriend.tel);
                    // Display name and header are set only when name is non-empty; otherwise the
                    // header stays unset.
                    if (!TextUtils.isEmpty(newAddFriend.name)) {
                        user.setChat_name(newAddFriend.name);
                        String shortPinyin = PinyinHelper.getShortPinyin(newAddFriend.name);
                        user.setHeader(shortPinyin);
                        // Here username and the already stored header are the same short pinyin.
                        // For example, "zs" is stored as the header first, then replaced by the
                        // uppercased pinyin initial of its first character; a digit-led value such
                        // as "3d" becomes "#".
                        setUserHearder(shortPinyin, user);
                    }
                    if (newAddFriend.head_pic != null) {
                        user.setHeaderPic(newAddFriend.head_pic);
                    }
                    userDao.saveContact(user);
                    AppApplication.getInstance().setContactList(null);
                    Toast.makeText(AddFriendsActivity.this, "添加好友成功", Toast.LENGTH_SHORT).show();

                    if (pd != null && pd.isShowing()) {

                        pd.dismiss();
                    }
                    // Closes only on success; on any failure the screen stays open so the user can
                    // retry.
                    AddFriendsActivity.this.finish();
                }
            }


            @Override
            public void onGetDataFailed(String msg, int code) {
                // Shows the server's message text unchanged.
                Toast.makeText(AddFriendsActivity.this, msg, Toast.LENGTH_SHORT).show();
                if (pd != null && pd.isShowing()) {

                    pd.dismiss();
                }
            }
        });
    }

    /**
     * 设置hearder属性，方便通讯中对联系人按header进行排序
     *
     * @param username 用于取首字母的名称
     * @param user     联系人
     */
    protected void setUserHearder(String username, ChatUser user) {
        // Both branches read getHeader, so headerName is the header already stored on user, not
        // the username argument.
        String headerName = null;
        if (!TextUtils.isEmpty(user.getNick())) {
            headerName = user.getHeader();
        } else {
            headerName = user.getHeader();
        }
        // This fixed key gets an empty header instead of a letter or "#".
        if (username.equals("item_new_friends")) {
            user.setHeader("");
        } else if (!TextUtils.isEmpty(headerName) && !Character.isDigit(headerName.charAt(0))) {
            String shortPinyin =PinyinHelper.getShortPinyin(username.substring(0, 1));
            // Only the first character of the uppercased pinyin is kept.
            char header = shortPinyin.toUpperCase(Locale.CHINESE).charAt(0);
            // Anything outside A–Z after uppercasing, such as a symbol, is grouped under "#".
            if (header >= 'A' && header <= 'Z') {
                user.setHeader("" + header);
            } else {
                user.setHeader("#");
            }
        } else {
            // An empty or digit-led stored header is grouped under "#".
            user.setHeader("#");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebar_back:
                finish();
                break;
            case R.id.btn_home_addfriend:
                // Each entry sends its own analytics event before doing its action.
                MobclickAgent.onEvent(this, "message_addFriend_phone");
                addFriend();
                break;
            case R.id.tv_home_phonecontacts:
                MobclickAgent.onEvent(this, "message_addFriend_phoneBook");
                Intent in = new Intent();
                in.setClass(this, PhoneContactsActivity.class);
                startActivity(in);
                break;
            case R.id.tv_home_recommend:
                MobclickAgent.onEvent(this, "message_addFriend_recommand");
                Intent intent = new Intent();
                intent.setClass(this, RecommendActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_home_invite_wx:
                MobclickAgent.onEvent(this, "message_addFriend_wx");
                // The three invite buttons differ only in the integer passed to getSharedAppUrl
                // and the target platform. All report back through umShareListener.
                NavigationHelper.shareTo(this,
                        getString(R.string.share_title),
                        getString(R.string.share_content),
                        null,
                        AppConstant.getSharedAppUrl(2),
                        SHARE_MEDIA.WEIXIN,
                        umShareListener);
                break;
            case R.id.tv_home_invite_wxpengyou:
                MobclickAgent.onEvent(this, "message_addFriend_wxTimeLine");

                NavigationHelper.shareTo(this,
                        getString(R.string.share_title),
                        getString(R.string.share_content),
                        null,
                        AppConstant.getSharedAppUrl(1),
                        SHARE_MEDIA.WEIXIN_CIRCLE,
                        umShareListener);
                break;
            case R.id.tv_home_invite_qq:
                MobclickAgent.onEvent(this, "message_addFriend_qq");
                NavigationHelper.shareTo(this,
                        getString(R.string.share_title),
                        getString(R.string.share_content),
                        null,
                        AppConstant.getSharedAppUrl(3),
                        SHARE_MEDIA.QQ,
                        umShareListener);
                break;
            case R.id.tv_self_back:
                finish();
        }
    }

    /**
     * 友盟分享回调
     */
    protected UMShareListener umShareListener = new UMShareListener() {
        /**
         * 成功的回调
         *
         * @param platform 平台类型
         */
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d("plat", "platform" + platform);

            // The toast text names the platform that reported success.
            Toast.makeText(AddFriendsActivity.this, platform + " 分享成功啦", Toast.LENGTH_SHORT).show();

        }

        /**
         * 失败的回调
         *
         * @param platform 平台类型
         * @param t        错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(AddFriendsActivity.this, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
            // The Throwable may be null; its message is logged only when one is present.
            if (t != null) {
                Log.d("throw", "throw:" + t.getMessage());
            }
        }

        /**
         * 分享取消的回调
         *
         * @param platform 平台类型
         */
        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(AddFriendsActivity.this, platform + " 分享取消了", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * 查询微店信息
     */
    private void initWeiDianData() {
        // The lookup URL is built from telphone as set by the latest addFriend call.
        APIRequest.get(APIURL.getHisWeiDianMainUrl(telphone), new APIRequestListener(this) {
            @Override
            public void onSuccess(APIResult result) {
                // A null result does nothing, leaving any progress dialog as it is.
                if (result != null) {
                    // pd is shown only by addFriends, so on this path it is usually absent and the
                    // guard skips it.
                    if (pd != null && pd.isShowing()) {

                        pd.dismiss();
                    }
                    WeiDian weiDian = result.getObj(WeiDian.class);
                    // A store found for the number ends the flow by opening HisDianpuActivity3
                    // with the number as his_tel; no contact is saved on this path.
                    if (weiDian != null) {
                        Intent intent = new Intent();
                        intent.setClass(AddFriendsActivity.this, HisDianpuActivity3.class);
                        intent.putExtra("his_tel", telphone);
                        startActivity(intent);
                    } else {
                        try {
                            // Skips the dialog while the activity is finishing; any exception from
                            // showing it is logged and swallowed.
                            if (!isFinishing()) {
                                myDialog.toShow();
                                myDialog.setSureName("确定");
                                myDialog.showRightBtn();
                                myDialog.setMessage("该用户尚未注册车经纪,请重新输入");
                                myDialog.OnSure(new MyDialog.DialogSureListener() {
                                    @Override
                                    public void OnSureClick(View v) {
                                        myDialog.dismiss();
                                    }
                                });
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onGetDataFailed(String msg, int code) {
                // Any failure, whatever its code, shows the same "not registered" message as a
                // missing store.
                try {
                    if (!isFinishing()) {
                        myDialog.toShow();
                        myDialog.setSureName("确定");
                        myDialog.showRightBtn();
                        myDialog.setMessage("该用户尚未注册车经纪,请重新输入");
                        myDialog.OnSure(new MyDialog.DialogSureListener() {
                            @Override
                            public void OnSureClick(View v) {
                                myDialog.dismiss();
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the dialogs so they do not outlive the activity's window.
        if (myDialog != null && myDialog.isShowing()) {
            myDialog.dismiss();
        }
        if (pd != null && pd.isShowing()) {
            pd.dismiss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("AddFriendsActivity"); //统计页面
        MobclickAgent.onResume(this);          //统计时长
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Must use the same page name as onPageStart in onResume so the page timing pairs up.
        MobclickAgent.onPageEnd("AddFriendsActivity");
        MobclickAgent.onPause(this);
    }

    /**
     * Checks run in this order: length first, then the user's own number, and only then the
     * network lookup.
     */
    private void addFriend() {
        telphone = friendPhoneEdt.getText().toString();
        // Only the length is checked; the characters themselves are not verified as digits. A
        // 10-character entry opens the dialog and sends no request.
        if (TextUtils.isEmpty(telphone) || telphone.length() != 11) {
            myDialog.toShow();
            myDialog.setSureName("确定");
            myDialog.showRightBtn();
            myDialog.setMessage("请填写正确的手机号");
            myDialog.OnSure(new MyDialog.DialogSureListener() {
                @Override
                public void OnSureClick(View v) {
                    myDialog.dismiss();
                }
            });
        } else {
            // Compares against the signed-in user's tel from AuthManager; it must be an exact
            // string match.
            if (telphone.equals(AuthManager.instance.getUserInfo().tel)) {
                myDialog.toShow();
                myDialog.setSureName("确定");
                myDialog.showRightBtn();
                myDialog.setMessage("不能添加自己为好友");
                myDialog.OnSure(new MyDialog.DialogSureListener() {
                    @Override
                    public void OnSureClick(View v) {
                        myDialog.dismiss();
                    }
                });
            } else {
                initWeiDianData();
            }
        }
    }
}
