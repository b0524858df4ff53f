/*
 * Fills, locks and validates the loan-amount section of a customer loan detail screen. The
 * constructor inflates one layout, binds its widgets into a view holder and fills them right away
 * from the given loan. Callers then choose which parts to show through the show methods and may
 * attach text watchers that keep the requested amount within 70% of the sale price. Before
 * submitting, they call the check methods, which read the current field text through the getters
 * and report the first problem as a toast. All methods share the holder's widgets and the loan
 * object passed in.
 */
package com.seltanix.activity.cusloan.cusloannew;

import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.seltanix.R;
import com.seltanix.common.entity.CustomerLoan;
import com.seltanix.common.utils.LogUtil;
import com.seltanix.network.auth.cjj.AuthManager;
import com.seltanix.view.widget.cleareditext.ClearEditText;

/**
 * Each instance owns one inflated layout. Its widgets stay bound for the life of the instance,
 * since nothing here unbinds them.
 */
public class CusloanLoanInfoMananger {

    /**
     * Shown in place of a missing amount or address when a field is read-only. getPrice reads this
     * text back as 0 because it is not a number.
     */
    private static final String PRICE_HOLDER = "- - - -";

    private final static String   TAG                          = CusloanLoanInfoMananger.class.getSimpleName();

    private Context context;

    /**
     * Package-private, so code in the same package can reach the bound widgets and the root view
     * directly.
     */
    ViewHolder holder;

    private int isAdmin;
    private int role;
    /**
     * May be null. Only setBaseInfoData and setDataByRoleAndStatus guard against that;
     * showCheckView and setLoanInfoData assume a loan is set.
     */
    private CustomerLoan customerLoan;

    /**
     * The holder is created before setDataByRoleAndStatus runs because that call writes into its
     * widgets. A null loan leaves every field at its layout default.
     */
    public CusloanLoanInfoMananger(Context context, CustomerLoan customerLoan, int isAdmin) {
        this.context = context;
        this.customerLoan = customerLoan;
        this.isAdmin = isAdmin;
        holder = new ViewHolder(View.inflate(context, R.layout.cusloan_loan_info_of_detail2, null));

        setDataByRoleAndStatus();
    }

    /**
     * The role is read and stored first, so if that read throws, the view is left unfilled. Any
     * exception, whether from the role lookup or from filling views, is logged with its message
     * and not rethrown.
     */
    public void setDataByRoleAndStatus() {
        try {
            role = AuthManager.instance.getUserInfo().role;
            if (customerLoan != null) {
                showAgentView();
            }
        } catch (Exception e) {
            LogUtil.e(TAG, e.getMessage());
        }
    }

    /**
     * Only statuses 0 and 1 get read-only base fields with the approval rows hidden; any other
     * number leaves the view as it is. A status that is not an integer string makes parseInt throw
     * out of this method.
     */
    public void showCheckView() {

        int status = Integer.parseInt(customerLoan.status);
        if (status == 0 || status == 1) {
            setBaseInfoData(false);
            inVisibleLoanInfo();
        }
    }

    /**
     * Hides the approval rows without touching the base fields, so those fields keep whatever
     * setBaseInfoData last wrote.
     */
    public void showApplyView() {
        inVisibleLoanInfo();
    }

    /**
     * Fills the base fields as editable, then hides the approval rows. This is the path the
     * constructor takes.
     */
    public void showAgentView() {
        setBaseInfoData(true);
        inVisibleLoanInfo();
    }

