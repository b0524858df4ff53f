/*
 * Shows the car-loan home screen with three partner cards. Each onResume fetches the home data
 * from CARLOAN_HOME into indexData and fills in the credit score, each partner's rates, service
 * area and available amount, and status tips that depend on the identity, mini and hacker_space
 * statuses. Taps reach onViewClicked. An apply button stores the chosen partner in applyParter and
 * calls onClickApply, which requires identity status 2. judgeToJieKuanActivity then leads to the
 * borrowing screen, the credit-grant screen, the join dialog or a toast. Other taps open agreement
 * web pages, the credit page or the certification prompt, and most of them do nothing while
 * indexData is still null.
 */
package com.seltanix.activity.shouchedai;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.seltanix.R;
import com.seltanix.activity.base.BaseMVPActivity;
import com.seltanix.activity.certification.ApplyCertifitionActivity;
import com.seltanix.activity.fragment.CarCreditActivity;
import com.seltanix.activity.home.adapter.ImagePagerAdapter;
import com.seltanix.activity.webview.SimpleWebViewActivity;
import com.seltanix.common.constants.APIURL;
import com.seltanix.common.entity.ShouChedaiHomeBean;
import com.seltanix.common.utils.CommonUtil;
import com.seltanix.common.utils.CornerUtils;
import com.seltanix.common.utils.LogUtil;
import com.seltanix.network.api.APIRequest;
import com.seltanix.network.api.APIRequestListener;
import com.seltanix.network.api.APIResult;
import com.seltanix.view.widget.MyDialog;

public class ShouCheDaiActivity2 extends BaseMVPActivity {
    private static final String TAG = ShouCheDaiActivity2.class.getSimpleName();
    /**
     * Created on the first certificate prompt and then reused, so repeated prompts share one
     * dialog instance.
     */
    private MyDialog myDialog;
    private MyDialog bindBankDialog;

    /**
     * These fields are filled by ShouCheDaiActivity2$$ViewBinder in loadViewLayout and nulled
     * again in onDestroy.
     */
    @Bind(R.id.mini_title_tv)
    TextView mMiniTitleTv;
    @Bind(R.id.mini_tip_tv)
    TextView mMiniTipTv;
    @Bind(R.id.mini_location_tv)
    TextView mMiniLocationTv;
    @Bind(R.id.mini_money_tv)
    TextView mMiniMoneyTv;
    @Bind(R.id.mini_apply_btn)
    Button mMiniApplyBtn;

    @Bind(R.id.ck_title_tv)
    TextView mCkTitleTv;
    @Bind(R.id.ck_tip_tv)
    TextView mCkTipTv;
    @Bind(R.id.ck_hehuoren_iv)
    ImageView mCkHehuorenIv;
    @Bind(R.id.ck_location_tv)
    TextView mCkLocationTv;
    @Bind(R.id.ck_money_tv)
    TextView mCkMoneyTv;
    @Bind(R.id.tv_ckkj_tip)
    TextView mTvCkkjTip;
    @Bind(R.id.tv_gzjr_tip)
    TextView mTvGzjrTip;
    @Bind(R.id.ck_apply_btn)
    Button mCkApplyBtn;

    @Bind(R.id.gz_title_tv)
    TextView mGzTitleTv;
    @Bind(R.id.gz_location_tv)
    TextView mGzLocationTv;
    @Bind(R.id.gz_money_tv)
    TextView mGzMoneyTv;
    @Bind(R.id.gz_apply_btn)
    Button mGzApplyBtn;
    @Bind(R.id.shouchedai_root)
    LinearLayout mShouchedaiRoot;
    @Bind(R.id.xinyong_tv)
    TextView mXinyongTv;
    @Bind(R.id.mini_rmb_tv)
    TextView mMiniRmbTv;
    @Bind(R.id.ckkj_rmb_tv)
    TextView mCkkjRmbTv;
    @Bind(R.id.gzjr_rmb_tv)
    TextView mGzjrRmbTv;
    @Bind(R.id.mini_detail_ll)
    View mMiniDetailLl;
    @Bind(R.id.ck_detail_ll)
    View mCkDetailLl;
    @Bind(R.id.gz_detail_ll)
    View mGzDetailLl;

