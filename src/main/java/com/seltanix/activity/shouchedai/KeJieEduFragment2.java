/*
 * Shows three partner panels, the Ck, Gz and Mini view groups, each with total credit, remaining
 * credit and a progress ring. From these panels it routes the user to certification, bank-card
 * binding, credit application or the loan screen. On every onResume it requests the home data and
 * the wallet. The home reply fills indexData, name and id_card_no, paints each panel through
 * setData and reorders list so that its positions match applyIndex 0, 1 and 2. Clicks pass through
 * onClick into onClickApply and judgeToJieKuanActivity, which check certification, then MyWallet's
 * card count, then product status. Screens started for a result return through onActivityResult,
 * which continues the interrupted step.
 */
package com.seltanix.activity.shouchedai;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.seltanix.R;
import com.seltanix.activity.certification.RealCertificationActivity;
import com.seltanix.activity.home.adapter.ImagePagerAdapter;
import com.seltanix.activity.wallet.MyBankCardNewActivity;
import com.seltanix.activity.webview.WebViewActivity;
import com.seltanix.common.bean.MyWallet;
import com.seltanix.common.constants.APIURL;
import com.seltanix.common.entity.MyWalletEntity;
import com.seltanix.common.entity.ShouChedaiHomeBean;
import com.seltanix.common.utils.LogUtil;
import com.seltanix.common.utils.StringUtils;
import com.seltanix.common.utils.UIUtils;
import com.seltanix.network.api.APIRequest;
import com.seltanix.network.api.APIRequestListener;
import com.seltanix.network.api.APIResult;
import com.seltanix.view.widget.CircleProgressView;
import com.seltanix.view.widget.MyDialog;

import java.util.ArrayList;
import java.util.List;

public class KeJieEduFragment2 extends Fragment {
    private static final String TAG = KeJieEduFragment2.class.getSimpleName();

    /**
     * Partner entries from the last home response, reordered by sortPartnerList. It is created in onCreate
     * and only cleared and refilled afterwards, never replaced.
     */
    private List<ShouChedaiHomeBean.LoanCarPartnerListBean> list;

    @Bind(R.id.shouchedai_ck_icon)
    ImageView mShouchedaiCkIcon;
    @Bind(R.id.shouchedai_ck_ruzhu_tv)
    TextView mShouchedaiCkRuzhuTv;
    @Bind(R.id.shouchedai_ck_hehuoren_iv)
    ImageView mShouchedaiCkHehuorenIv;
    @Bind(R.id.shouchedai_ck_ruzhu_rl)
    RelativeLayout mShouchedaiCkRuzhuRl;
    @Bind(R.id.shouchedai_ck_cpv)
    CircleProgressView mShouchedaiCkCpv;
    @Bind(R.id.shouchedai_ck_money_tv)
    TextView mShouchedaiCkMoneyTv;
    @Bind(R.id.shouchedai_ck_total_money_tv)
    TextView mShouchedaiCkTotalMoneyTv;
    @Bind(R.id.shouchedai_ck_content_top_text_rl)
    LinearLayout mShouchedaiCkContentTopTextRl;
    @Bind(R.id.shouchedai_ck_midcontent_rl)
    RelativeLayout mShouchedaiCkMidcontentRl;
    @Bind(R.id.shouchedai_ck_shenqing_btn)
    Button mShouchedaiCkShenqingBtn;
    @Bind(R.id.shouchedai_ck_applying_btn_rl)
    RelativeLayout mShouchedaiCkApplyingBtnRl;
    @Bind(R.id.shouchedai_ck_cb_text)
    TextView mShouchedaiCkCbText;
    @Bind(R.id.shouchedai_ck_xieyi_ll)
    LinearLayout mShouchedaiCkXieyiLl;
    @Bind(R.id.shouchedai_ck_rl)
    RelativeLayout mShouchedaiCkRl;

