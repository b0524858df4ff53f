/*
 * Base for the app's activities. onCreate hides the window title, then runs loadViewLayout,
 * findViewById, processLogic and setListener in that order, and reads the logged-in user only
 * after that. Subclasses supply those four steps and call one of the title-bar setups, whose back
 * button goes through onClick to finish(). addFri posts a contact request and shows a dialog until
 * the reply. On success it swaps two caller views and stores the new contact through UserDao with
 * an index letter from setUserHearder. Other helpers show toasts, start activities on the UI
 * thread and toggle the soft keyboard.
 */
package com.seltanix.activity.home;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.seltanix.R;
import com.seltanix.activity.communicate.db.UserDao;
import com.seltanix.activity.communicate.domain.ChatUser;
import com.seltanix.application.AppApplication;
import com.seltanix.common.constants.APIURL;
import com.seltanix.common.entity.NewAddFriend;
import com.seltanix.common.utils.FontsManager;
import com.seltanix.common.utils.ImageLoaderUtils;
import com.seltanix.common.utils.SharedUtils;
import com.seltanix.common.utils.UIUtils;
import com.seltanix.network.api.APIRequest;
import com.seltanix.network.api.APIRequestListener;
import com.seltanix.network.api.APIResult;
import com.seltanix.network.auth.cjj.AuthManager;
import com.seltanix.view.widget.wheelview.ScreenInfo;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

import java.util.Locale;