    /**
     * Null until the first successful load. It is replaced on every resume, so every click handler
     * sees the latest server state.
     */
    private ShouChedaiHomeBean indexData; // 收车贷首页信息
    private int partner_id;
    /**
     * Copied from indexData.identify after each load and passed on to the borrowing screen.
     */
    private String name;
    private String id_card_no;

    /**
     * Written by the apply-button cases of onViewClicked just before onClickApply. getItemData and
     * judgeToJieKuanActivity read it to know which partner is meant.
     */
    private int applyParter; // 0 迷你贷 1创客空间 2国中金融
    /**
     * 102 and 103 are handed to showCertificateDialog; 104 and 105 are the request codes given to
     * startActivityForResult for the join and credit-grant screens.
     */
    public static final int REQUEST_CODE_RUZHU_IDENTIFICATION = 102;
    public static final int REQUEST_CODE_APPLY_IDENTIFICATION = 103;
    public static final int REQUEST_CODE_APPLY_RUZHUCHUANGKE = 104;
    public static final int REQUEST_CODE_APPLY_SHOUXIN = 105;


    @Override
    protected void loadViewLayout() {
        // setContentView has to run before ButterKnife.bind, because binding looks up ids in the
        // inflated layout. The title bar gets a back button, a title and right-hand text.
        setContentView(R.layout.activity_shou_che_dai2);
        setTitleBarView(true, "收车贷", "我的车贷", null);
        ButterKnife.bind(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume makes the cards show fresh statuses after the user returns
        // from the certification, credit-grant, join or borrowing screens.
        initData();
    }

    public void initData() {
        // The progress dialog is closed in both the success and the failure callback, so every
        // finished request removes it.
        showProgressDialog("马上好了...");
        APIRequest.get(APIURL.CARLOAN_HOME, new APIRequestListener(this) {

            @Override
            public void onSuccess(APIResult json) {
                closeProgressDialog();
                if (json != null) {
                    try {
                        // If parsing or any later step throws, the error is only logged, and the
                        // views keep whatever the previous load put there.
                        indexData = json.getObj(ShouChedaiHomeBean.class);
                        if (indexData != null) {
                            // setData runs before name and id_card_no are captured. If it throws,
                            // those two fields keep their values from an earlier load.
                            setData();
                            if (indexData.identify != null) {
                                name = indexData.identify.getName();
                                id_card_no = indexData.identify.getId_cardno();
                            }
                        }
                    } catch (Exception e) {
                        LogUtil.e(TAG, e.getMessage());
                    }

                }
            }

            @Override
            public void onGetDataFailed(String errorMsg, int errorCode) {
                closeProgressDialog();
                // On failure the server message is shown. indexData is not cleared, so the buttons
                // still act on the last good data.
                Toast.makeText(ShouCheDaiActivity2.this, errorMsg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void setData() {
        mXinyongTv.setText("" + indexData.credit_scores);
        if (indexData.loanCarPartnerEntityList != null && indexData.loanCarPartnerEntityList.size() > 0) {
            // Each item is routed to its card by id through CheDaiUtil, so the order of the list
            // does not matter here.
            for (int i = 0; i < indexData.loanCarPartnerEntityList.size(); i++) {
                ShouChedaiHomeBean.LoanCarPartnerListBean item = indexData.loanCarPartnerEntityList.get(i);
                setItemData(item);
            }
        }
        // setServiceArea reads positions 0, 1 and 2 directly. It expects at least three items, in
        // the order mini, chuangke, guozhong.
        setServiceArea();


        // 收车贷验证身份文案显示
        if (indexData.identify != null && indexData.identify.getStatus() == 2 && indexData.dealership_identify != 1
                && indexData.dealership_identify != 2) {
            // These tips appear only when identity status is 2 and dealership_identify is neither
            // 1 nor 2. Nothing here hides them again, so once shown they stay visible for the life
            // of the activity.
            mTvCkkjTip.setVisibility(View.VISIBLE);
            mTvGzjrTip.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置服务地区
     */
    private void setServiceArea() {
        mMiniLocationTv.setText(indexData.loanCarPartnerEntityList.get(0).service_area);
        mCkLocationTv.setText(indexData.loanCarPartnerEntityList.get(1).service_area);
        mGzLocationTv.setText(indexData.loanCarPartnerEntityList.get(2).service_area);
    }

    /**
     * Picks the detail container whose CheDaiUtil check matches item.id. An id that matches none
     * of the three leaves every card untouched.
     */
    private void setDetailData(ShouChedaiHomeBean.LoanCarPartnerListBean item) {
        View detailLl = null;

        if (CheDaiUtil.isMini(item.id)) {
            detailLl = mMiniDetailLl;

        } else if (CheDaiUtil.isChuangke(item.id)) {
            detailLl = mCkDetailLl;

        } else if (CheDaiUtil.isGuozhong(item.id)) {
            detailLl = mGzDetailLl;

        }

        if (detailLl != null) {
            // The day rate is compared as text, so only the exact string "0" hides the row. For
            // example, "0.05" is shown as "0.05%". Once hidden, the row is not made visible again
            // by this method.
            if ("0".equals(item.day_rate)) {
                detailLl.findViewById(R.id.rixi_ll).setVisibility(View.GONE);
            } else {
                TextView dayRate = (TextView) detailLl.findViewById(R.id.day_rate_tv);
                dayRate.setText(item.day_rate + "%");
            }
            TextView monthRate = (TextView) detailLl.findViewById(R.id.month_rate_tv);
            monthRate.setText(item.month_rate + "%");
            TextView serverfee = (TextView) detailLl.findViewById(R.id.server_fee_tv);
            serverfee.setText(item.service_fee + "");
            TextView deadline = (TextView) detailLl.findViewById(R.id.deadline_tv);
            // The deadline number is wrapped in the fixed prefix and suffix text, so 12 is shown
            // as 最长12个月.
            deadline.setText("最长" + item.loan_deadline + "个月");

        }

    }

    private void setItemData(ShouChedaiHomeBean.LoanCarPartnerListBean item) {
        setDetailData(item);
        // This uses integer division, so any total_amount above -100 passes. For example, -99/100
        // gives 0.
        if (item.total_amount / 100 >= 0) {
            if (CheDaiUtil.isChuangke(item.id)) {

                if (indexData.identify != null && indexData.identify.getStatus() == 2) {
                    mCkkjRmbTv.setVisibility(View.VISIBLE);
                    // The available amount is (total − used) / 100 with truncation. For example,
                    // total 500000 and used 123456 give 376544/100 = 3765.
                    mCkMoneyTv.setText("" + (item.total_amount - item.used_amount) / 100);
                    // The join status is applied only for a verified identity. Unverified users
                    // keep the tip as the layout defines it.
                    setRuzheStatus();
                } else {
                    // The currency label stays as the layout sets it, because only the verified
                    // branch makes it visible.
                    mCkMoneyTv.setText("实名认证可见");
                }

            } else if (CheDaiUtil.isGuozhong(item.id)) {

                if (indexData.identify != null && indexData.identify.getStatus() == 2) {
                    mGzjrRmbTv.setVisibility(View.VISIBLE);
                    mGzMoneyTv.setText("" + (item.total_amount - item.used_amount) / 100);
                } else {
                    mGzMoneyTv.setText("实名认证可见");
                }

            } else if (CheDaiUtil.isMini(item.id)) {

                // 迷你贷授信状态
                mMiniTipTv.setText(indexData.getMiniStatus());
                // For mini_status 0 the tip keeps the compound drawable it already has. For any
                // other status the icon is removed.
                if (indexData.mini_status != 0) {
                    mMiniTipTv.setCompoundDrawables(null, null, null, null);
                }
                // The amount and currency label appear only for status 2. Every other status shows
                // the placeholder text and hides the label.
                if (indexData.mini_status != 2) {
                    // 还未授信 不显示金额
                    mMiniMoneyTv.setText("授信后可见");
                    mMiniRmbTv.setVisibility(View.GONE);
                } else {
                    // 可以申请
                    mMiniRmbTv.setVisibility(View.VISIBLE);
                    mMiniMoneyTv.setText("" + (item.total_amount - item.used_amount) / 100);
                }

            }
        }

    }

    /**
     * Maps hacker_space_status 0 to 3 onto the chuangke tip text, the tip icon and the partner
     * badge. Statuses 0 and 3 enable the tip for tapping. Other values leave the previous text but
     * still make the tip visible.
     */
    public void setRuzheStatus() {
        // Visibility is set before the branches, so even a status outside 0 to 3 leaves the tip
        // visible.
        mCkTipTv.setVisibility(View.VISIBLE);
        if (indexData.hacker_space_status == 0) {// 未入驻创客空间
            mCkTipTv.setText("入驻创客空间");
            // A disabled TextView does not deliver clicks. Only statuses 0 and 3 let the tip reach
            // the ck_tip_tv case in onViewClicked.
            mCkTipTv.setEnabled(true);
            showOrHideRuzhuTip(true);
            mCkHehuorenIv.setVisibility(View.GONE);
        } else if (indexData.hacker_space_status == 1) { // 入驻中
            mCkTipTv.setText("入驻审核中");
            mCkTipTv.setEnabled(false);
            showOrHideRuzhuTip(false);
            mCkHehuorenIv.setVisibility(View.GONE);
        } else if (indexData.hacker_space_status == 2) { // 入驻成功
            mCkTipTv.setText("已成合伙人");
            mCkTipTv.setEnabled(false);
            showOrHideRuzhuTip(false);
            mCkHehuorenIv.setVisibility(View.VISIBLE);
        } else if (indexData.hacker_space_status == 3) {// 入驻失败
            mCkTipTv.setText("入驻审核失败");
            mCkTipTv.setEnabled(true);
            showOrHideRuzhuTip(false);
            mCkHehuorenIv.setVisibility(View.GONE);
        }
    }

    public void showOrHideRuzhuTip(boolean isShow) {
        Drawable drawable = getResources().getDrawable(R.drawable.shouchedai_ruzhu_tip);
        // setCompoundDrawables draws with the drawable's own bounds. Without setBounds the icon
        // would have zero size and would not appear.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        if (isShow) {
            mCkTipTv.setCompoundDrawables(drawable, null, null, null);
        } else {
            mCkTipTv.setCompoundDrawables(null, null, null, null);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unbind runs after the base class has finished destroying, and it clears every bound view
        // field.
        ButterKnife.unbind(this);
    }

    private void toRenZhengActivity(int requestCode) {
        // Opens ApplyCertifitionActivity through the base-class IntentTo helper.
        IntentTo(ApplyCertifitionActivity.class);
    }

    public void showCertificateDialog(final int requestCode) {
        // The dialog is shown before its texts are set, and its content is rewritten on each call.
        // OnSure replaces the earlier listener, so the most recent requestCode is the one
        // captured.
        if (myDialog == null)
            myDialog = new MyDialog(this);
        myDialog.show();
        myDialog.setTitle("实名认证");
        myDialog.setMessage(getResources().getString(R.string.shouchedai_certificate));
        myDialog.showTwoBtn();
        myDialog.setButtonName("稍后认证", "立即认证");
        myDialog.OnSure(new MyDialog.DialogSureListener() {
            @Override
            public void OnSureClick(View v) {
                // The dialog is dismissed before navigating, so it is gone when the user returns
                // and onResume reloads.
                myDialog.dismiss();
                toRenZhengActivity(requestCode);
            }
        });
    }

    // 迷你贷授信
    private void toShouXinActivity() {
        // The status and phone extras are added only when data has loaded. The screen still opens
        // without them.
        Intent intent = new Intent(this, MiniDaiShouXinActivity.class);
        if (indexData != null) {
            intent.putExtra("mini_status", indexData.mini_status);
            intent.putExtra("minikefu_tel", indexData.minikefu_tel);
        }
        startActivityForResult(intent, REQUEST_CODE_APPLY_SHOUXIN);
    }

    private void showShouxinPopupWindow() {
        if (indexData != null) {
            // Despite the method's name, this opens the explanation page in a web view, and only
            // when indexData is present.
            Intent toMiniXieyi = new Intent(mContext, SimpleWebViewActivity.class);
            toMiniXieyi.putExtra("title", "迷你贷授信说明");
            toMiniXieyi.putExtra("link", indexData.miniloan_detail_url);
            startActivity(toMiniXieyi);
        }
    }

    // 入驻创客空间
    private void toRuzhuActivity() {
        Intent intent = new Intent(this, RuzhuZoneActivity.class);
        if (indexData != null && indexData.identify != null) {
            intent.putExtra("name", indexData.identify.getName());
            intent.putExtra("id_cardno", indexData.identify.getId_cardno());
        }
        startActivityForResult(intent, REQUEST_CODE_APPLY_RUZHUCHUANGKE);
    }

    public void showRuzhuDialog() {
        // A new dialog is built on each call. Tapping outside does not dismiss it; only the two
        // buttons do.
        final Dialog ruzhuDialog = new Dialog(this, R.style.MyDialogStyle);
        ruzhuDialog.setContentView(R.layout.dialog_shouchedai_ruzhu);
        ruzhuDialog.setCanceledOnTouchOutside(false);
        ruzhuDialog.show();

        Button getBtn = (Button) ruzhuDialog.findViewById(R.id.dialog_shouchedai_ruzhu_sure);
        getBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ruzhuDialog.dismiss();
                // indexData is read without a null check. Both callers open this dialog only after
                // checking that indexData is non-null.
                if (indexData.identify != null && indexData.identify.getStatus() == 2) {
                    toRuzhuActivity();
                } else {
                    showCertificateDialog(REQUEST_CODE_RUZHU_IDENTIFICATION);
                }
            }
        });
        ImageView closeBtn = (ImageView) ruzhuDialog.findViewById(R.id.dialog_shouchedai_ruzhu_close);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ruzhuDialog.dismiss();
            }
        });

        ViewPager viewPager = (ViewPager) ruzhuDialog.findViewById(R.id.dialog_shouchedai_ruzhu_viewpager);
        // The pager shows four fixed drawables in this order.
        viewPager.setAdapter(new ImagePagerAdapter(this, new int[]{R.drawable.shouchedai_pager_1,
                R.drawable.shouchedai_pager_2,
                R.drawable.shouchedai_pager_3,
                R.drawable.shouchedai_pager_4}));
    }

    /**
     * Returns the first list item whose id matches the partner in applyParter. It returns null
     * when nothing has loaded, the list is empty, no item matches, or applyParter is outside 0 to
     * 2.
     */
    private ShouChedaiHomeBean.LoanCarPartnerListBean getItemData() {
        if (indexData != null && indexData.loanCarPartnerEntityList != null && indexData.loanCarPartnerEntityList.size() > 0) {
            for (ShouChedaiHomeBean.LoanCarPartnerListBean bean : indexData.loanCarPartnerEntityList) {
                if (applyParter == 0) {
                    if (CheDaiUtil.isMini(bean.id)) {
                        return bean;
                    }
                } else if (applyParter == 1) {
                    if (CheDaiUtil.isChuangke(bean.id)) {
                        return bean;
                    }
                } else if (applyParter == 2) {
                    if (CheDaiUtil.isGuozhong(bean.id)) {
                        return bean;
                    }
                }
            }
        }
        return null;
    }

    private void toJieKuanActivity() {
        // Any exception while building the extras or starting the screen is printed and logged,
        // and the user stays on this screen.
        try {

        ShouChedaiHomeBean.LoanCarPartnerListBean item = getItemData();
        if (item != null) {
            Intent intent = new Intent(this, JieKuanActivity.class);
            Bundle bundle = new Bundle();
            // Unlike the card text, this amount is passed undivided. For example, total 500000 and
            // used 123456 give 376544.
            bundle.putInt("unused_amount", item.total_amount - item.used_amount);
            bundle.putInt("hacker_space_status", indexData.hacker_space_status);
            bundle.putString("id_cardno", id_card_no);
            bundle.putString("name", name);
            // The same item.id is stored under both the partern_id and id keys; the receiving
            // screen reads these exact keys.
            bundle.putInt("partern_id", item.id);
            bundle.putString("code_name",item.code_name);
            bundle.putInt("id",item.id);
            bundle.putInt("mini_status",indexData.mini_status);
            intent.putExtras(bundle);
            startActivity(intent);
        }

        }catch(Exception e){
            e.printStackTrace();
            LogUtil.e(TAG,e.getMessage());
        }

    }

    /**
     * 判断去借款页面
     */
    public void judgeToJieKuanActivity() {
        // Callers reach this only through onClickApply, so indexData is non-null and identity
        // status is 2. For chuangke, status 0 or 3 opens the join dialog, 1 shows a toast, and any
        // other value goes on to the amount check.
        if (applyParter == 1) {
            if (indexData.hacker_space_status == 0 || indexData.hacker_space_status == 3) {
                showRuzhuDialog();
            } else if (indexData.hacker_space_status == 1) {
                Toast.makeText(this, "只有入驻了创客空间才可以在创客空间借款哦！", Toast.LENGTH_SHORT).show();
            } else {
                // The amount is read from position 1 of the list, not found through getItemData.
                // For example, total 1000 and used 1000 leave 0, which shows the zero-amount
                // message.
                ShouChedaiHomeBean.LoanCarPartnerListBean item = indexData.loanCarPartnerEntityList.get(1);
                if (item.total_amount - item.used_amount > 0)
                    toJieKuanActivity();
                else
                    showBaseToast("您的可借额度为0，不能继续申请");
            }
        } else if(applyParter == 0){
            // For the mini partner, any status other than 2 opens the credit-grant screen instead
            // of the borrowing screen.
            if(indexData.mini_status != 2){
                toShouXinActivity();
            }else{
                toJieKuanActivity();
            }
        } else {
            // applyParter 2 goes straight to borrowing, with no status or amount check here.
            toJieKuanActivity();
        }
    }

    public synchronized void onClickApply() {
        // Taps before the first successful load do nothing and give no feedback.
        if (indexData == null) return;
        if (indexData.identify != null && indexData.identify.getStatus() == 2) {
            // 去借款页
            judgeToJieKuanActivity();
        } else {
            showCertificateDialog(REQUEST_CODE_APPLY_IDENTIFICATION);
        }
    }

    /**
     * getMiniItem, getCkItem and getGzItem each return the first item matching their CheDaiUtil
     * check, or null. The agreement cases in onViewClicked stop on null.
     */
    private ShouChedaiHomeBean.LoanCarPartnerListBean getMiniItem() {
        ShouChedaiHomeBean.LoanCarPartnerListBean item = null;
        if (indexData == null || indexData.loanCarPartnerEntityList == null) return null;
        for (ShouChedaiHomeBean.LoanCarPartnerListBean bean : indexData.loanCarPartnerEntityList) {
            if (CheDaiUtil.isMini(bean.id)) {
                item = bean;
                break;
            }
        }
        return item;
    }

    private ShouChedaiHomeBean.LoanCarPartnerListBean getCkItem() {
        ShouChedaiHomeBean.LoanCarPartnerListBean item = null;
        if (indexData == null || indexData.loanCarPartnerEntityList == null) return null;
        for (ShouChedaiHomeBean.LoanCarPartnerListBean bean : indexData.loanCarPartnerEntityList) {
            if (CheDaiUtil.isChuangke(bean.id)) {
                item = bean;
                break;
            }
        }
        return item;
    }

    private ShouChedaiHomeBean.LoanCarPartnerListBean getGzItem() {
        ShouChedaiHomeBean.LoanCarPartnerListBean item = null;
        if (indexData == null || indexData.loanCarPartnerEntityList == null) return null;
        for (ShouChedaiHomeBean.LoanCarPartnerListBean bean : indexData.loanCarPartnerEntityList) {
            if (CheDaiUtil.isGuozhong(bean.id)) {
                item = bean;
                break;
            }
        }
        return item;
    }

    private void showXinyongTipDialog() {
        // A new dialog is built on each call. The transparent window background lets the rounded
        // white drawable set on root show its corners, with the activity dimmed behind it.
        final Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        LinearLayout root = (LinearLayout) View.inflate(mContext, R.layout.dialog_car_trust, null);
        dialog.setContentView(root);

        Button btn_sure = (Button) root.findViewById(R.id.btn_sure);
        TextView tv_1 = (TextView) root.findViewById(R.id.tv_1);
        TextView tv_2 = (TextView) root.findViewById(R.id.tv_2);
        TextView tv_3 = (TextView) root.findViewById(R.id.tv_3);
        TextView tv_4 = (TextView) root.findViewById(R.id.tv_4);
        Drawable img = getResources().getDrawable(R.drawable.car_detail_shoucang_yes);
        // The same drawable instance, with fixed 30×30 pixel bounds, is shared by all four text
        // views.
        img.setBounds(0, 0, 30, 30);
        tv_1.setCompoundDrawables(img, null, null, null);
        tv_2.setCompoundDrawables(img, null, null, null);
        tv_3.setCompoundDrawables(img, null, null, null);
        tv_4.setCompoundDrawables(img, null, null, null);

        // 10 dp is converted to pixels for the corner radius, so the rounding looks the same
        // across screen densities.
        float conner = CommonUtil.dip2px(mContext, 10.0F);
        root.setBackgroundDrawable(CornerUtils.cornerDrawable(Color.parseColor("#ffffff"), conner));

        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * These are the same 12 ids the ViewBinder wires to this method.
     */
    @OnClick({R.id.titlebar_back, R.id.xinyong_tip, R.id.ll_car_credit, R.id.titlebar_right, R.id.mini_tip_tv, R.id.mini_apply_btn,
            R.id.mini_xieyi_tv, R.id.ck_tip_tv, R.id.ck_apply_btn, R.id.ck_xieyi_tv, R.id.gz_apply_btn, R.id.gz_xieyi_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.titlebar_back:
                finish();
                break;

            case R.id.ll_car_credit:
            case R.id.xinyong_tip:
                // Both the credit row and the tip icon open the credit page, passing the credit
                // score under the jifen key.
                if (indexData == null) break;
                Intent intent = new Intent(mContext, CarCreditActivity.class);
                intent.putExtra("jifen", indexData.credit_scores);
                startActivity(intent);
                break;

            case R.id.titlebar_right: // 我的车贷
                Intent intent1 = new Intent(this, MyAllCarLoanActivity.class);
                startActivity(intent1);
                break;

            case R.id.mini_tip_tv:

                // For a verified identity, status 0 opens the explanation page, status 2 does
                // nothing, and any other status opens the credit-grant screen. An unverified
                // identity gets the certification prompt.
                if (indexData != null && indexData.identify != null && indexData.identify.getStatus() == 2) {
                    if (indexData != null && indexData.mini_status == 0) {
                        showShouxinPopupWindow();
                    } else if (indexData != null && indexData.mini_status != 2) {
                        toShouXinActivity();
                    }
                } else {
                    showCertificateDialog(REQUEST_CODE_RUZHU_IDENTIFICATION);
                }
                break;

            case R.id.mini_apply_btn:
                // applyParter has to be set before onClickApply, because getItemData and
                // judgeToJieKuanActivity read it during that call.
                applyParter = 0;
                onClickApply();
                break;

            case R.id.mini_xieyi_tv: // 迷你贷协议

                ShouChedaiHomeBean.LoanCarPartnerListBean item = getMiniItem();
                if (item == null) break;
                Intent toMiniXieyi = new Intent(mContext, SimpleWebViewActivity.class);
                toMiniXieyi.putExtra("title", "迷你贷贷款协议");
                toMiniXieyi.putExtra("link", item.agreement_url);
                // Logs the link at error level on each tap, even though it is not an error.
                Log.e(TAG, "link==" + item.agreement_url);
                startActivity(toMiniXieyi);
                break;
            case R.id.ck_tip_tv:

                if (indexData != null && indexData.identify != null && indexData.identify.getStatus() == 2) {
                    // With a verified identity the join dialog opens directly. Otherwise the
                    // certification prompt is shown first.
                    showRuzhuDialog();
                } else {
                    showCertificateDialog(REQUEST_CODE_RUZHU_IDENTIFICATION);
                }
                break;

            case R.id.ck_apply_btn:
                applyParter = 1;
                onClickApply();
                break;

            case R.id.ck_xieyi_tv: // 创客贷协议

                ShouChedaiHomeBean.LoanCarPartnerListBean item2 = getCkItem();
                if (item2 == null) break;
                Intent toCkXieyi = new Intent(mContext, SimpleWebViewActivity.class);
                toCkXieyi.putExtra("title", "创客空间贷款协议");
                toCkXieyi.putExtra("link", item2.agreement_url);
                Log.e(TAG, "link==" + item2.agreement_url);
                startActivity(toCkXieyi);
                break;

            case R.id.gz_apply_btn:
                // The guozhong button follows the same pattern, storing 2 before starting the
                // shared apply flow.
                applyParter = 2;
                onClickApply();
                break;

            case R.id.gz_xieyi_tv: // 国中金融协议

                ShouChedaiHomeBean.LoanCarPartnerListBean item3 = getGzItem();
                if (item3 == null) break;
                Intent toGzXieyi = new Intent(mContext, SimpleWebViewActivity.class);
                toGzXieyi.putExtra("title", "国中金融贷款协议");
                toGzXieyi.putExtra("link", item3.agreement_url);
                Log.e(TAG, "link==" + item3.agreement_url);
                startActivity(toGzXieyi);
                break;
        }
    }
}
