/*
 * Lets the user withdraw wallet balance to their bound bank card, by validating an amount,
 * confirming it with a six-digit trade password and posting it to the withdraw endpoint. The
 * layout is inflated in loadViewLayout, views are bound in findViewById, and processLogic creates
 * the request bean and fills in the card and balance. setListener wires the clicks, plus a text
 * watcher that recomputes the service fee into serviceMoney on every edit. The submit button runs
 * commitWithDraw, which may route through the shared MyDialog prompts before showPayMentDialog
 * sends the request. The wallet balance and fee allowance are read as hundredths of the displayed
 * amount, so they are divided by 100 before being compared with typed amounts.
 */
package com.seltanix.activity.wallet;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seltanix.R;
import com.seltanix.activity.base.BaseActivity;
import com.seltanix.activity.webview.WebViewActivity;
import com.seltanix.common.bean.MyBankCard;
import com.seltanix.common.bean.MyWallet;
import com.seltanix.common.bean.WithDrawBean;
import com.seltanix.common.constants.APIURL;
import com.seltanix.common.utils.CommonUtil;
import com.seltanix.common.utils.CornerUtils;
import com.seltanix.common.utils.FontsManager;
import com.seltanix.common.utils.JsonParser;
import com.seltanix.common.utils.MD5;
import com.seltanix.common.utils.StringUtils;
import com.seltanix.common.utils.UIUtils;
import com.seltanix.network.api.APIRequest;
import com.seltanix.network.api.APIRequestListener;
import com.seltanix.network.api.APIResult;
import com.seltanix.view.gridpasswordview.GridPasswordView;
import com.seltanix.view.widget.MyDialog;
import com.seltanix.view.widget.imagecachev2.UILAgent;

public class WithdrawActivity extends BaseActivity {

    private LinearLayout lly_rootlayout;
    private EditText edt_withdraw;
    private Button btn_commit_makesure;
    private TextView tv_bank_name;
    private TextView tv_bank_cardno;
    private ImageView iv_bank_icon;
    private TextView tv_allmoney;
    private TextView put_allmoney;
    private RelativeLayout rly_bankcard;
    private MyDialog myDialog;
    /**
     * Service fee in display units for the amount currently in the edit box, kept by the text
     * watcher and read when the withdrawal is committed and when the password dialog opens.
     */
    private double serviceMoney;
    private LinearLayout layout_trade_result;
    private ImageView trade_ok;
    private TextView text_card_type;
    private TextView text_card_name;
    private TextView text_tixian_amount;
    private TextView tv_service_money;
    /**
     * Amount being withdrawn, in display units. It is set by commitWithDraw or the withdraw-all
     * prompt and reused by passError to reopen the password dialog.
     */
    private double inputMoney;
    private TextView mTv1;
    private TextView mTv2;
    private GridPasswordView mGpv_normal;
    private static final int DECIMAL_DIGITS =2;
    private Dialog mDialog;
    private TextView tv_tixian_txt;

    @Override
    protected void findViewById() {
        lly_rootlayout = (LinearLayout)findViewById(R.id.lly_rootlayout);
        rly_bankcard = (RelativeLayout) this.findViewById(R.id.rly_bankcard);
        iv_bank_icon = (ImageView) this.findViewById(R.id.iv_bank_icon);
        tv_bank_name = (TextView) this.findViewById(R.id.tv_bank_name);
        tv_bank_cardno = (TextView) this.findViewById(R.id.tv_bank_cardno);
        edt_withdraw = (EditText)this.findViewById(R.id.edt_withdraw);
        tv_allmoney = (TextView) this.findViewById(R.id.tv_allmoney);
        put_allmoney = (TextView) this.findViewById(R.id.put_allmoney);
        tv_tixian_txt = (TextView) this.findViewById(R.id.tv_tixian_txt);
        btn_commit_makesure = (Button)this.findViewById(R.id.btn_commit_makesure);

        // The filter caps the whole-number length and the number of decimals, so keystrokes over
        // either limit are dropped instead of being accepted and rejected later.
        edt_withdraw.setFilters(new InputFilter[]{lengthfilter});

        layout_trade_result = (LinearLayout)findViewById(R.id.layout_trade_result);
        trade_ok = (ImageView)findViewById(R.id.trade_ok);
        trade_ok.setOnClickListener(this);
        text_card_type = (TextView)findViewById(R.id.text_card_type);
        text_card_name = (TextView)findViewById(R.id.text_card_name);
        text_tixian_amount = (TextView)findViewById(R.id.text_tixian_amount);
        tv_service_money = (TextView) findViewById(R.id.service_money);

        mTv1 = (TextView)findViewById(R.id.tv_1);
        mTv2 = (TextView)findViewById(R.id.tv_2);
        setTextViewDrawableSize();

        FontsManager.changeFonts(lly_rootlayout,mContext);
    }

