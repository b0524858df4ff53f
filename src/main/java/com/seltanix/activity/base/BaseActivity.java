/*
 * Common base for the app's activities: onCreate removes the window title, runs the subclass hooks
 * loadViewLayout, findViewById, processLogic and setListener in that order, then captures the
 * signed-in user's name and phone from AuthManager. It also supplies title-bar setup, activity
 * launching from any thread, progress dialogs and toasts, adding a contact over the API and
 * storing it locally, a pinyin-initial rule for contact headers, keyboard helpers and forwarding
 * of share results. Its onClick closes the activity when the title-bar back button is tapped, so
 * subclasses that override it call super first.
 */
package com.seltanix.activity.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.seltanix.R;
import com.seltanix.activity.communicate.db.UserDao;
import com.seltanix.activity.communicate.domain.ChatUser;
import com.seltanix.application.AppApplication;
import com.seltanix.common.bean.ShareBean;
import com.seltanix.common.constants.APIURL;
import com.seltanix.common.entity.NewAddFriend;
import com.seltanix.common.utils.ImageLoaderUtils;
import com.seltanix.common.utils.UIUtils;
import com.seltanix.network.api.APIRequest;
import com.seltanix.network.api.APIRequestListener;
import com.seltanix.network.api.APIResult;
import com.seltanix.network.auth.cjj.AuthManager;
import com.seltanix.view.widget.wheelview.ScreenInfo;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.utils.Log;

import java.util.Locale;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

