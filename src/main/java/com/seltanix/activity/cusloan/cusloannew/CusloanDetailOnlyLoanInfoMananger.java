/*
 * Fills one inflated loan-detail layout for a single CustomerLoan and decides which sections and
 * actions the signed-in user gets. The constructor inflates the layout, binds it through
 * ViewHolder, and then calls initView. initView picks one of three layout methods from isAdmin and
 * the user's role, then fills the labels in showCarInfo. Each layout method first hides the button
 * rows and the mGuwenLl section, shows what the loan's numeric status allows, and fills the money
 * fields through setLoanInfoData as editable or read-only. Button clicks go to CusloanOperation,
 * start a phone call or open the wallet, and the getters and checkLoanLoanInfo read back the
 * amounts that were typed.
 */
package com.seltanix.activity.cusloan.cusloannew;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.seltanix.R;
import com.seltanix.activity.home.NavigationHelper;
import com.seltanix.activity.wallet.MyWalletActivity;
import com.seltanix.common.constants.APIURL;
import com.seltanix.common.entity.CustomerLoan;
import com.seltanix.view.widget.imagecachev2.GlideUtil;
import com.seltanix.common.utils.LogUtil;
import com.seltanix.network.auth.cjj.AuthManager;
import com.seltanix.view.widget.cleareditext.ClearEditText;

/**
 * 客户贷款详情中的个人资料和贷款信息部分。
 */
public class CusloanDetailOnlyLoanInfoMananger {

    private static final String TAG = CusloanDetailOnlyLoanInfoMananger.class.getSimpleName();

    /**
     * Shown in read-only money fields whose amount is zero or below. getPrice reads it back as 0
     * because it does not parse as a number.
     */
    private static final String PRICE_HOLDER = "- - - -";

    private Context context;

    private CustomerLoan customerLoan;

    /**
     * Filled from AuthManager in initView; it stays 0 until then.
     */
    private int role;

    private int isAdmin; // 1 表示代理

    /**
     * Receives the confirm-button clicks from showCheckLayout and showCaiwuLayout. This class only
     * forwards those clicks and does nothing else with them.
     */
    private CusloanOperation operation;

    /**
     * Holds the inflated root in viewHolder.view; every method here reaches the views through this
     * holder.
     */
    public ViewHolder viewHolder;

    /**
     * The layout is inflated with no parent. The holder has to exist before initView runs, because
     * every layout method writes to its views.
     */
    public CusloanDetailOnlyLoanInfoMananger(Context context, CustomerLoan customerLoan, int isAdmin, CusloanOperation operation) {
        this.context = context;
        this.customerLoan = customerLoan;
        this.operation = operation;
        this.isAdmin = isAdmin;
        viewHolder = new ViewHolder(View.inflate(context, R.layout.cusloan_loan_detail_onlyloaninfo, null));
        initView();
    }

