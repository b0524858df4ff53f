/*
 * Shows the user's certification statuses (real-name, deposit/freeze, dealership, guild) fetched
 * from the server, and routes each row tap to the next screen. initData requests the status
 * entity, keeps it in mCerManager, copies levels into the shared UserInfo and MyWallet objects,
 * and sets each row's tag text and colours. It runs in processLogic and again in every onResume,
 * so returning from a sub-screen refreshes the statuses. The navigation methods read mCerManager,
 * which stays null until the first successful response, so early taps take their null branches. A
 * single MyDialog serves every prompt, and its listeners are replaced on each use.
 */
package com.seltanix.activity.certification;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.seltanix.R;
import com.seltanix.activity.base.BaseActivity;
import com.seltanix.activity.home.NavigationHelper;
import com.seltanix.activity.mine.ChehangIdentifyActivity;
import com.seltanix.activity.mine.ChehangIdentifyDetailActivity;
import com.seltanix.activity.webview.WebViewActivity;
import com.seltanix.common.bean.MyWallet;
import com.seltanix.common.constants.APIURL;
import com.seltanix.common.constants.AppSettings;
import com.seltanix.common.entity.CertifitionManagerEntity;
import com.seltanix.common.utils.FontsManager;
import com.seltanix.common.utils.LogUtil;
import com.seltanix.network.api.APIRequest;
import com.seltanix.network.api.APIRequestListener;
import com.seltanix.network.api.APIResult;
import com.seltanix.network.auth.UserInfo;
import com.seltanix.network.auth.cjj.AuthManager;
import com.seltanix.view.widget.MyDialog;
import com.umeng.analytics.MobclickAgent;

/**
 * @Description: 认证管理
 */

public class CertifitionManagerActivity extends BaseActivity {

    private static final String TAG = CertifitionManagerActivity.class.getSimpleName();

    private RelativeLayout mRly_person; // 实名认证

    private RelativeLayout mRly_cardealer; // 企业认证

    private RelativeLayout mRly_chedealer; // 车商认证

    private RelativeLayout mRly_xiehui; // 车行协会认证

    private RelativeLayout mRlKefuCall; // 联系客服

    /**
     * Latest server status; null before the first response and whenever the response body cannot
     * be parsed into the entity.
     */
    private CertifitionManagerEntity mCerManager;

    private RelativeLayout mLly_rootlayout;

    private TextView tv_certitition;

    private TextView tv_dingjin;

    private TextView tv_chehang;

    private TextView tv_xiehui;
    private MyDialog myDialog;

