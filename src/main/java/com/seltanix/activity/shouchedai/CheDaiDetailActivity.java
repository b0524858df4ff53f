/*
 * Shows one car loan order, passed in through the intent extra "object", and builds the bottom
 * action bar that fits its status. loadViewLayout sets the layout, binds the views, then reads the
 * order and calls initView. initView toggles the mini or regular sections, fills the car and loan
 * fields through showCommonInfo and showCarInfo, and picks a bottom layout by status. The bottom
 * layouts wire buttons to cancel, confirm, renew or repay flows: cancel and confirm post to the
 * server and close the screen on success, while renew and repay start payment screens and close
 * when the result code is 1022. loanCarOrderEntity, cancelDialog and cancelBtn are shared between
 * the builders, the click handlers and the network callbacks.
 */
package com.seltanix.activity.shouchedai;

import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.seltanix.R;
import com.seltanix.activity.base.BaseMVPActivity;
import com.seltanix.activity.home.NavigationHelper;
import com.seltanix.activity.shouchedai.entity.UpdateMiniLoanStatus;
import com.seltanix.activity.shouchedai.mgr.PayMiddleByPost;
import com.seltanix.activity.wallet.PayMiddleActivity;
import com.seltanix.activity.webview.WebViewActivity;
import com.seltanix.common.constants.APIURL;
import com.seltanix.common.entity.LoanCarOrderEntity;
import com.seltanix.common.entity.Origin;
import com.seltanix.common.utils.CommonUtil;
import com.seltanix.common.utils.LogUtil;
import com.seltanix.common.utils.StringUtils;
import com.seltanix.network.api.APIRequest;
import com.seltanix.network.api.APIRequestListener;
import com.seltanix.network.api.APIResult;
import com.seltanix.network.auth.UserInfo;
import com.seltanix.network.auth.cjj.AuthManager;
import com.seltanix.view.widget.MyDialog;
import com.seltanix.view.widget.imagecachev2.UILAgent;
import com.google.gson.Gson;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class CheDaiDetailActivity extends BaseMVPActivity {

    private static final String TAG = "CheDaiDetailActivity";

    /**
     * This is the order shown on this screen, read once from the intent. Every builder and click
     * handler reads its status, amounts, reason or order number, and all of them except initView
     * use it without a null check.
     */
    private LoanCarOrderEntity loanCarOrderEntity;

    /**
     * These request codes are passed to startActivityForResult so that onActivityResult can tell a
     * renewal payment from a repayment. Only these two codes are handled there.
     */
    private static final int REQUEST_CODE_XUJIE = 769;
    private static final int REQUEST_CODE_HUANKUAN = 770;

    /**
     * Set by buildCancelApplyingLayout. onClickCancelApplying hides it while a cancel request is
     * in flight, and doCancelVisitNet shows it again on failure, so both rely on that layout
     * having been built first.
     */
    private Button cancelBtn;
    /**
     * Holds the dialog from the latest cancel click. doCancelMiniDai and doCancelVisitNet read the
     * typed reason from it after it is dismissed, so each must run after the click method that
     * created it.
     */
    private MyDialog cancelDialog;

    /**
     * These views are assigned by the generated ViewBinder when loadViewLayout calls
     * ButterKnife.bind, and nulled again in onDestroy.
     */
    @Bind(R.id.car_cover_img)
    ImageView mCarCoverImg;
    @Bind(R.id.car_cover_yishou)
    ImageView mCarCoverYishou;
    @Bind(R.id.rll_carbg)
    RelativeLayout mRllCarbg;
    @Bind(R.id.tv_newseach_brandname)
    TextView mTvNewseachBrandname;
    @Bind(R.id.tv_newseach_miles)
    TextView mTvNewseachMiles;
    @Bind(R.id.tv_newseach_registime)
    TextView mTvNewseachRegistime;
    @Bind(R.id.tv_newseach_city)
    TextView mTvNewseachCity;
    @Bind(R.id.layout_miles_registime)
    RelativeLayout mLayoutMilesRegistime;
    @Bind(R.id.chehang_tv)
    TextView mChehangTv;
    @Bind(R.id.danbao_tv)
    TextView mDanbaoTv;
    @Bind(R.id.shiming_tv)
    TextView mShimingTv;
    @Bind(R.id.tv_newseach_price)
    TextView mTvNewseachPrice;
    @Bind(R.id.detail_car_info_rl)
    RelativeLayout mDetailCarInfoRl;
    @Bind(R.id.detail_loan_amount_tv)
    TextView mDetailLoanAmountTv;
    @Bind(R.id.detail_create_time_tv)
    TextView mDetailCreateTimeTv;
    @Bind(R.id.detail_payment_time_tv)
    TextView mDetailPaymentTimeTv;
    @Bind(R.id.detail_dead_line_time_tv)
    TextView mDetailDeadLineTimeTv;
    @Bind(R.id.detail_server_fee_tv)
    TextView mDetailServerFeeTv;
    @Bind(R.id.zhinajin)
    TextView mZhinajin;
    @Bind(R.id.show_zhinajin)
    ImageView mShowZhinajin;
    @Bind(R.id.detail_late_fee_tv)
    TextView mDetailLateFeeTv;
    @Bind(R.id.detail_loan_order_no_tv)
    TextView mDetailLoanOrderNoTv;
    @Bind(R.id.detail_bottom_ope_rl)
    RelativeLayout mDetailBottomOpeRl;
    @Bind(R.id.detail_huankuan_image)
    ImageView mDetilYiHuanKuanImage;
    @Bind(R.id.detail_xujie_time_tv)
    TextView mDetailXujieTimeTv;
    @Bind(R.id.huankuan_time_container)
    RelativeLayout mHuankuanTimeContainer;
    @Bind(R.id.huankuan_time_tv)
    TextView mHuanKuanTimeTv;
    /**
     * Shown for regular orders and hidden for mini orders in initView; mMinidaiKedaiRl below is
     * its counterpart.
     */
    @Bind(R.id.detail_loan_not_mini_layout)
    LinearLayout notMiniLayout;

    @Bind(R.id.detail_loan_minidai_kedai_rl)
    RelativeLayout mMinidaiKedaiRl;
    @Bind(R.id.detail_loan_kedai_amount_tv)
    TextView mKedaiAmountTv;

    /**
     * This is the top tip bar for mini orders. showCommonInfo first hides it, then shows it with
     * the second tip for status 2; buildMiniDaiApplyOrCancelLayout shows it with the first tip for
     * statuses 21 and 22.
     */
    @Bind(R.id.minidai_top_ll)
    LinearLayout mMinidaiTopLl;
    @Bind(R.id.minidai_tip_tv)
    TextView mMinidaiTipTv;
    @Bind(R.id.call_kefu_tv)
    TextView mCallKefuTv;

    /**
     * Binding must come after setContentView so the ids resolve in the content view, and before
     * initData, because initView writes to the bound fields.
     */
    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_chedai_detail);
        setTitleBarView(false, "收车贷借款详情", null, null);
        ButterKnife.bind(this);
        initData();
    }

    private void initData() {
        // getExtras() returns null when the intent carries no extras, so this line throws unless
        // the caller put at least one extra. A missing "object" entry leaves the order null, and
        // initView then shows only the regular section with empty fields.
        loanCarOrderEntity = (LoanCarOrderEntity) getIntent().getExtras().getSerializable("object");
        initView();
    }

    /**
     * Chooses the mini or regular section, then fills the fields and the bottom bar.
     * showCommonInfo runs before showBottomOperationLayout, so the tip bar it hides can be shown
     * again by the mini bottom builder.
     */
    public void initView() {

        if (loanCarOrderEntity != null && CheDaiUtil.isMini(loanCarOrderEntity.partner_user_id)) {
            notMiniLayout.setVisibility(View.GONE);
            mMinidaiKedaiRl.setVisibility(View.VISIBLE);
            // The approved amount is written only when it is positive; otherwise the text keeps
            // its layout default. The amount is divided by 100 before formatting, so 500000
            // reaches getMoneyType as 5000.
            if (loanCarOrderEntity.approval_amount > 0) {
                mKedaiAmountTv.setText(StringUtils.getMoneyType(loanCarOrderEntity.approval_amount / 100));
            }
        } else {
            notMiniLayout.setVisibility(View.VISIBLE);
            mMinidaiKedaiRl.setVisibility(View.GONE);
        }

        if (loanCarOrderEntity != null) {
            showCommonInfo();
            showBottomOperationLayout(loanCarOrderEntity.status);
        }
    }

    /**
     * 展示底部操作类型view
     *
     * @param status
     */
    public void showBottomOperationLayout(int status) {
        // Maps the order status to a bottom bar. Grouped values such as 1, 21 and 22 share a
        // branch, and unlisted statuses add nothing. Only the 1/21/22 and 3 branches clear
        // mDetailBottomOpeRl first; the others append, so this is meant to run once per screen.
        switch (status) {
            case 0:
                buildApplyCancelLayout();
                break;
            case 1:
            case 21:
            case 22:
                // Mini orders at status 21 or 22 get the confirm-or-cancel bar. Status 1 for any
                // order, and 21 or 22 for regular orders, get the plain cancel bar. For example, a
                // mini order at 21 goes to buildMiniDaiApplyOrCancelLayout, and a mini order at 1
                // goes to buildCancelApplyingLayout.
                if(CheDaiUtil.isMini(loanCarOrderEntity.partner_user_id) && status != 1) { // 秒贷的提交审核中
                    mDetailBottomOpeRl.removeAllViews();
                    buildMiniDaiApplyOrCancelLayout();
                } else {
                    mDetailBottomOpeRl.removeAllViews();
                    buildCancelApplyingLayout();
                }
                break;
            case 2: // 等待还款
                // Mini orders at status 2 get no bottom bar here; showCommonInfo shows them the
                // tip bar with the service call text instead.
                if(!CheDaiUtil.isMini(loanCarOrderEntity.partner_user_id))
                    buildWaitRepaymentLayout();
                break;

            case 3: // 已完结
                // Completed orders show the repayment time row and the repaid image, lose all
                // actions, and have their amount text turned black.
                mHuankuanTimeContainer.setVisibility(View.VISIBLE);
                mDetailBottomOpeRl.removeAllViews();
                mDetailLoanAmountTv.setTextColor(Color.BLACK);
                mDetilYiHuanKuanImage.setVisibility(View.VISIBLE);
                break;

            case 4:
            case 41:
            case 42: // 申请失败
                buildApplyFailLayout();
                break;

            case 5: // 审核通过提交审核
            case 61:
            case 62:
                buildXujieApplyingLayout();
                break;

            case 6: // 审核通过
                buildXujieSuccessLayout();
                break;

            case 7:
            case 71:
            case 72: // 审核不通过
                buildXujieFailLayout();
                break;

            case 8: // 逾期
                buildYuqiLayout();
                break;

        }
    }

    /**
     * 逾期的布局
     */
    public void buildYuqiLayout() {
        // The overdue bar has only a repay button, which opens the payment screen through
        // onClickHuanKuan.
        View yiqiLayout = View.inflate(this, R.layout.carloan_detail_bottom_status_overdue, null);
        yiqiLayout.findViewById(R.id.yiqi_huankuan_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickHuanKuan();
            }
        });
        mDetailBottomOpeRl.addView(yiqiLayout);
    }

    /**
     * 续借失败的布局
     */
    public void buildXujieFailLayout() {
        // Both the renew and repay buttons are wired, then the renewal container is hidden before
        // the bar is added. The server's reason gets the refund note appended.
        View xujieFailLayout = View.inflate(this, R.layout.carloan_detail_bottom_status_xujie_fail, null);
        RelativeLayout xujieContainer = (RelativeLayout) xujieFailLayout.findViewById(R.id.carloan_detail_xujie_container);
        xujieFailLayout.findViewById(R.id.xujie_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickXuJie();
            }
        });
        xujieFailLayout.findViewById(R.id.huankuan_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickHuanKuan();
            }
        });
        TextView fialReason = (TextView) xujieFailLayout.findViewById(R.id.jiekuan_check_fail_reason_tv);
        fialReason.setText("" + loanCarOrderEntity.cjj_reason + "(此次所交服务费已退还，请到钱包查看)");
        xujieContainer.setVisibility(View.GONE);
        mDetailBottomOpeRl.addView(xujieFailLayout);
    }

    /**
     * 续借成功布局
     */
    public void buildXujieSuccessLayout() {
        // The renewal-approved bar offers only repayment.
        View xujieSuccessLayout = View.inflate(this, R.layout.carloan_detail_bottom_status_xujie_success, null);
        xujieSuccessLayout.findViewById(R.id.xujie_huankuan_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickHuanKuan();
            }
        });
        mDetailBottomOpeRl.addView(xujieSuccessLayout);
    }

    /**
     * 续借申请中
     */
    public void buildXujieApplyingLayout() {
        // Renewal under review shows a bar with no buttons to wire.
        View xujieApplying = View.inflate(this, R.layout.carloan_detail_bottom_status_xujie_applying, null);
        mDetailBottomOpeRl.addView(xujieApplying);
    }

    /**
     * 放款中，取消申请布局
     */
    public void buildCancelApplyingLayout() {
        // The button is stored in cancelBtn so the dialog and the network callbacks can hide or
        // show it.
        View cancelApplying = View.inflate(this, R.layout.carloan_detail_bottom_status_cancel_apply, null);
        cancelBtn = (Button) cancelApplying.findViewById(R.id.apply_cancel_btn);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickCancelApplying(v);
            }
        });
        mDetailBottomOpeRl.addView(cancelApplying);
    }

    /**
     * Used for mini orders at status 21 or 22. It shows the tip bar with the first tip and wires
     * the cancel button, the confirm button and the service call text.
     */
    public void buildMiniDaiApplyOrCancelLayout() {
        mMinidaiTopLl.setVisibility(View.VISIBLE);
        mMinidaiTipTv.setText(R.string.minidai_tip1);

        View miniLayout = View.inflate(this, R.layout.carloan_detail_bottom_status_minidai_wait_sure, null);
        Button miniCancelBtn = (Button) miniLayout.findViewById(R.id.minidai_cancel_btn);
        miniCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickCancelMiniDai();
            }
        });
        Button miniSureBtn = (Button) miniLayout.findViewById(R.id.minidai_sure_btn);
        miniSureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickSureMiniDai();
            }
        });
        mDetailBottomOpeRl.addView(miniLayout);

        mCallKefuTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dials through NavigationHelper; the same listener is also set in showCommonInfo
                // for mini orders at status 2.
                NavigationHelper.makecall(CheDaiDetailActivity.this, "075500000000");
            }
        });
    }

    /**
     * Asks for confirmation first; only the sure button sends the request, while the other button
     * just dismisses the dialog.
     */
    public void onClickSureMiniDai() {
        final MyDialog mDialog = new MyDialog(this);
        mDialog.toShow();
        mDialog.setTitle("提示");
        mDialog.setMessage("确认贷款？");
        mDialog.showTwoBtn();
        mDialog.setButtonName("取消", "确定");
        mDialog.setTitleVisible(View.VISIBLE);
        mDialog.OnSure(new MyDialog.DialogSureListener() {
            @Override
            public void OnSureClick(View v) {
                mDialog.dismiss();
                doMakeSureMiniDai();
            }
        });
        mDialog.onEdit(new MyDialog.DialogEditListener() {
            @Override
            public void onEitdClick(View v) {
                mDialog.dismiss();
            }
        });
    }

    /**
     * Confirms a mini loan by posting the order id with status 2 as JSON. doCancelMiniDai posts
     * status 0 plus a reason to the same URL.
     */
    private void doMakeSureMiniDai() {

        String url = APIURL.MINIDAI_UPDATE_LOAN_STATUS;
        UpdateMiniLoanStatus updateMiniLoanStatus = new UpdateMiniLoanStatus();
        updateMiniLoanStatus.id = loanCarOrderEntity.id;
        updateMiniLoanStatus.status = 2;
        String json = new Gson().toJson(updateMiniLoanStatus);
        // The progress dialog is closed in both callbacks. A null result closes it without a
        // message and keeps the screen open.
        showProgressDialog(null);
        APIRequest.post(json, url, new APIRequestListener(this) {
            @Override
            public void onSuccess(APIResult result) {
                closeProgressDialog();
                if (result != null) {
                    if (result.code == 0) {
                        Toast.makeText(CheDaiDetailActivity.this, "操作成功", Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        Toast.makeText(CheDaiDetailActivity.this, result.message, Toast.LENGTH_SHORT).show();
                    }
                }
            }
            @Override
            public void onGetDataFailed(String msg, int code) {
                // On failure this screen closes as well, whereas doCancelMiniDai stays open after
                // showing its error.
                closeProgressDialog();
                Toast.makeText(CheDaiDetailActivity.this, msg, Toast.LENGTH_SHORT).show();
                finish();
            }
        });

    }

    /**
     * Builds the same reason dialog as onClickCancelApplying, but its sure button leads to
     * doCancelMiniDai, and no button is hidden while the request runs.
     */
    public void onClickCancelMiniDai() {
        cancelDialog = new MyDialog(CheDaiDetailActivity.this);
        cancelDialog.toShow();
        //两个按钮
        cancelDialog.showTwoBtn();
        //请输入您取消的原因
        cancelDialog.setTitle("请输入您取消的原因:");
        cancelDialog.setEditCommmontHintMessage("把您取消的原因告诉我们吧!");
        //显示底部的编辑框 其他的隐藏掉
        cancelDialog.setMessageVisible(View.GONE);
        cancelDialog.setEditCommentVisible(View.VISIBLE);
        //设置按钮名字
        cancelDialog.setButtonName("取消", "确定");
        cancelDialog.OnSure(new MyDialog.DialogSureListener() {
            @Override
            public void OnSureClick(View v) {
                cancelDialog.dismiss();
                //点击确定后的操作
                doCancelMiniDai();
            }
        });
        cancelDialog.onEdit(new MyDialog.DialogEditListener() {
            @Override
            public void onEitdClick(View v) {
                cancelDialog.dismiss();
            }
        });
    }

    public void doCancelMiniDai() {
        // Reads the reason from the dialog that onClickCancelMiniDai has just dismissed. The
        // request goes out without a progress dialog.
        String reason = cancelDialog.getEditString();
        String url = APIURL.MINIDAI_UPDATE_LOAN_STATUS;

        UpdateMiniLoanStatus updateMiniLoanStatus = new UpdateMiniLoanStatus();
        updateMiniLoanStatus.id = loanCarOrderEntity.id;
        updateMiniLoanStatus.user_reason = reason;
        updateMiniLoanStatus.status = 0;
        String json = new Gson().toJson(updateMiniLoanStatus);

        APIRequest.post(json, url, new APIRequestListener(this) {
            @Override
            public void onSuccess(APIResult result) {
                // Only code 0 shows the success toast and closes the screen; any other code gives
                // no message and leaves the screen open.
                if (result.code == 0) {
                    Toast.makeText(CheDaiDetailActivity.this, "您取消这笔贷款申请成功", Toast.LENGTH_SHORT).show();
                    finish();
                }
            }

            @Override
            public void onGetDataFailed(String msg, int code) {
                Toast.makeText(CheDaiDetailActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 取消申请的点击事件
     * 放款中
     */
    public void onClickCancelApplying(View view) {

        // Cancels an order that is still being processed, for status 1, or for status 21 or 22 on
        // regular orders. The sure button hides cancelBtn and then sends the reason through
        // doCancelVisitNet.
        cancelDialog = new MyDialog(CheDaiDetailActivity.this);
        cancelDialog.toShow();
        //两个按钮
        cancelDialog.showTwoBtn();
        //请输入您取消的原因
        cancelDialog.setTitle("请输入您取消的原因:");
        cancelDialog.setEditCommmontHintMessage("把您取消的原因告诉我们吧!");
        //显示底部的编辑框 其他的隐藏掉
        cancelDialog.setMessageVisible(View.GONE);
        cancelDialog.setEditCommentVisible(View.VISIBLE);
        //设置按钮名字
        cancelDialog.setButtonName("取消", "确定");

        cancelDialog.OnSure(new MyDialog.DialogSureListener() {
            @Override
            public void OnSureClick(View v) {
                // The cancel button is hidden before the request so it cannot be tapped twice;
                // doCancelVisitNet shows it again if the request fails.
                cancelBtn.setVisibility(View.GONE);
                cancelDialog.dismiss();
                //点击确定后的操作
                doCancelVisitNet();
            }
        });
        cancelDialog.onEdit(new MyDialog.DialogEditListener() {
            @Override
            public void onEitdClick(View v) {
                cancelDialog.dismiss();
            }
        });
    }

    /**
     * 取消申请的网络请求
     */
    private void doCancelVisitNet() {

        // The request body is a JSON object with the order number and the typed reason. If put
        // throws, the exception is printed and whatever was added so far is still sent.
        String msg = cancelDialog.getEditString();

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("loan_order_no", loanCarOrderEntity.loan_order_no);
            jsonObject.put("reason", msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        APIRequest.post(jsonObject.toString(),
                APIURL.CANCEL_APPLY_DAIKUAN, new APIRequestListener(this) {
                    @Override
                    public void onSuccess(APIResult result) {
                        // Code 0 closes the screen. Any other code leaves the button hidden and
                        // the screen open with no message.
                        if (result.code == 0) {
                            Toast.makeText(CheDaiDetailActivity.this, "您取消这笔贷款申请成功",
                                    Toast.LENGTH_SHORT).show();
                            cancelBtn.setVisibility(View.GONE);
                            finish();
                        }
                    }

                    @Override
                    public void onGetDataFailed(String msg, int code) {
                        Toast.makeText(CheDaiDetailActivity.this, msg, Toast.LENGTH_SHORT).show();
                        cancelBtn.setVisibility(View.VISIBLE);
                    }
                });

    }

    /**
     * 借款失败布局
     */
    public void buildApplyFailLayout() {

        // This is the failure bar for statuses 4, 41 and 42. Regular orders get the refund note
        // appended to the server's reason, while mini orders show the reason alone.
        View checkFailLayout = View.inflate(this, R.layout.carloan_detail_bottom_status_fail_apply, null);
        TextView reasonTv = (TextView) checkFailLayout.findViewById(R.id.jiekuan_check_fail_reason_tv);
        String reason = loanCarOrderEntity.cjj_reason;
        if (!CheDaiUtil.isMini(loanCarOrderEntity.partner_user_id)) {
            reason += "(此次所交服务费已退还，请到钱包查看)";
        }
        reasonTv.setText(reason);
        mDetailBottomOpeRl.addView(checkFailLayout);
    }

    /**
     * 用户取消布局
     */
    public void buildApplyCancelLayout() {

        // Status 0 reuses the failure layout with its title text replaced and the reason block
        // hidden.
        View checkFailLayout = View.inflate(this, R.layout.carloan_detail_bottom_status_fail_apply, null);
        TextView cancelTv = (TextView) checkFailLayout.findViewById(R.id.status_fail_or_cancel);
        LinearLayout resonContainer = (LinearLayout) checkFailLayout.findViewById(R.id.carloan_detail_reason_container);
        cancelTv.setText("您的车贷已自行取消");
        resonContainer.setVisibility(View.GONE);
        mDetailBottomOpeRl.addView(checkFailLayout);
    }

    /**
     * 待还款布局
     */
    public void buildWaitRepaymentLayout() {

        // Regular orders at status 2 see the renew row only inside the window that isHideXujie
        // computes; the repay button is wired in every case.
        View waitRepayment = View.inflate(this, R.layout.carloan_detail_bottom_status_wait_repayment, null);
        RelativeLayout xujieRel = (RelativeLayout) waitRepayment.findViewById(R.id.xujie_rl);
        if (isHideXujie()) {
            xujieRel.setVisibility(View.GONE);
        } else {
            xujieRel.setVisibility(View.VISIBLE);
        }
        waitRepayment.findViewById(R.id.xujie_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickXuJie();

            }
        });
        waitRepayment.findViewById(R.id.huankuan_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickHuanKuan();
            }
        });
        mDetailBottomOpeRl.addView(waitRepayment);
    }

    /**
     * 隐藏续借？
     *
     * @return
     */
    public boolean isHideXujie() {
        // Returns false, which shows renewal, when the current time is after 23:59:59 on the day
        // seven days before the deadline and before 23:59:59 on the day two days before it;
        // otherwise it returns true. With a deadline at 10:00 on day 20 of a month, renewal shows
        // from just after day 13 ends until day 18 ends. An empty deadline returns false, and a
        // deadline that does not parse as yyyy-MM-dd HH:mm:ss returns true.
        String dead_line_time = loanCarOrderEntity.dead_line_time;
        if (!TextUtils.isEmpty(dead_line_time)) {
            Date date = new Date();
            Log.i("date", date.toString());
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try {

                Date endDate = sdf.parse(dead_line_time);
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(endDate);
                calendar.add(Calendar.DATE, -7);
                Log.e("calendar", calendar.toString());
                // Only year, month and day are copied over, and the time is forced to 23:59:59.
                // Milliseconds keep the current clock's value, because getInstance starts from the
                // present moment.
                Calendar smallCalendar = Calendar.getInstance();
                smallCalendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR));
                smallCalendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH));
                smallCalendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH));
                smallCalendar.set(Calendar.HOUR_OF_DAY, 23);
                smallCalendar.set(Calendar.MINUTE, 59);
                smallCalendar.set(Calendar.SECOND, 59);
                Date smallDate = smallCalendar.getTime();
                Log.e("smallDate", smallDate.toString());

                Calendar largeCalendar = Calendar.getInstance();
                // calendar is reset to the deadline before stepping back, so the second bound is
                // the deadline minus 2 days, not minus 9.
                calendar.setTime(endDate);
                calendar.add(Calendar.DATE, -2);
                largeCalendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR));
                largeCalendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH));
                largeCalendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH));
                largeCalendar.set(Calendar.HOUR_OF_DAY, 23);
                largeCalendar.set(Calendar.MINUTE, 59);
                largeCalendar.set(Calendar.SECOND, 59);
                Date largeDate = largeCalendar.getTime();
                Log.e("endDate", largeDate.toString());

                if (date.compareTo(smallDate) > 0 && date.compareTo(largeDate) < 0) {
                    return false;
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else {
            return false;
        }
        return true;
    }

    public void onClickHuanKuan() {
        // 跳转到付款页面
        Intent toPayIntent = new Intent(this, PayMiddleByPost.class);
        // Repayment uses payType 18. payAmount is the loan amount plus the late fee, divided by
        // 100.0: for example, 500000 and 2500 give 5025.0. The raw amounts are also passed under
        // their own keys.
        toPayIntent.putExtra("payType", 18);
        toPayIntent.putExtra("loan_order_no", loanCarOrderEntity.loan_order_no);
        toPayIntent.putExtra("loan_amount", loanCarOrderEntity.loan_amount);
        toPayIntent.putExtra("late_fee", loanCarOrderEntity.late_fee);
        toPayIntent.putExtra("payAmount", (loanCarOrderEntity.loan_amount + loanCarOrderEntity.late_fee) / 100.0);
        // The outcome arrives in onActivityResult under REQUEST_CODE_HUANKUAN.
        startActivityForResult(toPayIntent, REQUEST_CODE_HUANKUAN);
    }

    /**
     * 用户点击续借按钮后
     */
    public void onClickXuJie() {
        final MyDialog myDialog = new MyDialog(this);
        myDialog.toShow();
        myDialog.setTitle("续借提醒");
        String msg = getResources().getString(R.string.shouchedai_xujie_tip);
        // Inserts the service fee divided by 100, as text, into the HTML string resource; for
        // example, 3000 becomes "30.0". Only the sure button is given a listener here.
        String msgStr = String.format(msg, "" + loanCarOrderEntity.server_fee * 1.0 / 100);
        myDialog.setMessage(Html.fromHtml(msgStr));
        myDialog.setButtonName("取消", "立即支付");
        myDialog.showTwoBtn();
        myDialog.OnSure(new MyDialog.DialogSureListener() {
            @Override
            public void OnSureClick(View v) {
                myDialog.dismiss();
                payForXujie();
            }
        });
    }

    /**
     * 支付续借
     */
    public void payForXujie() {

        Intent toPayIntent = new Intent(this, PayMiddleActivity.class);
        // Renewal payment uses payType 17. payAmount is server_fee divided by 100.0, so 3000 gives
        // 30.0, and the raw fee goes out as server_fee_second. The outcome returns under
        // REQUEST_CODE_XUJIE.
        toPayIntent.putExtra("payType", 17);
        toPayIntent.putExtra("loan_order_no", loanCarOrderEntity.loan_order_no);
        toPayIntent.putExtra("server_fee_second", loanCarOrderEntity.server_fee);
        toPayIntent.putExtra("payAmount", loanCarOrderEntity.server_fee / 100.0);
        toPayIntent.putExtra("loan_amount", loanCarOrderEntity.server_fee * 100);
        toPayIntent.putExtra("subject", "收车贷续借");
        startActivityForResult(toPayIntent, REQUEST_CODE_XUJIE);
    }

    /**
     * 显示详情
     */
    public void showCommonInfo() {
        // The tip bar starts hidden for every order. It is shown here only for mini orders at
        // status 2, with the second tip and the service call text.
        mMinidaiTopLl.setVisibility(View.GONE);
        if(CheDaiUtil.isMini(loanCarOrderEntity.partner_user_id)) {
            if(loanCarOrderEntity.status==2) {
                mMinidaiTopLl.setVisibility(View.VISIBLE);
                mMinidaiTipTv.setText(R.string.minidai_tip2);
                mCallKefuTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NavigationHelper.makecall(CheDaiDetailActivity.this, "075500000000");
                    }
                });
            }
        }
        showCarInfo();
        // Amounts are divided by 100 before formatting. The fees multiply by 1.0 to force a
        // decimal division, so a late fee of 250 gives 2.5.
        mDetailLoanAmountTv.setText(StringUtils.getMoneyType(loanCarOrderEntity.loan_amount / 100));
        mDetailCreateTimeTv.setText(loanCarOrderEntity.create_time);
        // TextUtils.isEmpty covers both null and empty values, and either one shows "--".
        mDetailPaymentTimeTv.setText(TextUtils.isEmpty(loanCarOrderEntity.payment_time) ? "--" : loanCarOrderEntity.payment_time);
        mDetailDeadLineTimeTv.setText(TextUtils.isEmpty(loanCarOrderEntity.dead_line_time) ? "--" : loanCarOrderEntity.dead_line_time);
        mDetailServerFeeTv.setText(StringUtils.getMoneyType(loanCarOrderEntity.server_fee * 1.0 / 100));
        //滞纳金
        mDetailLateFeeTv.setText(StringUtils.getMoneyType(loanCarOrderEntity.late_fee * 1.0 / 100));
        mDetailLoanOrderNoTv.setText(loanCarOrderEntity.loan_order_no);
        //续借时间
        mDetailXujieTimeTv.setText(TextUtils.isEmpty(loanCarOrderEntity.create_time_second) ? "--" : loanCarOrderEntity.create_time_second);
        //还款时间
        mHuanKuanTimeTv.setText(TextUtils.isEmpty(loanCarOrderEntity.update_time) ? "--" : loanCarOrderEntity.update_time);


    }

    /**
     * 显示车辆信息
     */
    public void showCarInfo() {
        // Image errors, such as an empty image list or a missing origin, are caught on their own
        // so that the text fields below still get filled.
        try {
            UILAgent.showCarImage(loanCarOrderEntity.originModel.origin.images.get(0), mCarCoverImg);
        } catch (Exception e) {
            LogUtil.e(TAG, e.getMessage());
        }

        try {
            // Any exception in this block, including a null origin or null user info, stops all
            // later fields from being set and is only logged.
            Origin origin = loanCarOrderEntity.originModel.origin;
            mTvNewseachCity.setText(TextUtils.isEmpty(origin.city_name) ? "全国" : origin.city_name);

            String showName = "";
            // The model name wins. Otherwise brand and series are joined with a space, so an order
            // with a brand and no series shows the brand followed by a space.
            if (TextUtils.isEmpty(origin.model_name)) {
                showName = TextUtils.isEmpty(origin.brand_name) ? "" : origin.brand_name;
                showName += " ";
                showName += TextUtils.isEmpty(origin.series_name) ? "" : origin.series_name;
            } else {
                showName = origin.model_name;
            }
            mTvNewseachBrandname.setText(showName);
            mTvNewseachMiles.setText(TextUtils.isEmpty(origin.miles + "") ? "未知/" : StringUtils.mi2gl(origin.miles) + "万公里/");
            mTvNewseachRegistime.setText(StringUtils.formatDate_Year(origin.regist_date));
            // Dispatchable cars show batch_price when it is non-zero, and all other cars show
            // price. Both values go through yuan2wy and get the 万元 suffix.
            if (origin.dispatchable == 1) {
                if (origin.batch_price != 0) {
                    mTvNewseachPrice.setText("￥" + StringUtils.yuan2wy(origin.batch_price) + "万元");
                } else {
                    mTvNewseachPrice.setText("￥" + StringUtils.yuan2wy(origin.price) + "万元");
                }
            } else {
                mTvNewseachPrice.setText("￥" + StringUtils.yuan2wy(origin.price) + "万元");
            }

            UserInfo userInfo = AuthManager.instance.getUserInfo();
            // Level 1 or 2 shows the shiming tag and level 0 hides it; any other level leaves its
            // layout visibility unchanged. Only level 2 shows the danbao tag.
            if(userInfo.identify_lever ==1 || userInfo.identify_lever == 2) {
                mShimingTv.setVisibility(View.VISIBLE);
            } else if(userInfo.identify_lever == 0) {
                mShimingTv.setVisibility(View.GONE);
            }
            if (userInfo.identify_lever == 2) {
                mDanbaoTv.setVisibility(View.VISIBLE);
            } else {
                mDanbaoTv.setVisibility(View.GONE);
            }

            // The chehang tag follows CommonUtil.isChehangIdentify, which is read at the time this
            // screen is built.
            if (!CommonUtil.isChehangIdentify()) {
                mChehangTv.setVisibility(View.GONE);
            } else {
                mChehangTv.setVisibility(View.VISIBLE);
            }

        } catch (Exception e) {
            LogUtil.e(TAG, e.getMessage());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Calls the generated unbind, which nulls every bound view field after the activity is
        // destroyed.
        ButterKnife.unbind(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 1022 from either payment screen closes this screen and shows a success
        // toast. Any other code, including a cancelled payment, leaves it open; other request
        // codes are ignored.
        switch (requestCode) {
            case REQUEST_CODE_XUJIE:

                //续借
                if (resultCode == 1022) {
                    finish();
                    Toast.makeText(this, "续借申请成功", Toast.LENGTH_SHORT).show();
                }
                break;
            case REQUEST_CODE_HUANKUAN:
                //还款
                if (resultCode == 1022) {
                    finish();
                    Toast.makeText(this, "还款成功", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    public void doClick(View view) {
        // Opens WebViewActivity with a fixed page address in the "link" extra; the view argument
        // is not used.
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("link", "http://m2.example/carLoan/latefee.html");
        startActivity(intent);
    }
}