    private void setTextViewDrawableSize() {
        Drawable d = getResources().getDrawable(R.drawable.car_detail_shoucang_yes);
        // setCompoundDrawables draws a drawable using its own bounds, so the fixed 26×26 pixel
        // bounds are set first; without them the icon would not show.
        d.setBounds(0, 0, 26, 26);
        mTv1.setCompoundDrawables(d, null, null, null);
        mTv2.setCompoundDrawables(d, null, null, null);
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_withdraw);
        setTitleBarView(false,"余额提现",null,null);

    }

    /**
     * Created in processLogic and filled in by showPayMentDialog, so the payment dialog must only
     * open after processLogic has run.
     */
    private WithDrawBean mWithDrawBean;

    @Override
    protected void processLogic() {
        mWithDrawBean = new WithDrawBean();

        setBankMsg();
    }

    @Override
    protected void setListener() {
        btn_commit_makesure.setOnClickListener(this);
        rly_bankcard.setOnClickListener(this);
        tv_tixian_txt.setOnClickListener(this);

        put_allmoney.setOnClickListener(this);
        edt_withdraw.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Fee rule when quotaFlag is 1: the part above the free allowance (fee_edu / 100)
                // costs 0.6%, with a flat 0.6 when that part is under 100. For example, with
                // fee_edu 50000 and an input of 800, 300 is over the allowance, so the fee is
                // 0.006 × 300 = 1.8. When quotaFlag is not 1, a non-empty edit leaves serviceMoney
                // unchanged.
                if(!TextUtils.isEmpty(s)){
                    if(MyWallet.getInstance().quotaFlag==1){
                        double value;
                        try{
                            value = Double.parseDouble(s.toString());
                        }catch (NumberFormatException e){
                            value = 0;
                        }
                        if(value>MyWallet.getInstance().fee_edu/100){
                            double nServieMoney = value - MyWallet.getInstance().fee_edu / 100;
                            if(nServieMoney >=100){
                                // The 0.6% fee is formatted by StringUtils.yuan and parsed back,
                                // so serviceMoney keeps only what that formatting keeps.
                                serviceMoney = Double.parseDouble(StringUtils.yuan(0.006 * nServieMoney));
                            }else{
                                serviceMoney = 0.6;
                            }
                            tv_service_money.setText("¥ "+serviceMoney+"元");
                        }else{
                            serviceMoney = 0;
                            tv_service_money.setText("¥ 0元");
                        }
                    }
                }else{
                    serviceMoney = 0;
                    tv_service_money.setText("¥ 0元");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Fills the card row and the withdrawable balance, and only does so when both the card and the
     * wallet singletons exist.
     */
    public void setBankMsg(){
        if(MyBankCard.getInstance() != null && MyWallet.getInstance() != null){
            UILAgent.showBankCardImage(MyBankCard.getInstance().card_img,iv_bank_icon);
            tv_bank_name.setText(MyBankCard.getInstance().bank_name);
            tv_bank_cardno.setText(getLastCardNo(MyBankCard.getInstance().card_no));
            tv_allmoney.setText(MyWallet.getInstance().getUnlockedAmountStr() + "元");
        }
    }

    /**
     * Returns "尾号" plus the last four digits and the card type when the number is longer than four
     * characters. Otherwise it returns only the card type, for example just the type for "1234".
     */
    private String getLastCardNo(String no){
        String lastCard = MyBankCard.getInstance().type;
        if(!TextUtils.isEmpty(no) && no.length()>4){
            lastCard = "尾号"+no.substring(no.length()-4,no.length())+" "+MyBankCard.getInstance().type;
        }
        return lastCard;
    }

    /**
     * Same masking as getLastCardNo without the card type, but a number of four characters or
     * fewer is shown whole after "尾号".
     */
    private String getLastCardNo2(String no){
        String lastCard = "尾号"+no;
        if(!TextUtils.isEmpty(no) && no.length()>4){
            lastCard = "尾号"+no.substring(no.length()-4,no.length());
        }
        return lastCard;
    }

    /**
     * Shown when the amount plus the fee is more than the balance. Confirming replaces the amount
     * with the largest amount whose fee still fits and goes straight to the password dialog.
     */
    public void showAllMoneyDialog(){
        if(isFinishing())
            return;
        if(myDialog == null)
            myDialog = new MyDialog(this);
        myDialog.toShow();
        myDialog.setTitle("温馨提示");
        // Amount is in cents; dividing by 100.6 leaves room for the 0.6% service fee
        myDialog.setMessage("剩余零钱不足以支付提现手续费￥"+serviceMoney+","+"当前最大可提现金额为￥"+StringUtils.yuan(MyWallet.getInstance().getUnlockedAmount()/100.6)+"\n"+"是否要全部提现？");
        myDialog.setButtonName("取消", "全部提现");
        myDialog.showTwoBtn();
        myDialog.OnSure(new MyDialog.DialogSureListener() {
            @Override
            public void OnSureClick(View view) {
                edt_withdraw.setText(""+StringUtils.yuan(MyWallet.getInstance().getUnlockedAmount()/100.6));
                myDialog.dismiss();
                // For example, a balance of 100600 gives 1000.00, and its 0.6% fee of 6.00 brings
                // the total to exactly 1006.00, the whole balance.
                inputMoney = Double.parseDouble(StringUtils.yuan(MyWallet.getInstance().getUnlockedAmount()/100.6));
                showPayMentDialog(inputMoney);
            }
        });
    }

    /**
     * Large-withdrawal warning. On "继续提现" it runs the same fee-versus-balance check as the end of
     * commitWithDraw, so the user can still be sent to the withdraw-all prompt.
     */
    public void showMoreMoneyDialog(){
        if(isFinishing())
            return;
        if(myDialog == null)
            myDialog = new MyDialog(this);
        myDialog.toShow();
        myDialog.setTitle("温馨提示");
        myDialog.setMessage("17:00后超过5万提现，将视接收方银行处理时间为准，可能延迟1-2个工作日。");
        myDialog.setButtonName("取消", "继续提现");
        myDialog.showTwoBtn();
        myDialog.OnSure(new MyDialog.DialogSureListener() {
            @Override
            public void OnSureClick(View view) {
                myDialog.dismiss();
                if(inputMoney+serviceMoney>MyWallet.getInstance().getUnlockedAmount()/100.0){
                    showAllMoneyDialog();
                }else{
                    showPayMentDialog(inputMoney);
                }
            }
        });
    }

    /**
     * Checks run in order: empty field, balance present, non-zero amount, amount within balance,
     * per-withdrawal cap, the large-amount warning, then the fee check. The first check that fails
     * stops the withdrawal with a toast or a prompt.
     */
    public void commitWithDraw(){
        if(TextUtils.isEmpty(edt_withdraw.getText().toString())){
            showBaseToast("请输入金额");
            return;
        }
        // Reset first so that unparseable text leaves 0 and is rejected by the zero check below
        // rather than reusing an earlier amount.
        inputMoney = 0;
        try{
            inputMoney = Double.parseDouble(edt_withdraw.getText().toString());
        }catch (Exception e){
            e.printStackTrace();
        }
        if(MyWallet.getInstance().getUnlockedAmount()<=0){
            showBaseToast("没有可提现的现金");
            return;
        }
        if(inputMoney==0){
            showBaseToast("请输入正确的现金");
            return;
        }
        // The balance is in hundredths, so the amount is scaled up to compare. For example, 12.5
        // becomes 1250 against a balance of 1200, which fails.
        if(inputMoney*100>MyWallet.getInstance().getUnlockedAmount()){
            showBaseToast("您的可提现余额不足");
            return;
        }

        if(inputMoney>=10000000){
            UIUtils.showToast(this,"每次提现不能大于1千万");
            return;
        }

        // Amounts of 50000 or more need the delay warning, but only when CommonUtil.isFriday() is
        // true.
        if(inputMoney>=50000 && CommonUtil.isFriday()){
            showMoreMoneyDialog();
            return;
        }

        // The amount alone may fit while amount plus fee does not. For example, with a balance of
        // 100000 and no allowance, 998 has a fee of about 5.99, and the total of about 1003.99 is
        // over 1000.
        if(inputMoney+serviceMoney>MyWallet.getInstance().getUnlockedAmount()/100.0){
            showAllMoneyDialog();
        }else{
            showPayMentDialog(inputMoney);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.trade_ok:
                finish();
                break;
            case R.id.btn_commit_makesure:
                commitWithDraw();
                break;
            case R.id.rly_bankcard:
                this.IntentTo(MyBankCardNewActivity.class);
                break;
            case R.id.tv_tixian_txt: {
                Intent intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("link", APIURL.URL_WEB_WALLET_HELP);
                startActivity(intent);
                break;
            }
            case R.id.put_allmoney:
                // With the quota flag the fee room is held back by dividing by 100.6 (50000 gives
                // about 497.02); otherwise the whole balance, 500.00, is offered. Setting the text
                // also runs the fee watcher.
                String s = MyWallet.getInstance().quotaFlag==1?StringUtils.yuan(MyWallet.getInstance().getUnlockedAmount()/100.6):StringUtils.yuan(MyWallet.getInstance().getUnlockedAmount()/100.0);
                edt_withdraw.setText(s);
                break;
        }
    }


    /**
     * Builds a borderless, dimmed dialog with a six-digit password grid. The amount is stored in
     * the bean in hundredths and the card number is taken from MyBankCard.
     */
    private void showPayMentDialog(final double inputMoney) {
        final Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        LinearLayout view = (LinearLayout) View.inflate(mContext, R.layout.dialog_input_password, null);
        dialog.setContentView(view);
        Button success = (Button) view.findViewById(R.id.success);
        TextView paymoney = (TextView) view.findViewById(R.id.paymoney);
        TextView service_money = (TextView) view.findViewById(R.id.service_money);

        TextView type_name = (TextView)view.findViewById(R.id.type_name);
        type_name.setVisibility(View.VISIBLE);
        type_name.setText("提现");

        // Rounding rather than truncating keeps values like 12.34 at 1234, since 12.34 × 100 in
        // floating point can fall just below 1234.
        final int money = (int)Math.round(inputMoney*100);
        paymoney.setText(""+inputMoney);
        if(serviceMoney>0){
            service_money.setVisibility(View.VISIBLE);
            service_money.setText("额外扣取￥"+serviceMoney+"手续费");
        }

        mWithDrawBean.setAmount(""+money);
        mWithDrawBean.setCard_no(MyBankCard.getInstance().card_no);
        mGpv_normal = (GridPasswordView) view.findViewById(R.id.gpv_normal);
        success.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String pwd = mGpv_normal.getPassWord();
                // The request is only sent once at least six digits are entered. The dialog is
                // dismissed before the network call, and a loading dialog covers the wait.
                if (TextUtils.isEmpty(pwd) || pwd.length() < 6) {
                    showBaseToast("请输入6位密码");
                    return;
                }
                dialog.dismiss();
                UIUtils.showDialog(WithdrawActivity.this, "提现中", true);
                // Only the MD5 of the password is placed in the bean, which is then serialized to
                // JSON as the request body.
                String md5Pwd = MD5.getMD5Str(pwd);
                mWithDrawBean.setPassword(md5Pwd);
                String jsonWithDraw = JsonParser.object2Json(mWithDrawBean);

                APIRequest.post(jsonWithDraw, APIURL.WITHDRAW, new APIRequestListener(WithdrawActivity.this) {
                    @Override
                    public void onSuccess(APIResult result) {
                        UIUtils.dismissDialog();
                        text_card_type.setText(MyBankCard.getInstance().type);
                        text_card_name.setText(MyBankCard.getInstance().bank_name + " " + getLastCardNo2(MyBankCard.getInstance().card_no));
                        text_tixian_amount.setText("￥ " + inputMoney);
                        layout_trade_result.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onGetDataFailed(String msg, int code) {
                        UIUtils.dismissDialog();
                        // Error code 25 is handled as a password error and goes to the
                        // retry-or-reset prompt. Every other failure is shown as a toast with the
                        // server message.
                        if (code == 25) {
                            passError(msg);
                        }else
                        showBaseToast(msg);
                    }
                });
            }
        });
        Button fail = (Button) view.findViewById(R.id.fail);
        fail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        float radius = CommonUtil.dip2px(mContext, 10);
        view.setBackgroundDrawable(CornerUtils.cornerDrawable(Color.parseColor("#ffffff"),radius));
        dialog.show();
    }

    /**
     * Offers two choices: "重新输入" reopens the password dialog for the stored inputMoney, and "忘记密码"
     * opens ModifyTradePwdActivity with type 1. It falls back to a default message when the server
     * sends none.
     */
    private void passError(String msg){
        if(isFinishing())
            return;
        if(myDialog == null)
            myDialog = new MyDialog(this);
        myDialog.toShow();
        myDialog.setTitle("提示！");
        if(TextUtils.isEmpty(msg))
        myDialog.setMessage("密码输入错误");
        else
        myDialog.setMessage(msg);

        myDialog.setButtonName("重新输入", "忘记密码");
        myDialog.showTwoBtn();
        myDialog.onEdit(new MyDialog.DialogEditListener() {
            @Override
            public void onEitdClick(View view) {
                myDialog.dismiss();
                showPayMentDialog(inputMoney);
            }
        });
        myDialog.OnSure(new MyDialog.DialogSureListener() {
            @Override
            public void OnSureClick(View view) {
                myDialog.dismiss();
                Intent intent = new Intent(WithdrawActivity.this, ModifyTradePwdActivity.class);
                intent.putExtra("type", 1);
                WithdrawActivity.this.startActivity(intent);
            }
        });
    }



    /**
     * Runs before each edit. Returning null accepts the input, "" rejects it, and a shorter
     * subsequence keeps only part of it. Deletions, which have an empty source, are always
     * accepted.
     */
    InputFilter lengthfilter  = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            if("".equals(source.toString())){
                return null;
            }
            String dValue = dest.toString();
            String[] splitArray = dValue.split("\\.");
            int dotValue = 0;
            int diff;
            int len = 0;
            if(dValue.contains(".")){
                len = dValue.length() -1;
            }else{
                len = dValue.length();
            }
            // Counts the current characters, minus one when a dot is present, and blocks any
            // insertion once there are seven. The dot is only subtracted once, which is enough
            // because it appears at most once in a number.
            if(len >= 7){
                return "";
            }
            // Applies only when typing after an existing dot. With two decimals already, diff is
            // 1, so one typed character is trimmed to nothing. For example, "12.34" stays "12.34",
            // while "12.3" accepts a second decimal. "12." splits into one element, so the first
            // decimal passes.
            if(splitArray.length > 1 && dstart > dValue.indexOf(".")){
                dotValue = splitArray[1].length();
                diff = (dotValue + 1) - DECIMAL_DIGITS;
                if(diff > 0){
                    return source.subSequence(start, end - diff);
                }
            }
            return null;
        }
    };

}
