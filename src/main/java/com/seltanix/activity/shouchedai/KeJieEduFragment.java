/*
 * Drives the car-loan quota screen inside a host BaseActivity. Each resume fetches the home data
 * and the wallet; the home response fills list and builds one tappable row per loan partner.
 * Tapping a row switches to a detail panel showing that entry's quota, a circular progress value
 * and its fee rules. The selected index and whether the detail panel is showing live in static
 * AppApplication fields: onResume uses them to restore the panel, and the apply path uses them to
 * pick the entry. Buttons lead through identity certification, a bank-card check and join status
 * before the loan screen opens, and activity results carry that chain on.
 */
package com.seltanix.activity.shouchedai;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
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
import com.seltanix.activity.base.BaseActivity;
import com.seltanix.activity.certification.RealCertificationActivity;
import com.seltanix.activity.home.adapter.ImagePagerAdapter;
import com.seltanix.activity.wallet.MyBankCardNewActivity;
import com.seltanix.activity.webview.WebViewActivity;
import com.seltanix.application.AppApplication;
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

public class KeJieEduFragment extends Fragment {

    /**
     * Request codes for startActivityForResult; onActivityResult uses them to tell which step of
     * the join or apply flow has returned.
     */
    private static final String TAG = KeJieEduFragment.class.getSimpleName();
    public static final int REQUEST_CODE_RUZHU_IDENTIFICATION = 102;
    public static final int REQUEST_CODE_APPLY_IDENTIFICATION = 103;
    public static final int REQUEST_CODE_APPLY_RUZHUCHUANGKE = 104;

    @Bind(R.id.shouchedai_hehuoren_iv)
    ImageView shouchedaiHehuorenIv;
    @Bind(R.id.shouchedai_ruzhu_tv)
    TextView shouchedaiRuzhuTv;
    @Bind(R.id.shouchedai_ruzhu_rl)
    RelativeLayout shouchedaiRuzhuRl;
    @Bind(R.id.shouchedai_cpv)
    CircleProgressView shouchedaiCpv;
    @Bind(R.id.shouchedai_money_tv)
    TextView shouchedaiMoneyTv;
    @Bind(R.id.shouchedai_total_money_tv)
    TextView shouchedaiTotalMoneyTv;
    @Bind(R.id.shouchedai_mingxi_btn)
    Button shouchedaiMingxiBtn;
    @Bind(R.id.shouchedai_content_top_text_rl)
    LinearLayout shouchedaiContentTopTextRl;
    @Bind(R.id.shouchedai_midcontent_rl)
    RelativeLayout shouchedaiMidcontentRl;
    @Bind(R.id.shouchedai_shenqing_btn)
    Button shouchedaiShenqingBtn;
    @Bind(R.id.shouchedai_applying_btn_rl)
    RelativeLayout shouchedaiApplyingBtnRl;
    @Bind(R.id.shouchedai_cb_text)
    TextView shouchedaiCbText;
    @Bind(R.id.shouchedai_xieyi_ll)
    LinearLayout shouchedaiXieyiLl;
    @Bind(R.id.shouchedai_content_rl)
    RelativeLayout shouchedaiContentRl;
    @Bind(R.id.all_platform_container)
    LinearLayout allPlatformContainer;
    @Bind(R.id.begin_show_platform)
    RelativeLayout beginShowPlatform;
    @Bind(R.id.shouchedai_root)
    RelativeLayout shouchedaiRoot;
    @Bind(R.id.fee_explain_txt)
    TextView feeExplainTxt;
    @Bind(R.id.fee_explain_tv)
    TextView feeExplainTv;
    private Handler handler;