    // 申请金额超过成交价的70%时，自动改为最多可贷金额
    public void addLoanMoneyChangeTextListener() {

        // The watcher runs on every edit of the requested amount. The cap is truncated to a whole
        // number: a sale price of 12345 gives 12345 × 0.7 = 8641.5, so a typed 9000 becomes 8641.
        // The setText call fires this watcher again, but the new value equals the cap, so the
        // second pass changes nothing.
        holder.cusloanCheckdetailApplypriceEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                String salePriceStr = holder.cusloanCheckdetailSalepriceEdit.getText().toString().trim();
                long salePrice = 0;
                try {
                    salePrice = Long.parseLong(salePriceStr);
                } catch (Exception e) {
                    LogUtil.e(TAG, e.getMessage());
                }

                long maxLongPrice = (long) (salePrice * 0.7);
                String applyStr = holder.cusloanCheckdetailApplypriceEdit.getText().toString().trim();
                long applyPrice = 0;
                try {
                    applyPrice = Long.parseLong(applyStr);
                } catch (Exception e) {
                    LogUtil.e(TAG, e.getMessage());
                }

                // An empty or non-numeric sale price parses to 0, which makes the cap 0, so no
                // clamping happens. After rewriting, the cursor is moved to the end so further
                // typing continues after the digits.
                if (maxLongPrice > 0 && applyPrice > maxLongPrice) {
                    holder.cusloanCheckdetailApplypriceEdit.setText("" + maxLongPrice);
                    Editable editable = holder.cusloanCheckdetailApplypriceEdit.getEditableText();
                    Selection.setSelection(editable, editable.length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Updates the hint of the requested amount as the sale price changes, but only while the
     * request is empty, zero or not a number. A positive request keeps its text. For example,
     * typing a sale price of 50000 sets a hint for at most 35000. A sale price of 0, or one that
     * fails to parse, leaves the previous hint in place.
     */
    public void addSalePriceChangeTextListener() {


        holder.cusloanCheckdetailSalepriceEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // 如果申请金额为空
                String applyStr = holder.cusloanCheckdetailApplypriceEdit.getText().toString().trim();
                long applyPrice = 0;
                try {
                    applyPrice = Long.parseLong(applyStr);
                } catch (Exception e) {
                    LogUtil.e(TAG, e.getMessage());
                }
                if (applyPrice <= 0) {
                    String salePriceStr = s.toString();
                    long salePrice = 0;
                    try {
                        salePrice = Long.parseLong(salePriceStr);
                    } catch (Exception e) {
                        LogUtil.e(TAG, e.getMessage());
                    }

                    if (salePrice > 0) {
                        long maxLoanPrice = (long) (salePrice * 0.7);
                        holder.cusloanCheckdetailApplypriceEdit.setHint("预计最多可贷" + maxLoanPrice + "元");
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Hides the four approval fee rows and the payment row. setLoanInfoData is the only shown code
     * that can make the payment row visible again.
     */
    public void inVisibleLoanInfo() {

        holder.cusloanCheckdetailPizhujineLl.setVisibility(View.GONE);
        holder.cusloanCheckdetailShouxufeiLl.setVisibility(View.GONE);
        holder.cusloanCheckdetailBaofeiLl.setVisibility(View.GONE);
        holder.cusloanCheckdetailBaofeiTichengLl.setVisibility(View.GONE);
        holder.cusloanCheckdetailPayamountRl.setVisibility(View.GONE);
    }

    /**
     * flag true makes the base fields editable; false makes them read-only, with placeholders for
     * missing values. A loan time of "1" to "3" checks the matching button, and any other value
     * leaves the group's current selection. In editable mode an empty address leaves the field as
     * it was, so the user can type into it.
     */
    public void setBaseInfoData(boolean flag) {
        if (customerLoan != null) {

            setPrice(holder.cusloanCheckdetailSalepriceEdit, customerLoan.salePrice, flag);
            setPrice(holder.cusloanCheckdetailApplypriceEdit, customerLoan.loanMoney, flag);

            if ("1".equals(customerLoan.loanTime)) {
                holder.cusloanRadioButton1.setChecked(true);
            } else if ("2".equals(customerLoan.loanTime)) {
                holder.cusloanRadioButton2.setChecked(true);
            } else if ("3".equals(customerLoan.loanTime)) {
                holder.cusloanRadioButton3.setChecked(true);
            }
            holder.cusloanRadioButton1.setEnabled(flag);
            holder.cusloanRadioButton2.setEnabled(flag);
            holder.cusloanRadioButton3.setEnabled(flag);

            if (!TextUtils.isEmpty(customerLoan.boardAddress)) {
                holder.cusloanCheckdetailBoardAddressEdit.setText(customerLoan.boardAddress);
            } else if (!flag) {
                holder.cusloanCheckdetailBoardAddressEdit.setText(PRICE_HOLDER);
            }
            holder.cusloanCheckdetailBoardAddressEdit.setEnabled(flag);
        }
    }

    /**
     * Reads the loan without a null check. The four fee fields follow flag, but the payment amount
     * is always read-only, and its row appears only when the amount is non-zero. A negative amount
     * shows the row with the placeholder, because setPrice writes digits only for values above 0.
     */
    public void setLoanInfoData(boolean flag) {

        setPrice(holder.cusloanCheckdetailPizhujineEdit, customerLoan.loan_amount, flag);
        setPrice(holder.cusloanCheckdetailShouxufeiEdit, customerLoan.server_fee, flag);
        setPrice(holder.cusloanCheckdetailBaofeiEdit, customerLoan.deduck_fee, flag);
        setPrice(holder.cusloanCheckdetailBaofeiTichengEdit, customerLoan.push_money, flag);

        if (customerLoan.pay_amount != 0) {
            holder.cusloanCheckdetailPayamountRl.setVisibility(View.VISIBLE);
            setPrice(holder.cusloanCheckdetailPayamountEdit, customerLoan.pay_amount, false);
        } else {
            holder.cusloanCheckdetailPayamountRl.setVisibility(View.GONE);
        }
    }

    /**
     * Writes the digits for a positive price. For 0 or less, a read-only field gets the
     * placeholder, while an editable field keeps its current text. The enabled state follows flag
     * in every case.
     */
    public void setPrice(EditText edit, long price, boolean flag) {

        if (price > 0) {
            edit.setText("" + price);
        } else if (!flag) {
            edit.setText(PRICE_HOLDER);
        }
        edit.setEnabled(flag);
    }


    /**
     * Returns 0 for blank text, the placeholder, decimals such as 1.5 or numbers beyond the long
     * range, and logs the parse error. Callers cannot tell such text apart from a real 0.
     */
    public long getPrice(EditText editText) {
        String priceStr = editText.getText().toString().trim();
        long price = 0;
        try {
            price = Long.parseLong(priceStr);
        } catch (Exception e) {
            LogUtil.e(TAG, e.getMessage());
        }
        return price;
    }

    public long getSalePrice() {
        return getPrice(holder.cusloanCheckdetailSalepriceEdit);
    }

    /**
     * Uses the same truncating 70% rule as the watchers and checks: a sale price of 99999 gives
     * 69999.
     */
    public long getMaxLoanPrice() {
        long salePrice = getSalePrice();
        return (long) (salePrice * 0.7);
    }

    public long getLoanMoney() {
        return getPrice(holder.cusloanCheckdetailApplypriceEdit);
    }

    public long getLoanAmount() {
        return getPrice(holder.cusloanCheckdetailPizhujineEdit);
    }

    public long getServerFee() {
        return getPrice(holder.cusloanCheckdetailShouxufeiEdit);
    }

    public long getDeduckFee() {
        return getPrice(holder.cusloanCheckdetailBaofeiEdit);
    }

    public long getPushMoney() {
        return getPrice(holder.cusloanCheckdetailBaofeiTichengEdit);
    }

    public long getPayMount() {
        return getPrice(holder.cusloanCheckdetailPayamountEdit);

    }

    /**
     * Falls back to "1" when no button is checked (the group then reports -1) or when the checked
     * id matches none of the three buttons, so the result is always "1", "2" or "3".
     */
    public String getLoanTime() {
        int selId = holder.cusloanRadiogroup.getCheckedRadioButtonId();
        String loanTime = "1";
        if (selId == R.id.cusloan_radioButton1) {
            loanTime = "1";
        } else if (selId == R.id.cusloan_radioButton2) {
            loanTime = "2";
        } else if (selId == R.id.cusloan_radioButton3) {
            loanTime = "3";
        }
        return loanTime;
    }

    public String getBoardAddress() {
        return holder.cusloanCheckdetailBoardAddressEdit.getText().toString().trim();
    }

    /**
     * Checks run in a fixed order, and only the first failure is toasted: address, sale price, a
     * requested amount of at least 10000, then a requested amount of at most 70% of the sale
     * price. For example, a sale price of 20000 allows up to 14000, so a request of 15000 fails
     * the last check. Returns true only when every check passes.
     */
    public boolean checkLoanBaseInfo() {


        boolean flag = false;

        if (TextUtils.isEmpty(getBoardAddress())) {
            showBaseToast("请输入上牌所在地");
        } else if (getSalePrice() == 0) {
            showBaseToast("请输入有效的成交价");
        } else if (getLoanMoney() < 10000) {
            showBaseToast("贷款金额不能低于10000元");
        } else {

            long maxLoanPrice = (long) (getSalePrice() * 0.7);
            if (getLoanMoney() > maxLoanPrice) {
                showBaseToast("最多申请卖出价的70%,如需贷更多请修改成交价");
            } else {
                flag = true;
            }
        }
        return flag;
    }

    /**
     * Validates the approved amount against the same 10000 floor and 70% ceiling. When the ceiling
     * is exceeded, it overwrites the field with the ceiling but still returns false, so the caller
     * must check again. With no valid sale price the ceiling is 0, so any approved amount of 10000
     * or more fails and the field is set to 0.
     */
    public boolean checkLoanLoanInfo() {
        boolean flag = false;

        if (getLoanAmount() < 10000) {
            showBaseToast("批准金额不能低于10000元");
        } else {
            long maxLoanPrice = (long) (getSalePrice() * 0.7);
            if (getLoanAmount() > maxLoanPrice) {
                showBaseToast("批准金额不能高于卖出价的70%");
                holder.cusloanCheckdetailPizhujineEdit.setText(""+maxLoanPrice);
            } else {
                flag = true;
            }
        }
        return flag;
    }

    /**
     * Shows a short toast in the context given to the constructor. Every validation message goes
     * through here.
     */
    public void showBaseToast(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * ButterKnife.bind fills the widget fields from the annotated ids. The layout must contain
     * every one of those ids, or construction fails.
     */
    static class ViewHolder {
        /**
         * Root of the inflated layout. It is the only field set here rather than by binding.
         */
        public View view;
        @Bind(R.id.cusloan_checkdetail_saleprice_edit)
        ClearEditText cusloanCheckdetailSalepriceEdit;
        @Bind(R.id.cusloan_checkdetail_applyprice_edit)
        ClearEditText cusloanCheckdetailApplypriceEdit;
        @Bind(R.id.cusloan_radioButton1)
        RadioButton   cusloanRadioButton1;
        @Bind(R.id.cusloan_radioButton2)
        RadioButton   cusloanRadioButton2;
        @Bind(R.id.cusloan_radioButton3)
        RadioButton   cusloanRadioButton3;
        @Bind(R.id.cusloan_radiogroup)
        RadioGroup    cusloanRadiogroup;
        @Bind(R.id.cusloan_checkdetail_pizhujine_edit)
        ClearEditText cusloanCheckdetailPizhujineEdit;
        @Bind(R.id.cusloan_checkdetail_pizhujine_Ll)
        LinearLayout  cusloanCheckdetailPizhujineLl;
        @Bind(R.id.cusloan_checkdetail_shouxufei_edit)
        ClearEditText cusloanCheckdetailShouxufeiEdit;
        @Bind(R.id.cusloan_checkdetail_shouxufei_Ll)
        LinearLayout  cusloanCheckdetailShouxufeiLl;
        @Bind(R.id.cusloan_checkdetail_baofei_edit)
        ClearEditText cusloanCheckdetailBaofeiEdit;
        @Bind(R.id.cusloan_checkdetail_baofei_Ll)
        LinearLayout  cusloanCheckdetailBaofeiLl;
        @Bind(R.id.cusloan_checkdetail_baofei_ticheng_edit)
        ClearEditText cusloanCheckdetailBaofeiTichengEdit;
        @Bind(R.id.cusloan_checkdetail_baofei_ticheng_Ll)
        LinearLayout  cusloanCheckdetailBaofeiTichengLl;
        @Bind(R.id.cusloan_checkdetail_payamount_tip)
        TextView      cusloanCheckdetailPayamountTip;
        @Bind(R.id.cusloan_checkdetail_payamount_edit)
        ClearEditText cusloanCheckdetailPayamountEdit;
        @Bind(R.id.cusloan_checkdetail_payamount_rl)
        LinearLayout  cusloanCheckdetailPayamountRl;
        @Bind(R.id.cusloan_checkdetail_boardAddress_edit)
        ClearEditText cusloanCheckdetailBoardAddressEdit;

        /**
         * Binding comes first, then the root is stored. Both use the view passed in by the
         * manager's constructor.
         */
        ViewHolder(View view) {
            ButterKnife.bind(this, view);
            this.view = view;
        }
    }
}