    @Bind(R.id.shouchedai_gz_icon)
    ImageView mShouchedaiGzIcon;
    @Bind(R.id.shouchedai_gz_cpv)
    CircleProgressView mShouchedaiGzCpv;
    @Bind(R.id.shouchedai_gz_money_tv)
    TextView mShouchedaiGzMoneyTv;
    @Bind(R.id.shouchedai_gz_total_money_tv)
    TextView mShouchedaiGzTotalMoneyTv;
    @Bind(R.id.shouchedai_gz_content_top_text_rl)
    LinearLayout mShouchedaiGzContentTopTextRl;
    @Bind(R.id.shouchedai_gz_midcontent_rl)
    RelativeLayout mShouchedaiGzMidcontentRl;
    @Bind(R.id.shouchedai_gz_shenqing_btn)
    Button mShouchedaiGzShenqingBtn;
    @Bind(R.id.shouchedai_gz_applying_btn_rl)
    RelativeLayout mShouchedaiGzApplyingBtnRl;
    @Bind(R.id.shouchedai_gz_cb_text)
    TextView mShouchedaiGzCbText;
    @Bind(R.id.shouchedai_gz_xieyi_ll)
    LinearLayout mShouchedaiGzXieyiLl;
    @Bind(R.id.shouchedai_gz_rl)
    RelativeLayout mShouchedaiGzRl;
    @Bind(R.id.shouchedai_root)
    RelativeLayout mShouchedaiRoot;

    @Bind(R.id.shouchedai_mini_icon)
    ImageView mShouchedaiMiniIcon;
    @Bind(R.id.shouchedai_mini_ruzhu_tv)
    TextView mShouchedaiMiniRuzhuTv;
    @Bind(R.id.shouchedai_mini_hehuoren_iv)
    ImageView mShouchedaiMiniHehuorenIv;
    @Bind(R.id.shouchedai_mini_ruzhu_rl)
    RelativeLayout mShouchedaiMiniRuzhuRl;
    @Bind(R.id.shouchedai_mini_cpv)
    CircleProgressView mShouchedaiMiniCpv;
    @Bind(R.id.shouchedai_mini_money_tv)
    TextView mShouchedaiMiniMoneyTv;
    @Bind(R.id.shouchedai_mini_total_money_tv)
    TextView mShouchedaiMiniTotalMoneyTv;
    @Bind(R.id.shouchedai_mini_content_top_text_rl)
    LinearLayout mShouchedaiMiniContentTopTextRl;
    @Bind(R.id.shouchedai_mini_midcontent_rl)
    RelativeLayout mShouchedaiMiniMidcontentRl;
    @Bind(R.id.shouchedai_mini_shenqing_btn)
    Button mShouchedaiMiniShenqingBtn;
    @Bind(R.id.shouchedai_mini_applying_btn_rl)
    RelativeLayout mShouchedaiMiniApplyingBtnRl;
    @Bind(R.id.shouchedai_mini_cb_text)
    TextView mShouchedaiMiniCbText;
    @Bind(R.id.shouchedai_mini_xieyi_ll)
    LinearLayout mShouchedaiMiniXieyiLl;
    @Bind(R.id.shouchedai_mini_rl)
    RelativeLayout mShouchedaiMiniRl;
    @Bind(R.id.shouchedai_mini_content_tip_rl)
    View contentTip;

    /**
     * Holds the last parsed home response and stays null until the first successful initData
     * reply. Every click path except the agreement link reads it.
     */
    private ShouChedaiHomeBean indexData;
    /**
     * The certification dialog is created once and reused by showCertificateDialog.
     * showShouxinPopupWindow uses its own local dialog of the same name instead.
     */
    private MyDialog myDialog;
    /**
     * Set by onClick just before onClickApply and kept afterwards, so a certification result that
     * later reaches onActivityResult continues with the product chosen last. It also indexes list,
     * which sortPartnerList orders to match.
     */
    private int applyIndex; // 0:创客 1:小额 2:国众

    /**
     * Request codes for startActivityForResult. onActivityResult branches on 102, 103, 104 and
     * 106; a result for 105 matches no branch.
     */
    public static final int REQUEST_CODE_RUZHU_IDENTIFICATION = 102; // 入驻认证
    public static final int REQUEST_CODE_APPLY_IDENTIFICATION = 103; // 申请认证
    public static final int REQUEST_CODE_APPLY_RUZHUCHUANGKE = 104; // 申请成创客
    public static final int REQUEST_CODE_APPLY_SHOUXIN = 105; // 申请授信
    public static final int REQUEST_CODE_SHOUXIN_IDENTIFICATION = 106; // 授信认证
    /**
     * name and id_card_no come either from the identify block of the home reply or, after
     * certification for an application, from the result intent. toJieKuanActivity forwards both.
     */
    private String name;
    private String id_card_no;
    /**
     * Created on first need and reused across apply clicks.
     */
    private MyDialog bindBankDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        list = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        View view = inflater.inflate(R.layout.fragment_shouchedai_kejieedu2, container, false);