import opensource.jpinyin.PinyinHelper;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseActivity extends SwipeBackActivity implements View.OnClickListener {

    public static final String SER_KEY = "com.seltanix.module.home.webview.DetailViewBaseActivity";

    /** 子类必须实现下面几个初始化方法，由 onCreate() 依次调用 */
    protected abstract void loadViewLayout();
    protected abstract void findViewById();
    protected abstract void processLogic();
    protected abstract void setListener();
    /**
     * True between onResume and onStop.
     */
    public boolean isVisible() {
        return isVisible;
    }

    // ===============================基本页面==================================================
    protected ImageView base_shared;
    /** titlebar */
    protected View titleBarView;
    /** 最左侧返回按钮 */
    protected ImageView titleBarBackBTN;
    /** 中间标题文本 */
    protected TextView titleBarMiddleTV = null;
    /** 右边按钮 */
    protected TextView titleBarRightBTN = null;
    protected ImageView titlebar_right_white_image;
    protected ImageView ivOrders = null;

    private boolean isVisible;

    protected String user_name;
    protected String user_tel;
    /**
     * Created only when a user is signed in at onCreate; addFri saves contacts through it.
     */
    private UserDao userDao;

    protected Context mContext;
    protected ScreenInfo screenInfo;
    /**
     * Set only by addFri; onDestroy dismisses it if still showing.
     */
    private ProgressDialog pd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The feature must be requested before any content view is set, and loadViewLayout sets
        // content later inside initView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // Assigned before initView so the subclass hooks can use it.
        mContext = this;
        screenInfo = new ScreenInfo(this);
        // All four hooks run here synchronously, before user_name and user_tel are assigned below,
        // so hooks cannot rely on those fields.
        initView();

        // With no signed-in user, user_name, user_tel and userDao stay null.
        if (AuthManager.instance.getUserInfo() != null) {
            user_name = AuthManager.instance.getUserInfo().name;
            user_tel = AuthManager.instance.getUserInfo().tel;
            userDao = new UserDao(this);
        }

    }


    /**
     * Not called by onCreate; a subclass calls it to get translucent bars on KitKat and newer,
     * while the red status-bar tint is applied on every version.
     */
    public void initWindow() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintColor(getResources().getColor(R.color.home_red));
        tintManager.setStatusBarTintEnabled(true);
    }


    @Override
    protected void onResume() {
        super.onResume();
        isVisible = true;
    }


    /**
     * 初始化 titlebar
     */
    public void setTitleBarView(boolean isShowRight, String middleStr, String rightStr, Drawable drawbleMid) {

        // The layout must contain a titlebar view holding the back, middle, right and
        // right-white-image children; the right text button is shown, labelled with rightStr and
        // wired to onClick only when isShowRight is true.
        titleBarView = findViewById(R.id.titlebar);
        titleBarBackBTN = (ImageView) titleBarView
                .findViewById(R.id.titlebar_back);
        titleBarBackBTN.setOnClickListener(this);

        titlebar_right_white_image = (ImageView) titleBarView
                .findViewById(R.id.titlebar_right_white_image);
        titleBarMiddleTV = (TextView) titleBarView
                .findViewById(R.id.titlebar_mid);
        titleBarRightBTN = (TextView) titleBarView
                .findViewById(R.id.titlebar_right);
        if (isShowRight) {
            titleBarRightBTN.setVisibility(View.VISIBLE);
            titleBarRightBTN.setText(rightStr);
            titleBarRightBTN.setOnClickListener(this);
        } else {
            titleBarRightBTN.setVisibility(View.GONE);
        }

        // setCompoundDrawables uses the drawable's current bounds, so they are set first, sized to
        // its minimum width and height, and the icon sits right of the title.
        if (drawbleMid != null) {
            drawbleMid.setBounds(0, 0, drawbleMid.getMinimumWidth(),
                    drawbleMid.getMinimumHeight());
            titleBarMiddleTV.setCompoundDrawables(null, null, drawbleMid, null);
        }
        titleBarMiddleTV.setText(middleStr);
    }

    /**
     * 详情页面头部
     *
     * @param   middleStr 头部文字
     */
    protected void setDetailTitleView(String middleStr) {

        // Detail-page variant: shows the share icon and title text but does not look up the right
        // button.
        titleBarView = findViewById(R.id.titlebar);
        base_shared = (ImageView) titleBarView.findViewById(R.id.base_shared);
        titleBarBackBTN = (ImageView) titleBarView.findViewById(R.id.titlebar_back);
        titleBarBackBTN.setOnClickListener(this);
        titleBarMiddleTV = (TextView) titleBarView.findViewById(R.id.titlebar_mid);
        titleBarMiddleTV.setText(middleStr);
        base_shared.setVisibility(View.VISIBLE);
    }

    /**
     * 个人中心头部
     */

    protected void setHisDPTitleBarView() {

        // Like setDetailTitleView but leaves the middle title text untouched.
        titleBarView = findViewById(R.id.titlebar);
        titleBarBackBTN = (ImageView) titleBarView
                .findViewById(R.id.titlebar_back);

        titleBarBackBTN.setOnClickListener(this);

        base_shared = (ImageView) titleBarView.findViewById(R.id.base_shared);
        base_shared.setVisibility(View.VISIBLE);

    }

    /**
     * Intent跳转
     *
     * @param claz
     */

    @SuppressWarnings("rawtypes")
    protected void IntentTo(final Class claz) {

        // Going through runOnUiThread lets worker threads call this; on the UI thread the runnable
        // runs at once.
        runOnUiThread(new Runnable() {
            public void run() {

                Intent intent = new Intent();
                intent.setClass(mContext, claz);

                mContext.startActivity(intent);
            }
        });
    }

    @SuppressWarnings("rawtypes")
    protected void IntentAndFinish(final Class claz) {
        runOnUiThread(new Runnable() {
            public void run() {

                Intent intent = new Intent();
                intent.setClass(mContext, claz);

                mContext.startActivity(intent);
                // finish runs in the same runnable right after startActivity, so the current
                // screen closes once the new one is requested.
                finish();//关闭当前界面
            }
        });

    }

    /** 入口 */
    private void initView() {
        // Fixed order: layout first so the later hooks can find views in it.
        loadViewLayout();
        findViewById();
        processLogic();
        setListener();

    }



    @Override
    public void onClick(View v) {
        // Only the back button is handled here; other ids are left to subclass overrides.
        switch (v.getId()) {
            case R.id.titlebar_back:
                finish();
                break;
            default:
                break;
        }
    }



    protected void showProgressDialog(String message) {
        // An empty message is replaced by the default text only while the activity is not
        // finishing.
        if (!isFinishing() && TextUtils.isEmpty(message)) {
            message = "马上好了……";
        }
        UIUtils.showDialog(this, message, true);
    }

    protected void closeProgressDialog() {
        UIUtils.dismissDialog();
    }

    @Override
    protected void onDestroy() {
        // Two dialogs are cleaned up: the shared one from UIUtils and the one addFri may have
        // opened.
        closeProgressDialog();
        if (null != pd && pd.isShowing()) {
            pd.dismiss();
        }
        super.onDestroy();
    }

    // 关闭的时候清空图片缓存
    @Override
    protected void onStop() {
        // The image cache is cleared each time any subclass screen stops, not only when it is
        // destroyed.
        ImageLoaderUtils.clearCache();
        isVisible = false;
        super.onStop();

    }

    /**
     * 添加好友
     *
     * @param tel
     */

     protected void addFri(final String tel, final View isf_bottom, final View bottom) {

        // The request body is a JSON object with the single key tel.
        JSONObject param = new JSONObject();
        try {
            param.put("tel", tel);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Reassigned on each call; both callbacks below dismiss it.
        pd = ProgressDialog.show(mContext, "提醒", "正在添加好友...");

        // The listener gets a null context, so dialog and toast handling is done in the callbacks
        // here.
        APIRequest.post(param.toString(), APIURL.AddContact, new APIRequestListener(null) {

            @Override
            public void onSuccess(APIResult result) {

                if (null != pd && pd.isShowing()) {
                    pd.dismiss();
                }
                final NewAddFriend addFriendResult = result
                        .getObj(NewAddFriend.class);

                // On a non-null result the UI changes and the contact save run on the UI thread:
                // isf_bottom is shown, bottom hidden, and a ChatUser built from the response.
                if (null != addFriendResult) {
                    runOnUiThread(new Runnable() {
                        public void run() {


                            Toast.makeText(mContext, "添加成功", Toast.LENGTH_SHORT).show();
                            isf_bottom.setVisibility(View.VISIBLE);
                            bottom.setVisibility(View.GONE);

                            ChatUser user = new ChatUser();
                            user.setUsername(addFriendResult.chat_name);
                            user.setTel(addFriendResult.tel);//云信user标示
                            if (!TextUtils.isEmpty(addFriendResult.name)) {
                                user.setChat_name(addFriendResult.name);//云信user昵称
                                // The header is set twice: first the short pinyin of the whole
                                // name, then setUserHearder narrows it to one capital letter or
                                // "#".
                                String header = PinyinHelper.getShortPinyin(addFriendResult.name);
                                user.setHeader(header);
                                setUserHearder(header, user);

                            }
                            if (addFriendResult.head_pic != null) {
                                user.setHeaderPic(addFriendResult.head_pic);
                            }

                            userDao.saveContact(user);
                            AppApplication.getInstance().setContactList(null);
                            AppApplication.addFlag = true;

                        }
                    });

                }
            }

            @Override
            public void onGetDataFailed(final String msg, int code) {
                // The failure path dismisses the dialog and shows the server message, both on the
                // UI thread.
                runOnUiThread(new Runnable() {
                    public void run() {
                        if (null != pd && pd.isShowing()) {
                            pd.dismiss();
                        }
                        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });

    }

    /**
     * Safe to call from any thread because the toast is posted through runOnUiThread.
     */
    protected void showBaseToast(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /*
     * app 内部单独处理通讯录名字·
     */
    protected void setUserHearder(String username, ChatUser user) {
        // Reads the header the caller already stored on the user.
        String headerName = null;
        if (!TextUtils.isEmpty(user.getNick())) {
            headerName = user.getHeader();
        } else {
            headerName = user.getHeader();
        }
        // The special name item_new_friends gets an empty header.
        if (username.equals("item_new_friends")) {
            user.setHeader("");
        } else if (!TextUtils.isEmpty(headerName)
                && !Character.isDigit(headerName.charAt(0))) {
            // With a non-empty header not starting with a digit, the first character of username
            // is converted to pinyin and uppercased: a pinyin starting with 'z' gives "Z", and
            // anything outside A to Z gives "#".
            String header = PinyinHelper.getShortPinyin(username.substring(0, 1));
            char header1 = header.toUpperCase(Locale.CHINESE).charAt(0);
            if (header1 < 'A' || header1 > 'Z') {
                user.setHeader("#");
            } else {
                user.setHeader(String.valueOf(header1));
            }
        } else {
            // An empty header, or one starting with a digit, groups under "#".
            user.setHeader("#");
        }
    }


    protected void openInputMethod() {
        InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Toggling shows the keyboard when hidden and hides it when shown.
        inputManager.toggleSoftInput(InputMethodManager.RESULT_UNCHANGED_SHOWN,
                InputMethodManager.HIDE_NOT_ALWAYS);
    }

    protected void closeInputMethod(EditText et_search_text) {
        InputMethodManager imm = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard using the given field's window token, so the field must be attached
        // to a window.
        imm.hideSoftInputFromWindow(et_search_text.getWindowToken(), 0);
    }

    /**
     * ----------------------------- 友盟分享 ------------------------------------------
     */

    public ShareBean mShareBean = null;

    /**
     * The callbacks only log the platform or error message; cancelling does nothing.
     */
    public UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d("plat","platform"+platform);
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            if(t!=null){
                Log.d("throw","throw:"+t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results to UMShareAPI so share flows started from this screen receive
        // their results.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

}
