/*
 * Runs the settings screen: once the layout is bound it fills in the version name and the current
 * cache size, and it routes every tapped row through one click handler that switches on the view
 * id. Most rows log an analytics event and open another screen. The cache row clears the cache and
 * re-reads its size, the version row runs a network update check, and the logout button clears the
 * session and stored preferences before closing. The update check replies asynchronously, with a
 * toast or by opening an update dialog screen.
 */
package com.seltanix.activity.home;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.seltanix.R;
import com.seltanix.activity.base.BaseMVPActivity;
import com.seltanix.activity.home.carmgr.FeedBackActivity;
import com.seltanix.activity.login.GetBackPwdActivity;
import com.seltanix.activity.login.LoginActivity;
import com.seltanix.activity.wallet.ModifyTradePwdActivity;
import com.seltanix.activity.wallet.SetPayPassActivity;
import com.seltanix.activity.webview.WebViewActivity;
import com.seltanix.common.bean.MyWallet;
import com.seltanix.common.constants.APIURL;
import com.seltanix.common.constants.AppSettings;
import com.seltanix.common.utils.CleanCacheUtil;
import com.seltanix.common.utils.SPUtils;
import com.seltanix.common.utils.SystemUtils;
import com.seltanix.network.auth.cjj.AuthUtils;
import com.seltanix.update.CustomUpdateDialogActivity;
import com.seltanix.update.VersionModel;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置
 */
public class SystemSettingActivity extends BaseMVPActivity {

    private static String TAG = SystemSettingActivity.class.getSimpleName();

    @Bind(R.id.setting_cache_tv)
    TextView mSettingCacheTv;
    @Bind(R.id.setting_version_name_tv)
    TextView mSettingVersionNameTv;

    /**
     * Order matters here: the content view must exist before ButterKnife.bind can find views, and
     * setTitleData must run after bind, or both text fields are still null.
     */
    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_system_setting);
        setTitleBarView(false, "设置", null, null);
        ButterKnife.bind(this);
        setTitleData();
    }

    public void setTitleData() {
        // 版本号
        mSettingVersionNameTv.setText(SystemUtils.getVersion(mContext));
        // 缓存大小
        try {
            // A failure while measuring the cache is only logged, which leaves the text view
            // showing whatever the layout set.
            mSettingCacheTv.setText(CleanCacheUtil.getTotalCacheSize(mContext));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the latest version info with a GET and compares its version_code with the installed
     * one. If the response has no data field, or that field is null, nothing is shown at all.
     */
    private void checkVersion() {
        String url = APIURL.checkversion;
        OkHttpUtils.get().url(url).build().execute(new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int i) {
                Toast.makeText(SystemSettingActivity.this, "检查更新失败!", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String s, int i) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (!jsonObject.isNull("data")) {
                        int currentVersonCode = SystemUtils.getVersionCode(SystemSettingActivity.this);

                        // The data field is read as a string and parsed by Gson; a JSONException
                        // from the outer parse is only logged, so a malformed reply also shows
                        // nothing.
                        VersionModel versionModel = new Gson().fromJson(jsonObject.getString("data"), VersionModel.class);
                        if (versionModel != null && versionModel.version_code > currentVersonCode) {
                            // An update found by this manual check is passed on with force_update
                            // set to 0, whatever the server sent. For example, server code 12
                            // against installed 11 opens the dialog screen, while 11 against 11
                            // shows the up-to-date toast.
                            versionModel.force_update = 0;
                            Intent intent = new Intent(SystemSettingActivity.this, CustomUpdateDialogActivity.class);
                            intent.putExtra("versionModel", versionModel);
                            startActivity(intent);

                        } else {
                            Toast.makeText(SystemSettingActivity.this, "已是最新！", Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * super.onClick receives each click first; the switch then dispatches on the view id, one case
     * per id in this list.
     */
    @OnClick({R.id.setting_change_loginpwd_rl, R.id.setting_change_tradepwd_rl, R.id.setting_notification_rl, R.id.setting_cache_rl, R.id.setting_help_rl, R.id.setting_feedback_rl, R.id.setting_aboutus_rl, R.id.setting_version_name_tv, R.id.setting_kefu_rl, R.id.setting_loginout_btn})
    public void onViewClicked(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.setting_change_loginpwd_rl: {//登录密码
                Intent intent = new Intent();
                MobclickAgent.onEvent(mContext, "systemSetting_510_changePassWord");
                intent.setClass(SystemSettingActivity.this, GetBackPwdActivity.class);
                intent.putExtra("type", 1);
                startActivity(intent);
            }
            break;
            case R.id.setting_change_tradepwd_rl://小金库密码
                MobclickAgent.onEvent(mContext, "systemSetting_510_changeTradePassWord");
                // The flag is read from the shared wallet singleton at click time; 0 selects the
                // set-password screen and any other value selects the modify screen.
                if (MyWallet.getInstance().hasChargePassword == 0) {
                    IntentTo(SetPayPassActivity.class);
                } else {
                    IntentTo(ModifyTradePwdActivity.class);
                }
                break;
            case R.id.setting_notification_rl: //消息通知
                MobclickAgent.onEvent(mContext, "systemSetting_510_notification");
                IntentTo(NotificationActivity.class);
                break;
            case R.id.setting_cache_rl://清除缓存
            {
                MobclickAgent.onEvent(mContext, "systemSetting_510_cleanCache");
                // Clearing comes first so that the size read right after reflects what remains; a
                // failure in that read is only logged.
                CleanCacheUtil.clearAllCache(mContext);
                try {
                    mSettingCacheTv.setText(CleanCacheUtil.getTotalCacheSize(mContext));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            break;
            case R.id.setting_help_rl://使用帮助
                MobclickAgent.onEvent(mContext, "systemSetting_510_help");
                IntentTo(HelpActivity.class);
                break;
            case R.id.setting_feedback_rl://意见反馈
                MobclickAgent.onEvent(mContext, "systemSetting_510_feedBack");
                IntentTo(FeedBackActivity.class);
                break;
            case R.id.setting_aboutus_rl: {//关于我们
                Intent intent = new Intent();
                MobclickAgent.onEvent(mContext, "systemSetting_510_about");
                // The installed version name is appended as a query parameter, so the requested
                // URL differs from one app version to the next.
                intent.putExtra("link", APIURL.CJJ_Domain + "/app_banner/about_us.html?v=" + SystemUtils.getVersion(mContext));
                intent.setClass(this, WebViewActivity.class);
                startActivity(intent);
            }
            break;
            case R.id.setting_version_name_tv://检查更新
                // The version-name text view doubles as the update-check button.
                checkVersion();
                break;
            case R.id.setting_kefu_rl://联系客服
                MobclickAgent.onEvent(mContext, "systemSetting_510_callCjj");
                NavigationHelper.makecall(this, AppSettings.KEFU_TEL);
                break;
            case R.id.setting_loginout_btn: {//退出登录
                // The login screen is started before the session and all shared preferences are
                // cleared, and finish then removes this screen from the back stack.
                Intent intent = new Intent();
                intent.setClass(this, LoginActivity.class);
                startActivity(intent);
                AuthUtils.logout(this);
                SPUtils.instance.clearAll();
                finish();
                break;
            }
        }
    }


}