import opensource.jpinyin.PinyinHelper;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseActivity extends Activity implements View.OnClickListener {

    /**
     * Set to this in onCreate before initView, so the template steps can already use it.
     */
    protected Context mContext;
    protected View titleBarView;
    protected ImageView titleBarBackBTN;
    protected ImageView titlebar_right_white_image;
    protected TextView titleBarMiddleTV = null;
    protected TextView titleBarRightBTN = null;
    protected ScreenInfo screenInfo;
    protected String user_name;
    protected String user_tel;//电话账号
    public static final String SER_KEY = "com.seltanix.module.home.webview.DetailViewBaseActivity";
    private UserDao userDao;
    /**
     * Built once for each activity instance and passed to SharedUtils when a user is logged in.
     */
    protected final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
    protected SharedUtils sharedUtils;
    protected ImageView base_shared = null;
    /**
     * Created only by addFri; the reply callbacks and onDestroy dismiss it if it is still showing.
     */
    private ProgressDialog pd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must be called before any content view is set, which is why it
        // comes before initView and loadViewLayout.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        mContext = this;
        screenInfo = new ScreenInfo(this);
        // initView runs before the user fields below are filled, so the four template steps see
        // user_name, user_tel, userDao and sharedUtils as null.
        initView();
        // With no logged-in user, userDao and sharedUtils stay null, and addFri skips saving the
        // contact.
        if (AuthManager.instance.getUserInfo() != null) {
            user_name = AuthManager.instance.getUserInfo().name;
            user_tel = AuthManager.instance.getUserInfo().tel;
            userDao = new UserDao(this);
            sharedUtils = new SharedUtils(this, mController);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Needs a titlebar view holding these child ids. The right button is given this as its
     * listener only when shown, and onClick here handles only titlebar_back, so a subclass must
     * override onClick to act on it.
     */
    protected void setTitleBarView(boolean isShowRight, String middleStr, String rightStr, Drawable drawbleMid) {
        titleBarView = this.findViewById(R.id.titlebar);
        titleBarBackBTN = (ImageView) titleBarView.findViewById(R.id.titlebar_back);
        titleBarBackBTN.setOnClickListener(this);
        titlebar_right_white_image = (ImageView) titleBarView.findViewById(R.id.titlebar_right_white_image);
        titleBarMiddleTV = (TextView) titleBarView.findViewById(R.id.titlebar_mid);
        titleBarRightBTN = (TextView) titleBarView.findViewById(R.id.titlebar_right);
        if (isShowRight) {
            titleBarRightBTN.setVisibility(View.VISIBLE);
            titleBarRightBTN.setText(rightStr);
            titleBarRightBTN.setOnClickListener(this);
        } else {
            titleBarRightBTN.setVisibility(View.GONE);
        }
        if (drawbleMid != null) {
            // setCompoundDrawables draws nothing until bounds are set; the minimum size shows the
            // icon at its own size.
            drawbleMid.setBounds(0, 0, drawbleMid.getMinimumWidth(), drawbleMid.getMinimumHeight());
            titleBarMiddleTV.setCompoundDrawables(null, null, drawbleMid, null); //设置右侧图标
        }
        titleBarMiddleTV.setText(middleStr);

    }

    /**
     * Unlike setTitleBarView, leaves titleBarRightBTN and titlebar_right_white_image unassigned
     * and makes base_shared visible.
     */
    protected void setDetailTitleView(String middleStr) {
        titleBarView = this.findViewById(R.id.titlebar);
        base_shared = (ImageView) titleBarView.findViewById(R.id.base_shared);
        titleBarBackBTN = (ImageView) titleBarView.findViewById(R.id.titlebar_back);
        titleBarBackBTN.setOnClickListener(this);
        titleBarMiddleTV = (TextView) titleBarView.findViewById(R.id.titlebar_mid);

        FontsManager.changeTextViewFonts(titleBarMiddleTV, mContext);

        titleBarMiddleTV.setText(middleStr);
        base_shared.setVisibility(View.VISIBLE);

    }

    protected void setHisDPTitleBarView() {
        titleBarView = this.findViewById(R.id.titlebar);
        titleBarBackBTN = (ImageView) titleBarView.findViewById(R.id.titlebar_back);
        titleBarBackBTN.setOnClickListener(this);
        base_shared = (ImageView) titleBarView.findViewById(R.id.base_shared);
        base_shared.setVisibility(View.VISIBLE);
    }

    /**
     * runOnUiThread lets callers start activities from network callbacks; on the UI thread it runs
     * at once.
     */
    protected void IntentTo(final Class cls) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent();
                intent.setClass(mContext, cls);
                mContext.startActivity(intent);
            }
        });
    }

    /**
     * startActivity runs before finish in the same runnable, so the new screen is launched before
     * this one closes.
     */
    protected void IntentAndFinish(final Class cls) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent();
                intent.setClass(mContext, cls);
                mContext.startActivity(intent);
                BaseActivity.this.finish();
            }
        });
    }


    /**
     * Subclasses must set the content view in loadViewLayout, since findViewById runs next and
     * looks up its views.
     */
    private void initView() {
        loadViewLayout();
        findViewById();
        processLogic();
        setListener();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebar_back:
                finish();
                break;
        }
    }

    /**
     * Does nothing once finishing, so no dialog is attached to a window that is going away.
     */
    protected void showProgressDialog(String message) {
        if (!isFinishing()) {
            UIUtils.showDialog(this, message, true);
        }
    }

    protected void closeProgressDialog() {
        UIUtils.dismissDialog();
    }

    /**
     * Closes both the UIUtils dialog and addFri's dialog before the window is torn down.
     */
    @Override
    protected void onDestroy() {
        closeProgressDialog();
        if (pd != null && pd.isShowing()) {
            pd.dismiss();
        }
        super.onDestroy();
    }


    @Override
    protected void onStop() {
        // Runs on every stop, not only on destroy.
        ImageLoaderUtils.clearCache();
        super.onStop();
    }

    protected abstract void findViewById();

    protected abstract void setListener();

    protected abstract void processLogic();

    protected abstract void loadViewLayout();


    /****
     * 添加好友
     */
    protected void addFri(String tio, final View isf_bottom, final View bottom) {
        JSONObject param = new JSONObject();
        try {
            param.put("tel", tio);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        pd = ProgressDialog.show(mContext, "提醒","正在添加好友...");
        APIRequest.post(param.toString(), APIURL.AddContact, new APIRequestListener(null) {

            @Override
            public void onSuccess(APIResult result) {
                if (pd != null) {
                    if (pd.isShowing()) {
                        pd.dismiss();
                    }
                }
                // A null NewAddFriend ends the call quietly: the dialog is already closed and no
                // toast or view change follows.
                final NewAddFriend addFriendResult = result.getObj(NewAddFriend.class);
                if (addFriendResult != null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(mContext, "添加成功", Toast.LENGTH_SHORT).show();
                            isf_bottom.setVisibility(View.VISIBLE);
                            bottom.setVisibility(View.GONE);

                            // 保存好友到数据库
                            ChatUser user = new ChatUser();
                            user.setUsername(addFriendResult.chat_name);// 设置用户名
                            user.setTel(addFriendResult.tel);// 设置电话
                            // Nickname and header are set only for a non-empty name; otherwise the
                            // contact is saved with just username, tel and picture.
                            if (!TextUtils.isEmpty(addFriendResult.name)) {
                                user.setChat_name(addFriendResult.name);// 设置昵称
                                String header = PinyinHelper.getShortPinyin(addFriendResult.name);
                                user.setHeader(header);// 设置拼音字母
                                // header holds the name's whole short pinyin; setUserHearder reads
                                // it from user and replaces it with a single index character.
                                setUserHearder(header, user);// 设置header
                            }

                            // 设置好友头像
                            if (addFriendResult.head_pic != null) {
                                user.setHeaderPic(addFriendResult.head_pic);
                            }

                            if (userDao != null) {
                                userDao.saveContact(user);// 保存用户
                            }
                            AppApplication.getInstance().setContactList(null);//更新联系人
                            AppApplication.addFlag = true;
                        }
                    });
                }
            }

            @Override
            public void onGetDataFailed(final String msg, int code) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (pd != null) {
                            if (pd.isShowing()) {
                                pd.dismiss();
                            }
                        }
                        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }


    protected void showBaseToast(final String str) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(mContext, str, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Sets a one-character index header. The literal "item_new_friends" gets an empty header. A
     * header that is empty or starts with a digit gives "#"; for example "3x" becomes "#".
     * Otherwise the first character of username goes through getShortPinyin and is upper-cased,
     * and anything outside A–Z becomes "#". Callers must set user's header first, as addFri does.
     */
    protected void setUserHearder(String username, ChatUser user) {
        String headerName = null;
        if (!TextUtils.isEmpty(user.getNick())) {
            headerName = user.getHeader();
        } else {
            headerName = user.getHeader();
        }
        if (username.equals("item_new_friends")) {
            user.setHeader("");
        } else if (!TextUtils.isEmpty(headerName) && !Character.isDigit(headerName.charAt(0))) {

            String header = PinyinHelper.getShortPinyin(username.substring(0, 1));
            // A fixed locale makes the upper-casing the same on every device, whatever the default
            // locale maps letters to.
            char header2 = header.toUpperCase(Locale.CHINESE).charAt(0);
            if (header2 < 'A' || header2 > 'Z') {
                header2 = '#';
            }
            user.setHeader(String.valueOf(header2));
        } else {
            user.setHeader("#");
        }
    }

    /***打开软键盘
     */
    protected void openInputMethod() {
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                .toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 关闭软键盘
     */
    protected void closeInputMethod(EditText et_search_text) {
        // The field's window token names the window to hide the keyboard from; flags 0 hide it
        // whether it was opened implicitly or not.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(et_search_text.getWindowToken(), 0);
    }
}