    /**
     * isAdmin == 1 takes priority over the role. Role 21 and role 5 pick the other two layouts,
     * and any other role leaves the button rows and sections as they were inflated. All the steps
     * share one try, so an exception such as a NumberFormatException from a non-numeric status is
     * logged and also skips showCarInfo.
     */
    public void initView() {
        try {
            role = AuthManager.instance.getUserInfo().role;
            if (isAdmin == 1) {
                showAgentLayout();
            } else if (role == 21) {
                showCheckLayout();
            } else if (role == 5) {
                showCaiwuLayout();
            }
            showCarInfo();
        } catch(Exception e) {
            LogUtil.e(TAG, e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * The four amounts follow editable. The pay-amount row is shown only when pay_amount is
     * nonzero, and it is always read-only because false is passed for it.
     */
    public void setLoanInfoData(boolean editable) {
        setPrice(viewHolder.mCusloanCheckdetailPizhujineEdit, customerLoan.loan_amount, editable);
        setPrice(viewHolder.mCusloanCheckdetailShouxufeiEdit, customerLoan.server_fee, editable);
        setPrice(viewHolder.mCusloanCheckdetailBaofeiEdit, customerLoan.deduck_fee, editable);
        setPrice(viewHolder.mCusloanCheckdetailBaofeiTichengEdit, customerLoan.push_money, editable);
        if (customerLoan.pay_amount != 0) {
            viewHolder.mCusloanCheckdetailPayamountRl.setVisibility(View.VISIBLE);
            setPrice(viewHolder.mCusloanCheckdetailPayamountEdit, customerLoan.pay_amount, false);
        } else {
            viewHolder.mCusloanCheckdetailPayamountRl.setVisibility(View.GONE);
        }
    }

    /**
     * A price above zero is written as digits. Otherwise an editable field keeps its current text
     * so a value can be typed, and a read-only field gets PRICE_HOLDER. For example, price 0 with
     * editable false shows "- - - -" and disables the field, while price 25000 shows "25000".
     */
    public void setPrice(EditText edit, long price, boolean editable) {
        if (price > 0) {
            edit.setText("" + price);
        } else {
            if (!editable) {
                edit.setText(PRICE_HOLDER);
            }
        }
        edit.setEnabled(editable);
    }

    /**
     * Some labels carry fallbacks. The amount label shows "电话:" plus applyAgentTel when
     * loan_amount is not above zero, and the model label shows "身份证:" plus identityId when
     * carModel is empty. The check time, pay time and logo are set only when non-empty, so empty
     * values keep the layout's text. The logo URL is APIURL.CJJ_Domain followed by carLogo.
     */
    public void showCarInfo() {
        try {
            viewHolder.mItemCusloanTimeTv.setText(customerLoan.applyTime);
            viewHolder.mItemCusloanStatusTv.setText(customerLoan.getStatusStr());
            if (!TextUtils.isEmpty(customerLoan.check_time)) {
                viewHolder.mCusloanShenheTimeEdit.setText(customerLoan.check_time);
            }
            if (!TextUtils.isEmpty(customerLoan.pay_time)) {
                viewHolder.mCusloanFkTimeEdit.setText(customerLoan.pay_time);
            }
            if (!TextUtils.isEmpty(customerLoan.carLogo)) {
                GlideUtil.showCarImage(context, APIURL.CJJ_Domain + customerLoan.carLogo, viewHolder.mItemCusloanBrandIv);
            }
            viewHolder.mItemCusloanCusnameTv.setText(TextUtils.isEmpty(customerLoan.applyAgentName) ? "- - - -" : customerLoan.applyAgentName);
            viewHolder.mItemCusloanLoanmoneyTv.setText(customerLoan.loan_amount > 0 ? customerLoan.loan_amount + "" : ("电话:" + customerLoan.applyAgentTel));
            viewHolder.mItemCusloanCarmodelTv.setText(TextUtils.isEmpty(customerLoan.carModel) ? ("身份证:" + customerLoan.identityId) : customerLoan.carModel);
            // A loanTime of "1", "2" or "3" checks the matching button, and any other value checks
            // none. All three are then disabled, so the term is shown but cannot be changed.
            if ("1".equals(customerLoan.loanTime)) {
                viewHolder.mCusloanRadioButton1.setChecked(true);
            } else if ("2".equals(customerLoan.loanTime)) {
                viewHolder.mCusloanRadioButton2.setChecked(true);
            } else if ("3".equals(customerLoan.loanTime)) {
                viewHolder.mCusloanRadioButton3.setChecked(true);
            }
            viewHolder.mCusloanRadioButton1.setEnabled(false);
            viewHolder.mCusloanRadioButton2.setEnabled(false);
            viewHolder.mCusloanRadioButton3.setEnabled(false);

            // There is no else branch, so with no failReason the reason label keeps the visibility
            // set in the layout.
            if (!TextUtils.isEmpty(customerLoan.failReason)) {
                viewHolder.mItemCusloanShowreasonTv.setVisibility(View.VISIBLE);
                viewHolder.mItemCusloanShowreasonTv.setText("原因:" + customerLoan.failReason);
            }
            if (!TextUtils.isEmpty(customerLoan.product_name)) {
                viewHolder.item_cusloan_productname_tv.setText(customerLoan.product_name);
                viewHolder.item_cusloan_productname_tv.setVisibility(View.VISIBLE);
            } else {
                viewHolder.item_cusloan_productname_tv.setVisibility(View.GONE);
            }
        } catch(Exception e) {
            LogUtil.e(TAG, e.getMessage());
        }
    }

    /**
     * All four rows and sections are hidden first, so every status starts from the same state.
     * Status 1 or 4 shows mGuwenLl, whose click calls cusLoanAdminTel or shows a toast when the
     * number is empty; any other status shows the money fields read-only. Status 3 also shows the
     * stroke button, which opens MyWalletActivity.
     */
    public void showAgentLayout() {
        viewHolder.mBtnRedLl.setVisibility(View.GONE);
        viewHolder.getmBtnRedStrokeLl.setVisibility(View.GONE);
        viewHolder.mGuwenLl.setVisibility(View.GONE);
        viewHolder.mLoanInfoLl.setVisibility(View.GONE);

        // parseInt throws on a null or non-numeric status; initView catches that.
        int stauts = Integer.parseInt(customerLoan.status);

        if (stauts == 1 || stauts == 4) {
            viewHolder.mGuwenLl.setVisibility(View.VISIBLE);
            viewHolder.mLoanInfoLl.setVisibility(View.GONE);

            viewHolder.mCallRl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (TextUtils.isEmpty(customerLoan.cusLoanAdminTel)) {
                        Toast.makeText(context, "电话号码不正确", Toast.LENGTH_SHORT).show();
                    } else {
                        NavigationHelper.makecall(context, customerLoan.cusLoanAdminTel);
                    }
                }
            });
        } else {
            viewHolder.mGuwenLl.setVisibility(View.GONE);
            viewHolder.mLoanInfoLl.setVisibility(View.VISIBLE);
            setLoanInfoData(false);
        }

        if (stauts == 3) {
            viewHolder.getmBtnRedStrokeLl.setVisibility(View.VISIBLE);
            viewHolder.mBtnRedStroke.setText("前往我的钱包查看");
            viewHolder.mBtnRedStroke.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.startActivity(new Intent(context, MyWalletActivity.class));
                }
            });
        }
    }

    // 审核员检查
    public void showCheckLayout() {
        viewHolder.mBtnRedLl.setVisibility(View.GONE);
        viewHolder.getmBtnRedStrokeLl.setVisibility(View.GONE);
        viewHolder.mGuwenLl.setVisibility(View.GONE);
        viewHolder.mLoanInfoLl.setVisibility(View.VISIBLE);
        // Only status 2 shows the red button, which forwards to operation.checkSureFangkuan.
        // Status 3 shows a button that calls applyAgentTel, with a toast when that number is
        // empty, and any other status shows no button.
        int stauts = Integer.parseInt(customerLoan.status);
        if (stauts == 2) {
            viewHolder.mBtnRedLl.setVisibility(View.VISIBLE);
            viewHolder.mBtnRed.setText("确认放款并提醒财务");
            viewHolder.mBtnRed.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    operation.checkSureFangkuan();
                }
            });
        } else if (stauts == 3) {
            viewHolder.getmBtnRedStrokeLl.setVisibility(View.VISIBLE);
            viewHolder.mBtnRedStroke.setText("电话联系客户");
            viewHolder.mBtnRedStroke.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (TextUtils.isEmpty(customerLoan.applyAgentTel)) {
                        Toast.makeText(context, "电话不正确", Toast.LENGTH_SHORT).show();
                    } else {
                        NavigationHelper.makecall(context, customerLoan.applyAgentTel);
                    }
                }
            });
        }

        // The amounts are editable under the same status 2 check, so they can only be entered
        // while the confirm button is offered.
        if (stauts == 2) {
            setLoanInfoData(true);
        } else {
            setLoanInfoData(false);
        }
    }

    // 财务
    public void showCaiwuLayout() {
        viewHolder.mBtnRedLl.setVisibility(View.GONE);
        viewHolder.getmBtnRedStrokeLl.setVisibility(View.GONE);
        viewHolder.mGuwenLl.setVisibility(View.GONE);
        viewHolder.mLoanInfoLl.setVisibility(View.VISIBLE);

        // Only status 7 gets the red button, which forwards to operation.fafangLoan. This role
        // always sees the amounts read-only.
        if (Integer.parseInt(customerLoan.status) == 7) {
            viewHolder.mBtnRedLl.setVisibility(View.VISIBLE);
            viewHolder.mBtnRed.setText("确认放款");
            viewHolder.mBtnRed.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    operation.fafangLoan();
                }
            });
        }
        setLoanInfoData(false);
    }

    /**
     * The text is trimmed, then parsed. An empty field, the placeholder, a decimal such as "12.5"
     * or a value beyond the long range all throw, are logged, and give 0. For example, " 15000 "
     * gives 15000.
     */
    public long getPrice(EditText editText) {
        String priceStr = editText.getText().toString().trim();
        long price = 0;
        try {
            price = Long.parseLong(priceStr);
        } catch(Exception e) {
            LogUtil.e(TAG, e.getMessage());
        }
        return price;
    }

    /**
     * Each getter reads one money field through getPrice, so text that does not parse comes back
     * as 0.
     */
    public long getLoanAmount() {
        return getPrice(viewHolder.mCusloanCheckdetailPizhujineEdit);
    }

    public long getServerFee() {
        return getPrice(viewHolder.mCusloanCheckdetailShouxufeiEdit);
    }

    public long getDeduckFee() {
        return getPrice(viewHolder.mCusloanCheckdetailBaofeiEdit);
    }

    public long getPushMoney() {
        return getPrice(viewHolder.mCusloanCheckdetailBaofeiTichengEdit);
    }

    public long getPayMount() {
        return getPrice(viewHolder.mCusloanCheckdetailPayamountEdit);
    }

    /**
     * Only the approved amount is checked, and the fees are not. For example, 9999 shows a toast
     * and returns false, 10000 passes, and an empty field reads as 0 and fails.
     */
    public boolean checkLoanLoanInfo() {
        boolean ok = true;
        if (getLoanAmount() < 10000) {
            showBaseToast("批准金额不能低于10000元");
            ok = false;
        }
        return ok;
    }

    // show toast
    public void showBaseToast(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    static class ViewHolder {
        public View view;

        @Bind(R.id.item_cusloan_time_tv) TextView mItemCusloanTimeTv;
        @Bind(R.id.item_cusloan_status_tv) TextView mItemCusloanStatusTv;
        @Bind(R.id.item_cusloan_brand_iv) ImageView mItemCusloanBrandIv;
        @Bind(R.id.item_cusloan_cusname_tv) TextView mItemCusloanCusnameTv;
        @Bind(R.id.item_cusloan_loanmoney_tv) TextView mItemCusloanLoanmoneyTv;
        @Bind(R.id.item_cusloan_carmodel_tv) TextView mItemCusloanCarmodelTv;
        @Bind(R.id.item_cusloan_showreason_tv) TextView mItemCusloanShowreasonTv;
        @Bind(R.id.call_iv) ImageView mCallIv;
        @Bind(R.id.call_tv) TextView mCallTv;
        @Bind(R.id.call_rl) RelativeLayout mCallRl;
        @Bind(R.id.guwen_ll) LinearLayout mGuwenLl;
        @Bind(R.id.cusloan_radioButton1) RadioButton mCusloanRadioButton1;
        @Bind(R.id.cusloan_radioButton2) RadioButton mCusloanRadioButton2;
        @Bind(R.id.cusloan_radioButton3) RadioButton mCusloanRadioButton3;
        @Bind(R.id.cusloan_radiogroup) RadioGroup mCusloanRadiogroup;
        @Bind(R.id.cusloan_checkdetail_pizhujine_edit) ClearEditText mCusloanCheckdetailPizhujineEdit;
        @Bind(R.id.cusloan_checkdetail_pizhujine_Ll) LinearLayout mCusloanCheckdetailPizhujineLl;
        @Bind(R.id.cusloan_checkdetail_shouxufei_edit) ClearEditText mCusloanCheckdetailShouxufeiEdit;
        @Bind(R.id.cusloan_checkdetail_shouxufei_Ll) LinearLayout mCusloanCheckdetailShouxufeiLl;
        @Bind(R.id.cusloan_checkdetail_baofei_edit) ClearEditText mCusloanCheckdetailBaofeiEdit;
        @Bind(R.id.cusloan_checkdetail_baofei_Ll) LinearLayout mCusloanCheckdetailBaofeiLl;
        @Bind(R.id.cusloan_checkdetail_baofei_ticheng_edit) ClearEditText mCusloanCheckdetailBaofeiTichengEdit;
        @Bind(R.id.cusloan_checkdetail_baofei_ticheng_Ll) LinearLayout mCusloanCheckdetailBaofeiTichengLl;
        @Bind(R.id.cusloan_checkdetail_payamount_tip) TextView mCusloanCheckdetailPayamountTip;
        @Bind(R.id.cusloan_checkdetail_payamount_edit) ClearEditText mCusloanCheckdetailPayamountEdit;
        @Bind(R.id.cusloan_checkdetail_payamount_rl) LinearLayout mCusloanCheckdetailPayamountRl;
        @Bind(R.id.loan_info_ll) LinearLayout mLoanInfoLl;
        @Bind(R.id.btn_red_ll) LinearLayout mBtnRedLl;
        /**
         * The name starts with "get" but this is a field, not a getter.
         */
        @Bind(R.id.btn_red_stroke_ll) LinearLayout getmBtnRedStrokeLl;
        @Bind(R.id.btn_red) Button mBtnRed;
        @Bind(R.id.btn_red_stroke) Button mBtnRedStroke;
        @Bind(R.id.item_cusloan_productname_tv) TextView item_cusloan_productname_tv;
        @Bind(R.id.cusloan_fk_time_edit) TextView mCusloanFkTimeEdit;
        @Bind(R.id.cusloan_shenhe_time_edit) TextView mCusloanShenheTimeEdit;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
            this.view = view;
        }

    }

}