    /**
     * Loan partner entries from the latest home response, in server order. Row tags and
     * AppApplication.position index into this list, and position 0 is the entry that carries join
     * status.
     */
    private List<ShouChedaiHomeBean.LoanCarPartnerListBean> list;
    /**
     * Latest parsed home response. onClick and the join checks dereference it, so they rely on a
     * home load having succeeded first.
     */
    private ShouChedaiHomeBean indexData;
    private MyDialog myDialog;
    /**
     * Host activity, assigned in onResume; setData and toBackShow skip the title update while it
     * is null.
     */
    BaseActivity activity;
    /**
     * Name and ID number from the home response's identify part. The certification result in
     * onActivityResult overwrites them, and both are forwarded to the loan screen.
     */
    private String name;
    private String id_card_no;
    private MyDialog bindBankDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created once per fragment instance, so the list outlives view recreation and
        // initBeginData refills it in place.
        list = new ArrayList<ShouChedaiHomeBean.LoanCarPartnerListBean>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shouchedai_kejieedu, container, false);
        // Runs the generated ViewBinder, which fills the @Bind fields and attaches the click
        // listeners that call onClick.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // init needs the bound views and also starts the home request, so the data is fetched
        // again on every resume. The wallet request refreshes the bank-card count that the apply
        // path checks.
        init();
        getCjjBalance();
        activity = (BaseActivity) getActivity();
        // A detail view left open is restored from the static selection. The one-second delay
        // gives the home request time to refill list first. setData runs only while the views
        // are bound and the position is in range of list.
        if (AppApplication.isShow) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (shouchedaiMoneyTv != null && AppApplication.position < list.size())
                        setData(AppApplication.position);
                }
            }, 1000);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    public void init() {
        // setFlags replaces the whole flag set, so anti-aliasing has to be turned back on after
        // underlining.
        shouchedaiCbText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        shouchedaiCbText.getPaint().setAntiAlias(true);
        initData();

    }


    private void initBeginData() {

        // A null partner list leaves list and the existing rows as they were; only a log line is
        // written.
        List<ShouChedaiHomeBean.LoanCarPartnerListBean> templist = indexData.loanCarPartnerEntityList;

        if (templist == null) {
            Log.i("templist", "" + templist);
        } else {
            // list is cleared and refilled rather than replaced, so the Runnable posted in
            // onResume reads the new entries.
            if (list != null && list.size() > 0) {
                list.clear();
            }
            list.addAll(templist);
            // Old rows are removed first so that repeated loads on each resume don't stack
            // duplicate rows.
            allPlatformContainer.removeAllViews();
            for (int i = 0; i < list.size(); i++) {
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.scd_platform_item, null);
                TextView platformTv = (TextView) view.findViewById(R.id.platform_tv_name);
                platformTv.setText(list.get(i).code_name);
                TextView kejieAmountTv = (TextView) view.findViewById(R.id.tv_kejie_amount);
                TextView yijieAmountTv = (TextView) view.findViewById(R.id.tv_yijie_amount);
                // Each amount is divided by 100 on its own, with integer division, before
                // subtracting. For example, total 250000 and used 80000 give 2500 - 800 = 1700
                // available and 800 borrowed.
                kejieAmountTv.setText(StringUtils.getMoneyType4(list.get(i).total_amount / 100 - list.get(i).used_amount / 100));
                String keyiUsedMoney = StringUtils.getMoneyType4(list.get(i).used_amount / 100);
                yijieAmountTv.setText(keyiUsedMoney);
                final LinearLayout platform = (LinearLayout) view.findViewById(R.id.side_platform_container);
                // The row's index is kept in its tag so the listener knows which entry was tapped.
                platform.setTag(i);
                platform.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shouchedaiContentRl.setVisibility(View.VISIBLE);
                        beginShowPlatform.setVisibility(View.GONE);
                        AppApplication.isShow = true;
                        // Storing the index statically lets onResume reopen this entry and lets
                        // the apply path read the same entry later.
                        AppApplication.position = (Integer) v.getTag();
                        setData(AppApplication.position);
                    }
                });
                allPlatformContainer.addView(view);
            }

        }
    }

    protected void showProgressDialog(String message) {
        // No dialog is shown when the fragment is detached or its activity is finishing;
        // closeProgressDialog dismisses without any such check.
        if (getActivity() != null && !getActivity().isFinishing()) {
            UIUtils.showDialog(getActivity(), message, true);
        }
    }

    protected void closeProgressDialog() {
        UIUtils.dismissDialog();
    }

    public void initData() {
        showProgressDialog("马上好了...");
        // Both callbacks close the progress dialog. On success the parsed bean replaces indexData
        // and the rows are rebuilt; on failure the message is toasted if the fragment is still
        // attached.
        APIRequest.get(APIURL.CARLOAN_HOME,
                new APIRequestListener(getActivity()) {
                    @Override
                    public void onSuccess(APIResult result) {
                        closeProgressDialog();
                        if (result != null) {
                            try {
                                indexData = result.getObj(ShouChedaiHomeBean.class);
                                if (indexData != null) {
                                    initBeginData();
                                    // The identity values are kept separately so that a later
                                    // certification result can overwrite them without touching
                                    // indexData.
                                    if (indexData.identify != null) {
                                        name = indexData.identify.getName();
                                        id_card_no = indexData.identify.getId_cardno();
                                    }
                                }
                            } catch (Exception e) {
                                // Parse or row-building errors are logged and swallowed, and
                                // indexData keeps whatever was assigned before the exception.
                                LogUtil.e(TAG, e.getMessage());
                            }
                        }

                    }

                    @Override
                    public void onGetDataFailed(String msg, int code) {
                        closeProgressDialog();
                        if (getActivity() != null)
                            Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Fills the detail panel for list entry position. Callers pass either the tag of a built row
     * or, from onResume, a position already checked against list.size().
     */
    private void setData(final int position) {
        if (null != list) {
            if (list.get(position).total_amount / 100 >= 0) {
                shouchedaiTotalMoneyTv.setText("总额度" + StringUtils.getMoneyType(list.get(position).total_amount / 100));
            }
            // Here the difference is taken before dividing by 100, e.g. (250000 - 80000) / 100 =
            // 1700.
            shouchedaiMoneyTv.setText(StringUtils.getMoneyType((list.get(position).total_amount - list.get(position).used_amount) / 100));
            if ((list.get(position).total_amount - list.get(position).used_amount) / 100 >= 0) {
                // The progress value is the remaining share as a whole percent: 170000 / 250000 =
                // 0.68, which gives 68. A zero total with zero used gives 0f / 0f, which is NaN,
                // and the int cast turns that into 0.
                float scale = (float) (list.get(position).total_amount - list.get(position).used_amount) / (float) (list.get(position).total_amount);
                final int circleProgress = (int) (scale * 100);
                // The value is applied half a second later, and only if the activity is still live
                // and the view still bound, since the fragment may be torn down in between.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (getActivity() != null && !getActivity().isFinishing() && shouchedaiCpv != null)
                            shouchedaiCpv.setValue(circleProgress);
                    }
                }, 500);
            } else {
                // A negative remaining amount sets the progress to 0 after the same delay.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (getActivity() == null) return;
                        if (getActivity() != null && !getActivity().isFinishing() && shouchedaiCpv != null)
                            shouchedaiCpv.setValue(0);
                    }
                }, 500);
            }
            // Only the first entry shows join status; for the other entries the join label and the
            // partner badge are hidden.
            if (position == 0) {
                setRuzheStatus();
            } else {
                shouchedaiHehuorenIv.setVisibility(View.GONE);
                shouchedaiRuzhuTv.setVisibility(View.GONE);
            }
            if (activity != null)
                activity.setTitleBarView(true, list.get(position).code_name, "我的车贷", null);
            // The fee explanation is the entry's interest_rule text, set as is.
            feeExplainTv.setText(list.get(position).interest_rule);
        }
    }

    public void setRuzheStatus() {
        shouchedaiRuzhuTv.setVisibility(View.VISIBLE);
        // Each status sets the label text, whether the label is clickable, the tip icon and the
        // partner badge. Statuses 1 and 2 disable the label, and only 2 shows the badge. Any other
        // value leaves the label as it was, apart from making it visible.
        if (indexData.hacker_space_status == 0) {
            shouchedaiRuzhuTv.setText("入驻创客空间");
            shouchedaiRuzhuTv.setEnabled(true);
            showOrHideRuzhuTip(true);
            shouchedaiHehuorenIv.setVisibility(View.GONE);
        } else if (indexData.hacker_space_status == 1) {
            shouchedaiRuzhuTv.setText("入驻审核中");
            shouchedaiRuzhuTv.setEnabled(false);
            showOrHideRuzhuTip(false);
            shouchedaiHehuorenIv.setVisibility(View.GONE);
        } else if (indexData.hacker_space_status == 2) {
            shouchedaiRuzhuTv.setText("已成合伙人");
            shouchedaiRuzhuTv.setEnabled(false);
            showOrHideRuzhuTip(false);
            shouchedaiHehuorenIv.setVisibility(View.VISIBLE);
        } else if (indexData.hacker_space_status == 3) {
            // Status 3 makes the label clickable again and shows the tip, so joining can be
            // requested once more.
            shouchedaiRuzhuTv.setText("入驻审核失败");
            shouchedaiRuzhuTv.setEnabled(true);
            showOrHideRuzhuTip(true);
            shouchedaiHehuorenIv.setVisibility(View.GONE);
        }
    }

    public void showOrHideRuzhuTip(boolean show) {
        // setCompoundDrawables draws with the drawable's own bounds, so the bounds are set to its
        // minimum size first; without them the icon would not be visible.
        Drawable drawable = getResources().getDrawable(R.drawable.shouchedai_ruzhu_tip);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        if (show) {
            shouchedaiRuzhuTv.setCompoundDrawables(drawable, null, null, null);
        } else {
            shouchedaiRuzhuTv.setCompoundDrawables(null, null, null, null);
        }
    }

    public void showRuzhuDialog() {
        // A new dialog is built on each call. Touching outside it does not close it; only its
        // confirm or close button does.
        final Dialog ruzhuDialog = new Dialog(getActivity(), R.style.MyDialogStyle);
        ruzhuDialog.setContentView(R.layout.dialog_shouchedai_ruzhu);
        ruzhuDialog.setCanceledOnTouchOutside(false);
        ruzhuDialog.show();
        Button getBtn = (Button) ruzhuDialog.findViewById(R.id.dialog_shouchedai_ruzhu_sure);
        getBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ruzhuDialog.dismiss();
                // Certification is checked again on confirm. An identity status other than 2, or
                // no identity, asks for certification under the join request code; otherwise the
                // join screen opens for a result.
                if (indexData.identify == null || indexData.identify.getStatus() != 2) {
                    showCertificateDialog(REQUEST_CODE_RUZHU_IDENTIFICATION);
                } else {
                    toRuzhuActivity();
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
        ViewPager viewPager = (ViewPager) ruzhuDialog.findViewById(R.id.dialog_shouchedai_ruzhu_viewpager);
        // The pager shows four fixed images through ImagePagerAdapter.
        viewPager.setAdapter(new ImagePagerAdapter(getActivity(), new int[]{R.drawable.shouchedai_pager_1, R.drawable.shouchedai_pager_2, R.drawable.shouchedai_pager_3, R.drawable.shouchedai_pager_4}));
    }

    public void showCertificateDialog(final int requestCode) {
        // One dialog instance is reused, and the confirm listener is replaced on each call so it
        // uses the latest requestCode.
        if (myDialog == null) {
            myDialog = new MyDialog(getActivity());
        }
        myDialog.show();
        myDialog.setTitle("实名认证");
        myDialog.setMessage(getResources().getString(R.string.shouchedai_certificate));
        myDialog.showTwoBtn();
        myDialog.setButtonName("稍后认证", "立即认证");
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
        // Nulls the bound fields, which is why the delayed tasks check view fields for null before
        // touching them.
        ButterKnife.unbind(this);
    }

    @OnClick({R.id.shouchedai_ruzhu_tv, R.id.shouchedai_mingxi_btn, R.id.shouchedai_shenqing_btn, R.id.shouchedai_cb_text})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.shouchedai_ruzhu_tv:
                // An identify status of 2 counts as certified here and in the apply branch.
                // Anything else, including no identify, opens the certification prompt with this
                // flow's request code.
                if (indexData.identify == null || indexData.identify.getStatus() != 2) {
                    showCertificateDialog(REQUEST_CODE_RUZHU_IDENTIFICATION);
                } else {
                    showRuzhuDialog();
                }
                break;
            case R.id.shouchedai_mingxi_btn:
                Intent intent = new Intent(getActivity(), CheDaiMingXiActivity.class);
                startActivity(intent);
                break;
            case R.id.shouchedai_shenqing_btn:
                if (indexData.identify == null || indexData.identify.getStatus() != 2) {
                    showCertificateDialog(REQUEST_CODE_APPLY_IDENTIFICATION);
                } else {
                    // The card count comes from the MyWallet singleton, which getCjjBalance
                    // updates through mHandler. With no card, the user is offered the card screen
                    // instead of applying.
                    if (MyWallet.getInstance().bankCardCount <= 0) {
                        // The bank-card dialog is created lazily and reused, and its listeners are
                        // set again on each click.
                        if (bindBankDialog == null)
                            bindBankDialog = new MyDialog(getActivity());
                        bindBankDialog.toShow();
                        bindBankDialog.setMessage("您还没有绑定的银行卡哦！");
                        bindBankDialog.showTwoBtn();
                        bindBankDialog.setTitleVisible(View.GONE);
                        bindBankDialog.setButtonName("暂不绑定", "立即绑定");
                        bindBankDialog.onEdit(new MyDialog.DialogEditListener() {
                            @Override
                            public void onEitdClick(View v) {
                                bindBankDialog.dismiss();
                            }
                        });

                        bindBankDialog.OnSure(new MyDialog.DialogSureListener() {
                            @Override
                            public void OnSureClick(View v) {
                                bindBankDialog.dismiss();
                                Intent bindBankIntent = new Intent(getActivity(), MyBankCardNewActivity.class);
                                startActivity(bindBankIntent);
                            }
                        });
                    } else {
                        // The user is certified and has a card, so join status decides the rest.
                        judgeToJieKuanActivity();
                    }

                }
                break;
            case R.id.shouchedai_cb_text:
                Intent webViewIntent = new Intent(getActivity(), WebViewActivity.class);
                // Opens the agreement page in the in-app web view, passing the address as the link
                // extra.
                webViewIntent.putExtra("link", "http://m2.example/carLoan/agreement_chuangke.html");
                startActivity(webViewIntent);
                break;
        }
    }

    public void judgeToJieKuanActivity() {
        // Only the first entry requires join status: 0 or 3 opens the join dialog, 1 shows a toast
        // and stops, and 2 or any other value goes on to the loan screen. Other entries go
        // straight to the loan screen.
        if (AppApplication.position == 0) {
            if ((indexData.hacker_space_status == 0) || (indexData.hacker_space_status == 3)) {
                showRuzhuDialog();
            } else if (indexData.hacker_space_status == 1) {
                Toast.makeText(getActivity(), "只有入驻了创客空间才可以在创客空间借款哦！", Toast.LENGTH_SHORT).show();

            } else {
                toJieKuanActivity();
            }
        } else {
            toJieKuanActivity();
        }

    }

    private void toRenZhengActivity(int requestCode) {
        Intent intent = new Intent(getActivity(), RealCertificationActivity.class);
        startActivityForResult(intent, requestCode);
    }

    private void toRuzhuActivity() {
        Intent intent = new Intent(getActivity(), RuzhuZoneActivity.class);
        if (indexData != null && indexData.identify != null) {
            intent.putExtra("name", indexData.identify.getName());
            intent.putExtra("id_cardno", indexData.identify.getId_cardno());
        }
        startActivityForResult(intent, REQUEST_CODE_APPLY_RUZHUCHUANGKE);
    }

    private void toJieKuanActivity() {
        try {
            Intent jieKuanIntent = new Intent(getActivity(), JieKuanActivity.class);
            Bundle bundle = new Bundle();
            // unused_amount is the raw difference, not divided by 100, e.g. 250000 - 80000 =
            // 170000, unlike the values shown on screen.
            bundle.putInt("unused_amount", list.get(AppApplication.position).total_amount - list.get(AppApplication.position).used_amount);
            bundle.putInt("hacker_space_status", indexData.hacker_space_status);
            bundle.putString("id_cardno", id_card_no);
            bundle.putString("name", name);
            bundle.putInt("partern_id", list.get(AppApplication.position).id);
            // Marks whether the chosen entry is the first one, the entry tied to join status.
            bundle.putBoolean("isChuangKeKongJian", AppApplication.position == 0);
            bundle.putString("code_name", list.get(AppApplication.position).code_name);
            jieKuanIntent.putExtras(bundle);
            startActivity(jieKuanIntent);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e(TAG, e.getMessage());
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed results are ignored for every request code.
        if (resultCode != getActivity().RESULT_OK) return;
        if (requestCode == REQUEST_CODE_RUZHU_IDENTIFICATION) {
            // A finished certification for joining carries the name and ID number straight to the
            // join screen, which is started without a result.
            if (data != null) {
                Intent intent = new Intent(getActivity(), RuzhuZoneActivity.class);
                intent.putExtra("name", data.getStringExtra("name"));
                intent.putExtra("id_cardno", data.getStringExtra("id_cardno"));
                startActivity(intent);
            }
        } else if (requestCode == REQUEST_CODE_APPLY_IDENTIFICATION) {
            // After certification for applying, the returned identity replaces the stored values
            // and the apply button's card check runs again; with no card it opens the card screen
            // directly, without the prompt.
            if (data != null) {
                name = data.getStringExtra("name");
                id_card_no = data.getStringExtra("id_cardno");
                if (MyWallet.getInstance().bankCardCount <= 0) {
                    startActivity(new Intent(getActivity(), MyBankCardNewActivity.class));
                } else {
                    judgeToJieKuanActivity();
                }
            }
        } else if (requestCode == REQUEST_CODE_APPLY_RUZHUCHUANGKE) {
            // When a join submission returns OK, the label is set locally to the status 1 state,
            // matching setRuzheStatus, without reloading the home data.
            shouchedaiRuzhuTv.setText("入驻审核中");
            shouchedaiRuzhuTv.setEnabled(false);
            showOrHideRuzhuTip(false);
            shouchedaiHehuorenIv.setVisibility(View.GONE);
        }
    }

    /**
     * Undoes a row tap: the detail panel is hidden, the list is shown, the default title is
     * restored, and isShow is cleared so onResume no longer reopens an entry.
     */
    public void toBackShow() {
        shouchedaiContentRl.setVisibility(View.GONE);
        beginShowPlatform.setVisibility(View.VISIBLE);
        if (activity != null)
            activity.setTitleBarView(true, "收车贷", "我的车贷", null);
        AppApplication.isShow = false;
    }

    /**
     * 获取钱包信息
     */
    private void getCjjBalance() {
        // The wallet is handed to mHandler as message 3 rather than stored here. Parse errors are
        // ignored, leaving the previous wallet data in place.
        APIRequest.get(APIURL.URL_GET_MY_WALLET, new APIRequestListener(getActivity()) {
            @Override
            public void onSuccess(APIResult result) {
                if (result != null) {
                    try {
                        MyWalletEntity wallet = result.getObj(MyWalletEntity.class);
                        Message message = mHandler.obtainMessage(3);
                        message.obj = wallet;
                        mHandler.sendMessage(message);
                    } catch (Exception ignored) {
                    }
                }
            }

            @Override
            public void onGetDataFailed(String msg, int code) {
                // Failures whose message contains the given marker text are not toasted; all
                // others are.
                if (!msg.contains("未认证")) {
                    Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Built at field initialisation with no Looper argument, so it is tied to the looper of the
     * thread that creates the fragment. Message 3 copies the wallet into the MyWallet singleton,
     * and a null wallet is skipped.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 3: {
                    MyWalletEntity myWalletEntity = (MyWalletEntity) msg.obj;
                    if (myWalletEntity != null) {
                        MyWallet.getInstance().setWalletData(myWalletEntity);
                    }
                    break;
                }
            }
            // Returning false lets Handler's own handleMessage run as well, and that does nothing
            // here.
            return false;
        }
    });
}