        // Must follow inflation, because the binder looks up every id in this view and throws if
        // any is missing.
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Both requests run on every resume, so coming back from any started screen reloads the
        // statuses and the card count. The two replies can arrive in either order.
        initData();
        getCjjBalance();
    }

    public void initData() {
        // Both callbacks close the loading dialog. No dialog is shown while the activity is
        // finishing, but closeProgressDialog still dismisses whatever UIUtils holds.
        showProgressDialog("马上好了...");
        APIRequest.get(APIURL.CARLOAN_HOME, new APIRequestListener(getActivity()) {

            @Override
            public void onSuccess(APIResult result) {
                closeProgressDialog();
                if(result != null) {
                    try {
                        // A parse error and any exception from the view updates below are caught
                        // together and only logged, so the earlier view state stays on screen.
                        indexData = result.getObj(ShouChedaiHomeBean.class);
                        if(indexData != null) {
                            // initBeginData runs before identify is read, so the panels are
                            // painted even when identify is absent. In that case the previous name
                            // and id_card_no are kept.
                            initBeginData();
                            if(indexData.identify != null) {
                                name = indexData.identify.getName();
                                id_card_no = indexData.identify.getId_cardno();
                            }
                        }
                    }catch (Exception e){
                        LogUtil.e(TAG, e.getMessage());
                    }
                }
            }

            @Override
            public void onGetDataFailed(String msg, int errCode) {
                closeProgressDialog();
                // getActivity returns null once the fragment is detached, and that can happen
                // before the reply arrives.
                if (getActivity() != null)
                    Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Copies the partner entries into list, paints each one through setData, then fixes their
     * order. A null loanCarPartnerEntityList leaves list and the views unchanged, and an empty one
     * clears list and skips sorting.
     */
    private void initBeginData() {

        List<ShouChedaiHomeBean.LoanCarPartnerListBean> templist = indexData.loanCarPartnerEntityList;
        if(templist != null) {
            if(list != null && list.size() > 0)
                list.clear();

            list.addAll(templist);

            if(list.size() != 0) {
                for(int i = 0 ; i < list.size() ; i ++) {
                    // setData chooses the view group by the item's id, so it paints in the
                    // server's order, before any sorting.
                    setData(list.get(i));
                }
                // Sorting comes after painting because the sorted list can hold null for a product
                // missing from the reply, and setData reads fields of every item it gets.
                sortPartnerList();
            }
        }
    }

    /**
     * Rebuilds list as exactly three slots. Index 0 holds the item accepted by
     * CheDaiUtil.isChuangke, 1 the isMini item and 2 the isGuozhong item, matching applyIndex. Ids
     * that match no test are dropped, and when two items match the same test the later one wins.
     * Example: ids in the order Gz then Ck give [Ck item, null, Gz item].
     */
    private void sortPartnerList() {

        ShouChedaiHomeBean.LoanCarPartnerListBean chuangkeBean = null;
        ShouChedaiHomeBean.LoanCarPartnerListBean miniDaiBean = null;
        ShouChedaiHomeBean.LoanCarPartnerListBean guozhongBean = null;

        for(int i = 0 ; i < list.size() ; i ++) {
            ShouChedaiHomeBean.LoanCarPartnerListBean itemBean = list.get(i);
            if(CheDaiUtil.isChuangke(itemBean.id)) {
                chuangkeBean = itemBean;
            } else if(CheDaiUtil.isMini(itemBean.id)) {
                miniDaiBean = itemBean;
            } else if(CheDaiUtil.isGuozhong(itemBean.id)) {
                guozhongBean = itemBean;
            }
        }

        list.clear();
        list.add(chuangkeBean);
        list.add(miniDaiBean);
        list.add(guozhongBean);
    }

    /**
     * Skips showing when there is no live activity, because the dialog needs a valid window.
     */
    protected void showProgressDialog(String message) {
        if (getActivity() != null && !getActivity().isFinishing()) {
            UIUtils.showDialog(getActivity(), message, true);
        }
    }

    protected void closeProgressDialog() {
        UIUtils.dismissDialog();
    }

    /**
     * 显示额度信息
     */
    private void setData(ShouChedaiHomeBean.LoanCarPartnerListBean item) {

        // Amounts are integers divided by 100 for display. Because integer division truncates
        // toward zero, this test passes for any total_amount above -100. For example, total_amount
        // 250000 shows as getMoneyType(2500).
        if(item.total_amount / 100 >= 0) {
            if(CheDaiUtil.isChuangke(item.id)) {
                mShouchedaiCkTotalMoneyTv.setText("总额度" + StringUtils.getMoneyType(item.total_amount / 100));
                // Remaining credit is total minus used, divided the same way: total 250000 and
                // used 100000 show getMoneyType(1500).
                mShouchedaiCkMoneyTv.setText(StringUtils.getMoneyType((item.total_amount - item.used_amount) / 100));

                if((item.total_amount - item.used_amount) / 100 >= 0) {
                    // The cast to float keeps the fraction before scaling: 150000 / 250000 * 100 =
                    // 60.0, which becomes 60. With int division every partial use would give 0.
                    final int circleProgress = (int) ((float)(item.total_amount - item.used_amount) / item.total_amount * 100);

                    // Posted 500 ms later. By then the fragment may be detached or its views
                    // unbound, so the runnable checks the activity and the field before it calls
                    // setValue.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (getActivity() != null && !getActivity().isFinishing() && mShouchedaiCkCpv != null) {
                                mShouchedaiCkCpv.setValue(circleProgress);
                            }
                        }
                    }, 500);
                }else{
                    // When the remaining amount is -100 or less, the ring is set to 0 instead of a
                    // negative value.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (getActivity() != null && !getActivity().isFinishing() && mShouchedaiCkCpv != null) {
                                mShouchedaiCkCpv.setValue(0);
                            }
                        }
                    }, 500);
                }

                // Only the Ck panel has a ruzhu status row, so setRuzheStatus runs only from this
                // branch.
                setRuzheStatus();

            }else if(CheDaiUtil.isGuozhong(item.id)) {
                // The Gz branch repeats the amount and ring logic of the Ck branch, without any
                // status row.
                mShouchedaiGzTotalMoneyTv.setText("总额度" + StringUtils.getMoneyType(item.total_amount / 100));
                mShouchedaiGzMoneyTv.setText(StringUtils.getMoneyType((item.total_amount - item.used_amount) / 100));

                if((item.total_amount - item.used_amount) / 100 >= 0) {
                    final int circleProgress = (int) ((float)(item.total_amount - item.used_amount) / item.total_amount * 100);

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (getActivity() != null && !getActivity().isFinishing() && mShouchedaiGzCpv != null) {
                                mShouchedaiGzCpv.setValue(circleProgress);
                            }
                        }
                    }, 500);
                }else{
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (getActivity() != null && !getActivity().isFinishing() && mShouchedaiGzCpv != null) {
                                mShouchedaiGzCpv.setValue(0);
                            }
                        }
                    }, 500);
                }

            }else if(CheDaiUtil.isMini(item.id)) {
                // Here the ruzhu text reflects mini_status, not hacker_space_status. Status 0
                // leaves its compound drawables as they are, and every other status clears them.
                mShouchedaiMiniRuzhuTv.setText(indexData.getMiniStatus());
                if(indexData.mini_status != 0) {
                    mShouchedaiMiniRuzhuTv.setCompoundDrawables(null, null, null, null);
                }

                // Only mini_status 2 shows the amount header. Every other status shows contentTip
                // in its place, and the button label follows the same split.
                if(indexData.mini_status != 2) {
                    contentTip.setVisibility(View.VISIBLE);
                    mShouchedaiMiniContentTopTextRl.setVisibility(View.GONE);
                } else{
                    contentTip.setVisibility(View.GONE);
                    mShouchedaiMiniContentTopTextRl.setVisibility(View.VISIBLE);
                }

                if(indexData.mini_status != 2) {
                    mShouchedaiMiniShenqingBtn.setText("申请授信");
                } else {
                    mShouchedaiMiniShenqingBtn.setText("申请贷款");
                }

                // Unlike the other panels, the Mini total text changes only for a positive total,
                // and the remaining text only when used_amount is non-negative; otherwise the
                // earlier text stays.
                if(item.total_amount > 0) {
                    mShouchedaiMiniTotalMoneyTv.setText("总额度" + StringUtils.getMoneyType(item.total_amount / 100));
                }
                if(item.used_amount >= 0) {
                    mShouchedaiMiniMoneyTv.setText(StringUtils.getMoneyType((item.total_amount - item.used_amount) / 100));
                }

                // The ring uses the same calculation and 500 ms delay as the Ck panel.
                if((item.total_amount - item.used_amount) / 100 >= 0) {
                    final int circleProgress = (int) ((float)(item.total_amount - item.used_amount) / item.total_amount * 100);

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (getActivity() != null && !getActivity().isFinishing() && mShouchedaiMiniCpv != null) {
                                mShouchedaiMiniCpv.setValue(circleProgress);
                            }
                        }
                    }, 500);
                }else{
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (getActivity() != null && !getActivity().isFinishing() && mShouchedaiMiniCpv != null) {
                                mShouchedaiMiniCpv.setValue(0);
                            }
                        }
                    }, 500);
                }

            }

        }
    }

    /**
     * hacker_space_status 0 to 3 each set the text, tip icon and partner badge. Status 3 makes
     * the row clickable again, and any other value only makes the row visible.
     */
    public void setRuzheStatus(){
        mShouchedaiCkRuzhuTv.setVisibility(View.VISIBLE);
        if(indexData.hacker_space_status == 0){
            mShouchedaiCkRuzhuTv.setText("入驻创客空间");
            mShouchedaiCkRuzhuTv.setEnabled(true);
            // Status 0 is the only case that shows the tip drawable.
            showOrHideRuzhuTip(true);
            mShouchedaiCkHehuorenIv.setVisibility(View.GONE);
        }else if(indexData.hacker_space_status == 1){
            mShouchedaiCkRuzhuTv.setText("入驻审核中");
            mShouchedaiCkRuzhuTv.setEnabled(false);
            showOrHideRuzhuTip(false);
            mShouchedaiCkHehuorenIv.setVisibility(View.GONE);
        }else if(indexData.hacker_space_status == 2){
            mShouchedaiCkRuzhuTv.setText("已成合伙人");
            mShouchedaiCkRuzhuTv.setEnabled(false);
            showOrHideRuzhuTip(false);
            mShouchedaiCkHehuorenIv.setVisibility(View.VISIBLE);
        }else if(indexData.hacker_space_status == 3){
            mShouchedaiCkRuzhuTv.setText("入驻审核失败");
            mShouchedaiCkRuzhuTv.setEnabled(true);
            showOrHideRuzhuTip(false);
            mShouchedaiCkHehuorenIv.setVisibility(View.GONE);
        }
    }

    public void showOrHideRuzhuTip(boolean show){
        // setCompoundDrawables uses the drawable's own bounds, so they are set to its minimum size
        // first; without bounds it would draw at zero size.
        Drawable leftDrawable = getResources().getDrawable(R.drawable.shouchedai_ruzhu_tip);
        leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(), leftDrawable.getMinimumHeight());
        if (show) {
            mShouchedaiCkRuzhuTv.setCompoundDrawables(leftDrawable, null, null, null);
        } else {
            mShouchedaiCkRuzhuTv.setCompoundDrawables(null, null, null, null);
        }
    }

    /**
     * 展示入驻创客dialog
     */
    public void showRuzhuDialog(){
        // Each call builds a new dialog. Touching outside does not dismiss it, but the close and
        // confirm buttons do.
        final Dialog ruzhuDialog = new Dialog(getActivity(), R.style.MyDialogStyle);
        ruzhuDialog.setContentView(R.layout.dialog_shouchedai_ruzhu);
        ruzhuDialog.setCanceledOnTouchOutside(false);
        ruzhuDialog.show();
        Button getBtn = (Button) ruzhuDialog.findViewById(R.id.dialog_shouchedai_ruzhu_sure);
        getBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ruzhuDialog.dismiss();
                // Confirm checks certification again. Identify status 2 opens the ruzhu form, and
                // anything else opens the certification prompt with code 102.
                if(indexData.identify != null && indexData.identify.getStatus() == 2){
                    toRuzhuActivity();
                }else{
                    showCertificateDialog(REQUEST_CODE_RUZHU_IDENTIFICATION);
                }
            }
        });
        ImageView closeBtn = (ImageView) ruzhuDialog.findViewById(R.id.dialog_shouchedai_ruzhu_close);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ruzhuDialog.dismiss();
            }
        });

        // The pager shows four fixed drawables through ImagePagerAdapter.
        ViewPager viewPager = (ViewPager) ruzhuDialog.findViewById(R.id.dialog_shouchedai_ruzhu_viewpager);
        viewPager.setAdapter(new ImagePagerAdapter(getActivity(), new int[]{R.drawable.shouchedai_pager_1, R.drawable.shouchedai_pager_2,
                R.drawable.shouchedai_pager_3, R.drawable.shouchedai_pager_4}));
    }

    /**
     * 实名认证提示Dialog
     * @param requestCode 请求码
     */
    public void showCertificateDialog(final int requestCode) {
        // Created lazily and kept. Each call shows it again and then sets the title, message and
        // buttons once more.
        if(myDialog == null)
            myDialog = new MyDialog(getActivity());
        myDialog.show();
        myDialog.setTitle("实名认证");
        myDialog.setMessage(getResources().getString(R.string.shouchedai_certificate));
        myDialog.showTwoBtn();
        myDialog.setButtonName("稍后认证", "立即认证");
        // The sure listener captures this call's requestCode, so the result that later reaches
        // onActivityResult tells which flow asked for certification.
        myDialog.OnSure(new MyDialog.DialogSureListener() {
            @Override
            public void OnSureClick(View v) {
                myDialog.dismiss();
                toRenZhengActivity(requestCode);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls every bound field, and the delayed ring updates posted by setData check for that
        // null.
        ButterKnife.unbind(this);
    }

    @OnClick({ R.id.shouchedai_ck_ruzhu_tv, R.id.shouchedai_ck_shenqing_btn, R.id.shouchedai_ck_cb_text,
            R.id.shouchedai_mini_ruzhu_tv, R.id.shouchedai_mini_shenqing_btn, R.id.shouchedai_mini_cb_text,
            R.id.shouchedai_gz_shenqing_btn, R.id.shouchedai_gz_cb_text})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.shouchedai_ck_ruzhu_tv: // 已经实名认证，直接进入入驻申请，没实名认证，提示实名认证
                // Every check in this class treats identify status 2 as certified. Users who are
                // not certified get the certification prompt with code 102 instead of the ruzhu
                // dialog.
                if(indexData != null && indexData.identify != null && indexData.identify.getStatus() == 2){
                    showRuzhuDialog();
                }else{
                    showCertificateDialog(REQUEST_CODE_RUZHU_IDENTIFICATION);
                }
                break;
            case R.id.shouchedai_ck_shenqing_btn: // 已成为创客合伙人，可申请贷款， 还未成为创可合伙人，需要先申请
                // applyIndex must be set before onClickApply, which reads it both for routing and
                // for the list slot.
                applyIndex = 0;
                onClickApply();
                break;
            // The three agreement texts open one WebViewActivity page, given as the link extra.
            case R.id.shouchedai_ck_cb_text:
            case R.id.shouchedai_mini_cb_text:
            case R.id.shouchedai_gz_cb_text:
                Intent toXieYi = new Intent(getActivity(), WebViewActivity.class);
                toXieYi.putExtra("link", "http://m2.loanportal.example/carLoan/agreement_chuangke.html");
                startActivity(toXieYi);
                break;
            case R.id.shouchedai_mini_ruzhu_tv: // 已经实名认证，是否授信，直接进入申请授信页面，没实名认证，提示实名认证

                // For certified users, mini_status 0 first shows the credit explanation, 2 does
                // nothing, and any other value opens the credit screen directly.
                if(indexData != null && indexData.identify != null && indexData.identify.getStatus() == 2) {

                    if(indexData != null && indexData.mini_status == 0) {
                        showShouxinPopupWindow();
                    } else if(indexData != null && indexData.mini_status != 2) {
                        toShouXinActivity();
                    }

                }else{
                    // Users who are not certified get code 106, and its result goes straight to
                    // the credit screen.
                    showCertificateDialog(REQUEST_CODE_SHOUXIN_IDENTIFICATION);
                }
                break;
            case R.id.shouchedai_mini_shenqing_btn:
                applyIndex = 1;
                onClickApply();
                break;
            case R.id.shouchedai_gz_shenqing_btn:
                applyIndex = 2;
                onClickApply();
                break;
        }
    }

    /**
     * Routes by applyIndex once certification and the card check have passed. For index 0,
     * hacker_space_status 0 or 3 reopens the ruzhu dialog, 1 only shows a toast, and any other
     * value goes to the loan screen. Index 1 needs mini_status 2 for the loan screen and otherwise
     * opens the credit screen. Any other index goes straight to the loan screen.
     */
    public void judgeToJieKuanActivity(){
        if(applyIndex == 0){
            if(indexData.hacker_space_status == 0 || indexData.hacker_space_status == 3){
                showRuzhuDialog();
            }else if(indexData.hacker_space_status == 1){
                Toast.makeText(getActivity(), "只有入驻了创客空间才可以在创客空间借款哦！", Toast.LENGTH_SHORT).show();
            }else{
                toJieKuanActivity();
            }
        }else if(applyIndex == 1){
            if(indexData.mini_status != 2) {
                toShouXinActivity();
            } else {
                toJieKuanActivity();
            }
        }else{
            toJieKuanActivity();
        }
    }

    /**
     * 进入实名认证页面
     */
    private void toRenZhengActivity(int requestCode){
        // Started for a result so that onActivityResult can resume the flow named by requestCode.
        Intent intent = new Intent(getActivity(), RealCertificationActivity.class);
        startActivityForResult(intent, requestCode);
    }

    /**
     * 进入入驻创客空间页面
     */
    private void toRuzhuActivity() {
        // The identity extras are added only when identify is present, and the result of
        // RuzhuZoneActivity comes back with code 104.
        Intent intent = new Intent(getActivity(), RuzhuZoneActivity.class);
        if(indexData != null && indexData.identify != null) {
            intent.putExtra("name", indexData.identify.getName());
            intent.putExtra("id_cardno", indexData.identify.getId_cardno());
        }
        startActivityForResult(intent, REQUEST_CODE_APPLY_RUZHUCHUANGKE);
    }

    private void showShouxinPopupWindow() {

        // Builds a new local dialog on each call, separate from the myDialog field, so the
        // certification dialog's listener stays as it was.
        final MyDialog myDialog = new MyDialog(getActivity());
        myDialog.show();
        myDialog.showTwoBtn();
        myDialog.setTitle("授信说明");
        myDialog.setMessage("首次贷款需要通过迷你贷的授信审核，审核时间1-2个工作日。授信成功后，以后贷款将不需要再次授信！");
        myDialog.setButtonName("取消", "去授信");

        myDialog.OnSure(new MyDialog.DialogSureListener() {
            @Override
            public void OnSureClick(View v) {
                myDialog.dismiss();
                toShouXinActivity();
            }
        });
    }

    /**
     * 进入授信页面
     */
    private void toShouXinActivity() {
        // The extras are added only when indexData is present.
        Intent intent = new Intent(getActivity(), MiniDaiShouXinActivity.class);
        if (indexData != null) {
            intent.putExtra("mini_status", indexData.mini_status);
            intent.putExtra("minikefu_tel", indexData.minikefu_tel);
        }

        startActivityForResult(intent, REQUEST_CODE_APPLY_SHOUXIN);
    }

    /**
     * 跳转到借款
     */
    private void toJieKuanActivity() {

        // Everything is read from list slot applyIndex, so this relies on the order from
        // sortPartnerList. If that slot is null or list is too short, the exception is caught
        // below and logged, and no screen starts.
        try {
            final Intent intent = new Intent(getActivity(), JieKuanActivity.class);
            Bundle bundle = new Bundle();
            // unused_amount stays in the raw units of total_amount and is not divided by 100 as on
            // screen: total 250000 and used 100000 give 150000.
            bundle.putInt("unused_amount", list.get(applyIndex).total_amount - list.get(applyIndex).used_amount);
            bundle.putInt("hacker_space_status", indexData.hacker_space_status);
            // name and id_card_no come from the home reply or from a certification result,
            // whichever set them last.
            bundle.putString("id_cardno", id_card_no);
            bundle.putString("name", name);
            bundle.putInt("partern_id", list.get(applyIndex).id);
            bundle.putString("code_name", list.get(applyIndex).code_name);
            bundle.putInt("mini_status", indexData.mini_status);
            intent.putExtras(bundle);
            startActivity(intent);

        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e(TAG, e.getMessage());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, so a cancelled screen leaves the fragment as it is.
        if(resultCode == Activity.RESULT_OK){
            // After certification for ruzhu, the form opens with the name and id number from the
            // result. It is started without a request code, so its own result does not come back
            // here.
            if(requestCode == REQUEST_CODE_RUZHU_IDENTIFICATION){
                if(data != null){
                    Intent intent = new Intent(getActivity(), RuzhuZoneActivity.class);
                    intent.putExtra("name", data.getStringExtra("name"));
                    intent.putExtra("id_cardno", data.getStringExtra("id_cardno"));
                    startActivity(intent);
                }
            }else if(requestCode == REQUEST_CODE_APPLY_IDENTIFICATION){
                if(data != null){
                    name = data.getStringExtra("name");
                    id_card_no = data.getStringExtra("id_cardno");
                    if (MyWallet.getInstance().bankCardCount <= 0) {
                        startActivity(new Intent(getActivity(), MyBankCardNewActivity.class));
                    } else {
                        judgeToJieKuanActivity();
                    }
                }
            }else if(requestCode == REQUEST_CODE_APPLY_RUZHUCHUANGKE){
                // Shows the pending state at once; a later home reply repaints the row through
                // setRuzheStatus.
                mShouchedaiCkRuzhuTv.setText("入驻审核中");
                mShouchedaiCkRuzhuTv.setEnabled(false);
                showOrHideRuzhuTip(false);
                mShouchedaiCkHehuorenIv.setVisibility(View.GONE);
            }else if(requestCode == REQUEST_CODE_SHOUXIN_IDENTIFICATION){
                // Certification for the Mini credit flow continues straight to the credit screen.
                toShouXinActivity();
            }
        }

    }

    /**
     * Created on the thread that constructs the fragment, it moves the parsed wallet into the
     * MyWallet singleton. Returning false lets the Handler's own handleMessage run as well.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                // what 3 is the only message handled, and a null wallet leaves MyWallet unchanged.
                case 3: // 钱包数据返回

                    MyWalletEntity myWalletEntity = (MyWalletEntity) msg.obj;
                    if (myWalletEntity != null) {
                        MyWallet.getInstance().setWalletData(myWalletEntity);
                    }

                    break;
            }
            return false;
        }
    });

    /**
     * 查询钱包余额
     */
    private void getCjjBalance() {

        // The reply only updates MyWallet, whose bankCardCount onClickApply and onActivityResult
        // read. Parse failures are swallowed, so the previous count stays.
        String url = APIURL.URL_GET_MY_WALLET;
        APIRequest.get(url, new APIRequestListener(getActivity()) {

            @Override
            public void onSuccess(APIResult result) {

                if(result != null) {
                    try {
                        MyWalletEntity wallet = result.getObj(MyWalletEntity.class);
                        Message msg = mHandler.obtainMessage(3);
                        msg.obj = wallet;
                        mHandler.sendMessage(msg);
                    }catch(Exception e) {
                    }

                }
            }

            @Override
            public void onGetDataFailed(String msg, int errCode) {
                // The failure toast is skipped when the message is empty or contains 未认证.
                if (!TextUtils.isEmpty(msg) && !msg.contains("未认证")) {
                    Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Checks run in order: certification, then at least one bound bank card, then product routing.
     * bankCardCount comes from getCjjBalance, so before that reply it holds whatever MyWallet
     * already had. Does nothing until indexData from initData has loaded.
     */
    public synchronized void onClickApply() {
        // Clicks before the first home reply are ignored and give no feedback.
        if(indexData == null) {
            return;
        }

        if(indexData.identify != null && indexData.identify.getStatus() == 2) {

            // A count of zero or below is treated as having no bound card.
            if (MyWallet.getInstance().bankCardCount <= 0) {

                // bindBankDialog is kept across clicks, and its text, buttons and listeners are
                // set again on each click after toShow.
                if (bindBankDialog == null) {
                    bindBankDialog = new MyDialog(getActivity());
                }
                bindBankDialog.toShow();
                bindBankDialog.setMessage("您还没有绑定的银行卡哦！");
                bindBankDialog.showTwoBtn();
                bindBankDialog.setTitleVisible(View.GONE);
                bindBankDialog.setButtonName("暂不绑定", "立即绑定");
                bindBankDialog.onEdit(new MyDialog.DialogEditListener() {
                    // The cancel side only dismisses the dialog.
                    @Override
                    public void onEitdClick(View v) {
                        bindBankDialog.dismiss();
                    }
                });

                // Confirm opens the card screen with startActivity and no request code, so the
                // fragment sees the new count only through the wallet request in the next
                // onResume.
                bindBankDialog.OnSure(new MyDialog.DialogSureListener() {
                    @Override
                    public void OnSureClick(View v) {
                        bindBankDialog.dismiss();
                        Intent bindBankIntent = new Intent(getActivity(), MyBankCardNewActivity.class);
                        startActivity(bindBankIntent);
                    }
                });

            } else {
                judgeToJieKuanActivity();
            }
        } else {
            // Users who are not certified go to certification with code 103, whose result repeats
            // this method's card and routing checks in onActivityResult.
            showCertificateDialog(REQUEST_CODE_APPLY_IDENTIFICATION);
        }
    }

}