    @Override
    protected void findViewById() {

        mRly_person = (RelativeLayout) findViewById(R.id.rly_person);

        mRly_cardealer = (RelativeLayout) findViewById(R.id.rly_cardealer);

        mRly_chedealer = (RelativeLayout) findViewById(R.id.rly_chedealer);

        mRly_xiehui = (RelativeLayout) findViewById(R.id.rly_xiehui);

        mRlKefuCall = (RelativeLayout) findViewById(R.id.rl_kefu_call);

        mLly_rootlayout = (RelativeLayout) findViewById(R.id.lly_rootlayout);
        tv_certitition = (TextView) findViewById(R.id.tv_certitition);
        tv_dingjin = (TextView) findViewById(R.id.tv_dingjin);
        tv_chehang = (TextView) findViewById(R.id.tv_chehang);
        tv_xiehui = (TextView) findViewById(R.id.tv_xiehui);
        FontsManager.changeFonts(mLly_rootlayout,mContext);
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_certifitionmanager);
        setTitleBarView(false,"认证",null,null);
    }

    @Override
    protected void processLogic() {
        myDialog = new MyDialog(mContext);
        initData();
    }

    @Override
    protected void setListener() {

        mRly_cardealer.setOnClickListener(this);
        mRly_person.setOnClickListener(this);
        mRly_chedealer.setOnClickListener(this);
        mRly_xiehui.setOnClickListener(this);
        mRlKefuCall.setOnClickListener(this);
    }
    /**
     * The superclass handler runs first; this switch then dispatches on the five row ids
     * registered in setListener.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rly_person:
                MobclickAgent.onEvent(mContext, "home_510_authClick");
                MobclickAgent.onEvent(mContext, "authList_510_name");
                cheakCertifition();
                break;

            case R.id.rly_cardealer:
                MobclickAgent.onEvent(mContext, "authList_510_busniess");
                checkSubscription();
                break;

            case R.id.rly_chedealer:
                MobclickAgent.onEvent(mContext, "authList_510_carDealer");
                goChehangCertifition();
                break;

            case R.id.rly_xiehui:
                MobclickAgent.onEvent(mContext, "authList_510_association");
                // Before any status has arrived, a tap on the guild row is ignored with no
                // feedback.
                if (mCerManager == null) break;
                // Guild certification requires a real-name status of exactly 2; a missing or any
                // other status opens the prompt to certify first.
                if (mCerManager.person_identity == null || mCerManager.person_identity.status!=2){
                    showTipDialog();
                }else{
                    // Guild 0 (never applied) and 3 (rejected) may apply; 1 is still under review;
                    // every other value is treated as already passed.
                    if (mCerManager.guild_identity == 0 || mCerManager.guild_identity == 3) {
                        goXieHuiCertifition();
                    } else if (mCerManager.guild_identity == 1) {
                        showBaseToast("您的车行协会申请正在审核中。。。");
                    } else {
                        showBaseToast("您已经通过车行协会申请了！");
                    }
                }

                break;
            case R.id.rl_kefu_call:
                MobclickAgent.onEvent(mContext, "systemSetting_510_callCjj");
                NavigationHelper.makecall(this, AppSettings.KEFU_TEL);
                break;
        }
    }

    /**
     * Builds a two-button prompt that can be dismissed by touching outside it. The grey close
     * button only dismisses, and the sure button opens the real-name application screen.
     */
    private void showTipDialog() {
        myDialog.setCanceledOnTouchOutside(true);
        myDialog.toShow();
        myDialog.setMessage("只有实名认证用户才能进行车行协会认证哦");
        myDialog.showTwoBtn();
        myDialog.onEdit(new MyDialog.DialogEditListener() {
            @Override
            public void onEitdClick(View v) {
                myDialog.dismiss();
            }
        });
        myDialog.setCancelTextAndBg("关闭", Color.GRAY);
        myDialog.OnSure(new MyDialog.DialogSureListener() {
            @Override
            public void OnSureClick(View v) {
                // The application screen is started before the dialog is dismissed, so the dialog
                // does not outlive this activity's navigation.
                startActivity(new Intent(CertifitionManagerActivity.this, ApplyCertifitionActivity.class));
                myDialog.dismiss();
            }
        });
        myDialog.setSureText("去认证");

    }

    /**
     * 车行协会认证
     */
    private void goXieHuiCertifition() {
        // The guild application is a web page under CJJ_Domain, handed to WebViewActivity through
        // the "link" extra.
        Intent aboutIntent = new Intent();
        aboutIntent.putExtra("link", APIURL.CJJ_Domain + "/app_banner/apply.html");
        aboutIntent.setClass(CertifitionManagerActivity.this, WebViewActivity.class);
        startActivity(aboutIntent);
    }

    /**
     * 调转车行认证
     */
    public void goChehangCertifition() {

        // 先去实名认证获取用户姓名
        if (mCerManager != null && (mCerManager.person_identity == null || mCerManager.person_identity.status != 2)) {

            // Reached only when a status is known and real-name is not yet passed; the single
            // button only closes the notice.
            myDialog.show();
            myDialog.setRightBtnStr("确定");
            myDialog.showRightBtn();
            myDialog.setMessage("请先进行实名认证");
            myDialog.OnSure(new MyDialog.DialogSureListener() {

                @Override
                public void OnSureClick(View v) {
                    myDialog.dismiss();

                }
            });

        } else {
            try {
                // With no status yet, the apply screen opens without an info extra. With a status
                // whose dealership_identity is null, the tap does nothing.
                if (mCerManager != null) {
                    if (mCerManager.dealership_identity != null) {
                        // States 0, 21 and 22 reopen the editable application with the current
                        // data, for example state 21 leads to ChehangIdentifyActivity. Any other
                        // state opens the read-only detail screen.
                        if (mCerManager.dealership_identity.state == 0||mCerManager.dealership_identity.state == 21||mCerManager.dealership_identity.state ==22) {

                            Intent intent = new Intent(CertifitionManagerActivity.this, ChehangIdentifyActivity.class);
                            intent.putExtra("info", mCerManager.dealership_identity);
                            startActivity(intent);

                        } else {
                            Intent intent1 = new Intent(CertifitionManagerActivity.this, ChehangIdentifyDetailActivity.class);
                            Log.e(TAG, "goChehangCertifition: 城市 = " + mCerManager.dealership_identity.cityName);
                            intent1.putExtra("info", mCerManager.dealership_identity);
                            startActivity(intent1);
                        }
                    }
                } else {
                    Intent intent = new Intent(CertifitionManagerActivity.this, ChehangIdentifyActivity.class);
                    startActivity(intent);
                }
            } catch (Exception e) {
                // Any exception while building or starting the intents is only logged by message,
                // and the tap then has no visible effect.
                LogUtil.e(TAG, e.getMessage());
            }
        }
    }

    /**
     * The suppression covers setBackground(Drawable), which Android added in API 16.
     */
    @SuppressLint("NewApi")
    public void initData() {
        APIRequest.get(APIURL.getIdentiftManager(1), new APIRequestListener(this) {
            @Override
            public void onSuccess(APIResult result) {

                if (result != null) {
                    // The response body is parsed into the entity and replaces the previous one.
                    // If parsing yields null, no view or user field is touched.
                    mCerManager = result.getObj(CertifitionManagerEntity.class);
                    if (mCerManager != null) {
                        UserInfo userInfo = AuthManager.instance.getUserInfo();
                        userInfo.guild_identity = mCerManager.guild_identity;
                        if (mCerManager.person_identity !=null){
                            // A passed real-name status raises the wallet level to 1; nothing here
                            // lowers it again.
                            if (mCerManager.person_identity.status==2){
                                MyWallet.getInstance().identify_lever =1;
                            }

                            // Whether statusStr exists decides the tag style: the server text on
                            // white with dark text, or a red "not certified" tag.
                            if (mCerManager.person_identity.statusStr !=null){
                                tv_certitition.setText(mCerManager.person_identity.statusStr);
                                tv_certitition.setBackgroundColor(getResources().getColor(R.color.white));
                                tv_certitition.setTextColor(getResources().getColor(R.color.heise));
                            }else{
                                tv_certitition.setText("未认证");
                                tv_certitition.setBackground(getResources().getDrawable(R.drawable.syq_redtag_shape));
                                tv_certitition.setTextColor(getResources().getColor(R.color.white));
                            }
                        }else{
                            tv_certitition.setText("未认证");
                            tv_certitition.setBackground(getResources().getDrawable(R.drawable.syq_redtag_shape));
                            tv_certitition.setTextColor(getResources().getColor(R.color.white));
                        }

                        // Freeze status 1 sets the user level to 2. Otherwise the level is 1 if
                        // real-name passed and 0 if not, for example freeze 0 with person status 2
                        // gives level 1. When freeze_identity is null, neither the level nor
                        // tv_dingjin changes.
                        if (mCerManager.freeze_identity != null){
                            if (mCerManager.freeze_identity.status==1){
                                userInfo.identify_lever=2;
                                tv_dingjin.setText(mCerManager.freeze_identity.statusStr);
                                tv_dingjin.setTextColor(getResources().getColor(R.color.heise));
                            }else{
                                if (mCerManager.person_identity != null && mCerManager.person_identity.status==2){
                                    userInfo.identify_lever = 1;
                                }else{
                                    userInfo.identify_lever = 0;
                                }

                                tv_dingjin.setText("未开通");
                                tv_dingjin.setBackground(getResources().getDrawable(R.drawable.syq_redtag_shape));
                                tv_dingjin.setTextColor(getResources().getColor(R.color.white));
                            }
                        }
                        if (mCerManager.dealership_identity != null){

                                // The raw dealership state is stored on the user before the tag is
                                // updated. State 0 shows a red tag, and any other state shows
                                // getStateStr in dark text.
                                userInfo.dealership_identify = mCerManager.dealership_identity.state;

                            if (mCerManager.dealership_identity.state ==0){
                                tv_chehang.setText("未开通");
                                tv_chehang.setBackground(getResources().getDrawable(R.drawable.syq_redtag_shape));
                                tv_chehang.setTextColor(getResources().getColor(R.color.white));
                            }else{
                                tv_chehang.setText(mCerManager.dealership_identity.getStateStr());
                                tv_chehang.setTextColor(getResources().getColor(R.color.heise));
                            }
                        }

                        //协会 0 未认证(未提交认证申请) 1 认证中(已提交认证申请,正在审核) 2 认证通过 3 认证失败(认证审核没有通过)
                        if (mCerManager.guild_identity ==0){
                            tv_xiehui.setText("未认证");
                            tv_xiehui.setBackground(getResources().getDrawable(R.drawable.syq_redtag_shape));
                            tv_xiehui.setTextColor(getResources().getColor(R.color.white));
                        }else if (mCerManager.guild_identity ==1){
                            tv_xiehui.setText("审核中");
                            tv_xiehui.setBackground(getResources().getDrawable(R.drawable.syq_redtag_shape));
                            tv_xiehui.setTextColor(getResources().getColor(R.color.white));
                        }else if (mCerManager.guild_identity ==2){
                            tv_xiehui.setText("已通过");
                            tv_xiehui.setBackground(getResources().getDrawable(R.drawable.syq_redtag_shape));
                            tv_xiehui.setTextColor(getResources().getColor(R.color.white));
                        }else{
                            // Covers 3 and any value outside 0 to 2. Only the text and colour
                            // change, so the background keeps whatever it was set to before.
                            tv_xiehui.setText("未通过");
                            tv_xiehui.setTextColor(getResources().getColor(R.color.heise));
                        }

                    }

                }
            }

            @Override
            public void onGetDataFailed(String errorStr, int code) {
                // On failure, mCerManager keeps its previous value, so taps still route by the
                // last known statuses.
                Toast.makeText(mContext, errorStr, Toast.LENGTH_SHORT)
                        .show();

            }
        });
    }

    @Override
    protected void onResume() {
        // Re-fetching on every resume makes statuses changed on sub-screens visible as soon as the
        // user returns.
        super.onResume();
        initData();
    }

    /**
     * 检查车款保证金认证状态
     */
    public void checkSubscription() {
        // 先去实名认证获取用户姓名
        if (mCerManager != null && (mCerManager.person_identity == null || mCerManager.person_identity.status != 2)) {
            // Like goChehangCertifition, this blocks only when a status is known and real-name is
            // not passed. With no status, the tap falls through to the deposit screen.
            myDialog.show();
            myDialog.setRightBtnStr("确定");
            myDialog.showRightBtn();
            myDialog.setMessage("请先进行实名认证");
            myDialog.OnSure(new MyDialog.DialogSureListener() {
                @Override
                public void OnSureClick(View v) {
                    myDialog.dismiss();
                }
            });

        }else if (mCerManager != null && mCerManager.freeze_identity != null
                && mCerManager.freeze_identity.status == 1) {
            // An active freeze status of 1 opens the Freeze_indentity screen instead of the
            // deposit flow.
            IntentTo(Freeze_indentity.class);

        } else { // 先去认证保证金
            Intent intent = new Intent(CertifitionManagerActivity.this,
                    ServiceMoneyActivity.class);
            // The certified name is passed along when known, so ServiceMoneyActivity can show it;
            // otherwise no name extra is sent.
            if (mCerManager != null && mCerManager.person_identity != null)
                intent.putExtra("name", mCerManager.person_identity.name);
            startActivity(intent);
        }
    }

    /**
     * 实名认证输入信息，提交
     */
    public void cheakCertifition() {

        // A missing status or person record, a null statusStr, or a status of 0 or below all lead
        // to the application form. Any positive status with text, for example status 1, opens
        // RealCertificationActivity.
        Intent intent = new Intent();

        if (mCerManager == null || mCerManager.person_identity == null) { // 去认证
            intent.setClass(mContext, ApplyCertifitionActivity.class);
        } else {// 去显示认证的列表
            if (mCerManager.person_identity.statusStr == null || mCerManager.person_identity.status <= 0) {
                // 去认证
                intent.setClass(mContext, ApplyCertifitionActivity.class);
            } else {
                // 去显示认证的列表
                intent.setClass(mContext, RealCertificationActivity.class);
            }
        }
        startActivity(intent);

    }
}
