/*
 * Shows the wallet screen: the balance, a summary of the bound bank card, and entry points to
 * charge, withdraw, bank cards, margin service, vouchers and transaction records. Each onResume
 * first paints the card from the cached MyBankCard singleton, then fires two GET requests. Their
 * success callbacks post messages to mHandler, which updates the MyWallet and MyBankCard
 * singletons and the views on the thread the handler was built on. Click handling reads the
 * MyWallet flags identify_lever, hasChargePassword and bankCardCount to gate actions, and sends a
 * level-0 user to the verification dialog built in toRenZheng.
 */
package com.seltanix.activity.wallet;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.seltanix.R;
import com.seltanix.activity.base.BaseActivity;
import com.seltanix.activity.certification.ApplyCertifitionActivity;
import com.seltanix.activity.certification.ServiceMoneyActivity;
import com.seltanix.activity.webview.WebViewActivity;
import com.seltanix.common.bean.MyBankCard;
import com.seltanix.common.bean.MyWallet;
import com.seltanix.common.constants.APIURL;
import com.seltanix.common.entity.BankCardEntity;
import com.seltanix.common.entity.MyWalletEntity;
import com.seltanix.common.utils.CommonUtil;
import com.seltanix.common.utils.CornerUtils;
import com.seltanix.common.utils.FontsManager;
import com.seltanix.common.utils.UIUtils;
import com.seltanix.network.api.APIRequest;
import com.seltanix.network.api.APIRequestListener;
import com.seltanix.network.api.APIResult;
import com.seltanix.network.auth.UserInfo;
import com.seltanix.network.auth.cjj.AuthManager;
import com.seltanix.view.gridpasswordview.GridPasswordView;
import com.seltanix.view.widget.MyDialog;
import com.umeng.analytics.MobclickAgent;

/**
 * 我的钱包界面
 */
public class MyWalletActivity extends BaseActivity {

    private static final String TAG = "MyWalletActivity";

    private TextView text_charge_money;
    private TextView text_take_out;
    private ImageView image_licai;
    private ImageView image_margin_service;
    private ImageView image_vouchers;
    private TextView text_instruc_icon;
    private TextView tv_account_balance; // 账户余额
    private TextView text_bank_name; // 银行名称
    private TextView text_bank_card; // 银行卡尾号
    private TextView text_bank_add; // 添加银行卡
    private LinearLayout rootLayout;
    private Dialog mDialog;
    private GridPasswordView mGpv_normal;
    private MyDialog myDialog;
    /**
     * Taken from wx_edu in the wallet response handled under what 3 and passed to
     * ChargeMoneyActivity as "amount_wx"; it stays 0 until that response has been handled.
     */
    private int recharge_amount_wx;


    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_my_wallet_new);
        setTitleBarView(true, "我的钱包", "交易记录", null);
    }

    @Override
    protected void findViewById() {
        rootLayout = (LinearLayout)findViewById(R.id.rootLayout);
        FontsManager.changeFonts(rootLayout, this);
        text_charge_money = (TextView) findViewById(R.id.text_charge_money);
        text_take_out = (TextView) findViewById(R.id.text_take_out);
        image_licai = (ImageView) findViewById(R.id.image_licai);
        image_margin_service = (ImageView) findViewById(R.id.image_margin_service);
        image_vouchers = (ImageView) findViewById(R.id.image_vouchers);
        tv_account_balance = (TextView) findViewById(R.id.tv_account_balance);
        text_instruc_icon = (TextView) findViewById(R.id.text_instruc_icon);
        text_bank_name = (TextView) findViewById(R.id.text_bank_name);
        text_bank_card = (TextView) findViewById(R.id.text_bank_card);
        text_bank_add = (TextView) findViewById(R.id.text_bank_add);
        layout_bank_info = (RelativeLayout) findViewById(R.id.layout_bank_info);

        // Every listener is this activity, so all these clicks go through onClick and are
        // dispatched there by view id.
        text_charge_money.setOnClickListener(this);
        text_take_out.setOnClickListener(this);
        image_licai.setOnClickListener(this);
        text_instruc_icon.setOnClickListener(this);
        text_bank_add.setOnClickListener(this);
        layout_bank_info.setOnClickListener(this);
        image_margin_service.setOnClickListener(this);
        image_vouchers.setOnClickListener(this);
    }

    @Override
    protected void processLogic() {
        // Shows the cached balance right away; the wallet request started in onResume replaces it
        // once its response is handled.
        tv_account_balance.setText(MyWallet.getInstance().getVirtualAmountStr());

        // The title-bar badge is shown only when hasNewTranRecord equals 1; any other value hides
        // it, and the wallet response repeats this same check.
        if (MyWallet.getInstance().hasNewTranRecord == 1) {
            titlebar_right_white_image.setVisibility(View.VISIBLE);
        } else {
            titlebar_right_white_image.setVisibility(View.GONE);
        }
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void onResume() {
        // Runs on every return to the screen, so card and wallet data are reloaded after the user
        // comes back from the card, charge, password or verification screens. setBankMsg paints
        // the cached card before getBankInfo starts, so the old card stays visible until the
        // response replaces or clears it.
        super.onResume();
        setBankMsg();
        getCjjBalance();
        getBankInfo();
    }

    @Override
    public void onClick(View view) {
        // BaseActivity gets the click first; the switch below handles only this screen's ids, and
        // any other id falls through with no action.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.titlebar_right: { // 交易记录
                MobclickAgent.onEvent(this, "my_wallet_trading_recard");
                Intent it = new Intent(MyWalletActivity.this, TranRecordActivity.class);
                startActivity(it);
            }
                break;
            case R.id.text_instruc_icon: { // 说明LOGO
                Intent it = new Intent(this, WebViewActivity.class);
                it.putExtra("link", APIURL.URL_WEB_WALLET_HELP);
                startActivity(it);
            }
                break;
            case R.id.layout_bank_info: // 我的银行卡
            case R.id.text_bank_add: // 添加银行卡
                // The card row and the add link share one path: a level of 0 opens the
                // verification dialog instead of the card screen.
                if(MyWallet.getInstance().identify_lever == 0) {
                    toRenZheng();
                } else {
                    MobclickAgent.onEvent(this, "my_wallet_bank_card");
                    Intent it = new Intent(this, MyBankCardNewActivity.class);
                    startActivity(it);
                }
                break;
            case R.id.text_take_out: // 提现
                MobclickAgent.onEvent(this, "my_wallet_take_out");
                // Withdrawal is gated in order: verification level, then pay password, then at
                // least one bank card. Only when all three pass does WithdrawActivity open.
                // Example: a verified user with a password and bankCardCount 0 lands on
                // MyBankCardNewActivity.
                if (MyWallet.getInstance().identify_lever == 0) {
                    toRenZheng();
                }else{
                    if (MyWallet.getInstance().hasChargePassword == 0) { // 不含支付密码
                        Intent it = new Intent(this, SetPayPassActivity.class);
                        startActivity(it);
                    } else if (MyWallet.getInstance().bankCardCount <= 0) { // 没有银行卡，跳转到录入该页面
                        Intent it = new Intent(this, MyBankCardNewActivity.class);
                        startActivity(it);
                    } else { // 可以提现
                        IntentTo(WithdrawActivity.class);
                    }
                }

                break;
            case R.id.text_charge_money: // 充值
                MobclickAgent.onEvent(this, "my_wallet_charge");
                // Charging needs verification and a pay password but no bank card, and it carries
                // recharge_amount_wx to the charge screen.
                if(MyWallet.getInstance().identify_lever == 0) {
                    toRenZheng();
                } else {
                    if(MyWallet.getInstance().hasChargePassword == 0) { // 不含支付密码
                        Intent it = new Intent(this, SetPayPassActivity.class);
                        startActivity(it);
                    } else {
                        Intent it = new Intent(this, ChargeMoneyActivity.class);
                        it.putExtra("amount_wx",recharge_amount_wx);
                        startActivity(it);
                    }
                }
                break;
            case R.id.image_margin_service: { // 保证金服务
                // The level here comes from AuthManager's UserInfo, not MyWallet; the wallet
                // response copies its level into that object. Level 2 opens
                // MyMarginServiceActivity, and any other level opens ServiceMoneyActivity.
                UserInfo userInfo = AuthManager.instance.getUserInfo();
                Intent it = null;
                if (userInfo.identify_lever != 2) {
                    it = new Intent(this, ServiceMoneyActivity.class);
                } else {
                    it = new Intent(this, MyMarginServiceActivity.class);
                }
                startActivity(it);
            }
                break;
            case R.id.image_vouchers: { //红包，代金券
                Intent it = new Intent(this, MyVouchersActivity.class);
                startActivity(it);
            }
                break;
            case R.id.image_licai: // 车金理财
                // This entry only shows a stay-tuned toast.
                showBaseToast(getString(R.string.txt_stay_tuned));
                break;
        }
    }

    /**
     * Wraps Toast in try/catch so any exception is printed rather than thrown; the wallet
     * request's failure callback uses it.
     */
    private void showToast(String msg) {
        try {
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Assigned in findViewById; tapping it follows the same path as the add-card link.
     */
    RelativeLayout layout_bank_info; // 银行卡布局

    public void setBankMsg() {
        // Returns early with no view change when the singleton is null.
        if (MyBankCard.getInstance() == null) {
            return;
        }
        // The card counts as present only when both bank_name and card_no are non-empty; otherwise
        // the name and number are hidden and the add link is shown. INVISIBLE keeps the hidden
        // views' space in the layout.
        if (!TextUtils.isEmpty(MyBankCard.getInstance().bank_name)
                && !TextUtils.isEmpty(MyBankCard.getInstance().card_no)) {
            text_bank_name.setVisibility(View.VISIBLE);
            text_bank_card.setVisibility(View.VISIBLE);
            text_bank_add.setVisibility(View.INVISIBLE);
            text_bank_name.setText(MyBankCard.getInstance().bank_name);
            text_bank_card.setText(getLastCardNo(MyBankCard.getInstance().card_no));
        } else {
            text_bank_name.setVisibility(View.INVISIBLE);
            text_bank_card.setVisibility(View.INVISIBLE);
            text_bank_add.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Prefixes "尾号" and keeps only the last four characters when the number is longer than four.
     * For example, "6222001234567890" gives "尾号7890", while "1234" is kept whole as "尾号1234".
     */
    private String getLastCardNo(String card) {
        String str = "尾号" + card;
        if (!TextUtils.isEmpty(card) && card.length() > 4) {
            str = "尾号" + card.substring(card.length() - 4, card.length());
        }
        return str;
    }

    /**
     * Built in a field initializer, so it is bound to the looper of the thread that creates the
     * activity, and message handling, including view updates, runs there. what 1 carries the bank
     * card result and what 3 the wallet result. Returning false lets the Handler's own
     * handleMessage run afterwards.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            BankCardEntity bankCard;
            switch (msg.what) {
                case 1:
                    // 获取银行卡信息
                    bankCard = (BankCardEntity) msg.obj;
                    // A response card counts only when it is non-null with a non-empty card_no. It
                    // is then stored in the singleton and shown; otherwise the singleton is
                    // cleared and the add link shown.
                    if (bankCard != null && !TextUtils.isEmpty(bankCard.card_no)) {
                        MyBankCard.getInstance().setBankCardInfo(bankCard.bank_name,
                                bankCard.card_img, bankCard.card_no, bankCard.owner_name,
                                bankCard.owner_tel, bankCard.type, bankCard.uid);

                        text_bank_name.setVisibility(View.VISIBLE);
                        text_bank_card.setVisibility(View.VISIBLE);
                        text_bank_add.setVisibility(View.INVISIBLE);

                        text_bank_name.setText(MyBankCard.getInstance().bank_name);
                        text_bank_card.setText(getLastCardNo(bankCard.card_no));
                    } else {
                        MyBankCard.getInstance().clearBankCardInfo();

                        text_bank_name.setVisibility(View.INVISIBLE);
                        text_bank_card.setVisibility(View.INVISIBLE);
                        text_bank_add.setVisibility(View.VISIBLE);
                    }
                    break;
                case 3:
                    // 获取我的车金金钱包
                    MyWalletEntity myWalletEntity = (MyWalletEntity) msg.obj;
                    if(myWalletEntity != null) {
                        // Kept for the charge screen, which receives it as "amount_wx" on the next
                        // charge click.
                        recharge_amount_wx = myWalletEntity.wx_edu;
                        Log.e(TAG, "handleMessage: 额度 = "+recharge_amount_wx );
                        // The singleton is updated before the balance is read, so
                        // getVirtualAmountStr reflects this response.
                        MyWallet.getInstance().setWalletData(myWalletEntity);
                        tv_account_balance.setText(MyWallet.getInstance().getVirtualAmountStr());
                        if (myWalletEntity.bankCardCount > 0) {
                        }
                        // Copies the level and password flag onto the cached UserInfo, so the
                        // margin-service click sees the fresh level.
                        UserInfo user = AuthManager.instance.getUserInfo();
                        if (user != null) {
                            user.identify_lever = myWalletEntity.identify_lever;
                            user.hasChargePassword = myWalletEntity.hasChargePassword;
                        }
                        // A level-0 user gets the verification dialog each time this response
                        // arrives, which is on every resume.
                        if (MyWallet.getInstance().identify_lever == 0) {
                            toRenZheng();
                        }
                        if(MyWallet.getInstance().hasNewTranRecord == 1) {
                            titlebar_right_white_image.setVisibility(View.VISIBLE);
                        } else {
                            titlebar_right_white_image.setVisibility(View.GONE);
                        }
                    }
                    break;
            }
            return false;
        }
    });

    /**
     * 获取车金金余额
     */
    private void getCjjBalance() {
        // On success the body is parsed into MyWalletEntity and posted as what 3. On failure the
        // hint is toasted unless it contains "未认证", in which case it is suppressed.
        APIRequest.get(APIURL.URL_GET_MY_WALLET, new APIRequestListener(this) {
            @Override
            public void onSuccess(APIResult result) {
                if (result != null) {
                    MyWalletEntity myWalletEntity = result.getObj(MyWalletEntity.class);
                    Message message = mHandler.obtainMessage(3);
                    message.obj = myWalletEntity;
                    mHandler.sendMessage(message);
                }
            }

            @Override
            public void onGetDataFailed(String hint, int code) {
                if (!hint.contains("未认证")) {
                    showToast(hint);
                }
            }
        });
    }


    // 获取绑卡信息
    private void getBankInfo() {
        // On success, what 1 is posted even when parsing yields no card; msg.obj is then null, so
        // the handler takes its clearing branch. Failures are ignored, so the cached card stays on
        // screen.
        APIRequest.get(APIURL.URL_GET_DAIKUAN_CARD_INFO, new APIRequestListener(this) {
            @Override
            public void onSuccess(APIResult result) {
                if (result != null) {
                    BankCardEntity bankCard = null;
                    if (result != null) {
                        bankCard = result.getObj(BankCardEntity.class);
                    }
                    Message msg = mHandler.obtainMessage(1);
                    if (bankCard != null) {
                        msg.obj = bankCard;
                    } else {
                        MyBankCard.getInstance().clearBankCardInfo();
                    }
                    mHandler.sendMessage(msg);
                }
            }

            @Override
            public void onGetDataFailed(String hint, int code) {

            }
        });
    }

    /**
     * Builds a titleless dialog with a transparent window background, so only the rounded white
     * drawable set below is seen, and dims what is behind it. The shown amount is fixed at "100".
     * The corner radius is 10dp converted to pixels.
     */
    private void showPayMentDialog() {
        final Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        LinearLayout view = (LinearLayout) View.inflate(mContext, R.layout.dialog_input_password, null);
        dialog.setContentView(view);
        Button success = (Button) view.findViewById(R.id.success);
        TextView paymoney = (TextView) view.findViewById(R.id.paymoney);
        paymoney.setText("100");
        mGpv_normal = (GridPasswordView) view.findViewById(R.id.gpv_normal);
        success.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


                UIUtils.showToast(MyWalletActivity.this, "pwd:" + mGpv_normal.getPassWord());
                dialog.dismiss();
            }
        });
        Button fail = (Button) view.findViewById(R.id.fail);
        fail.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dialog.dismiss();
            }
        });
        float radius= CommonUtil.dip2px(mContext, 10.f);

        view.setBackgroundDrawable(CornerUtils.cornerDrawable(Color.parseColor("#ffffff"), radius));
        dialog.show();

    }




    /**
     * 直接认证对话框
     */
    private void toRenZheng() {
        // Does nothing while the activity is finishing, so no dialog is shown on a closing window.
        // A single MyDialog is created once and reused. Confirming dismisses it and opens
        // ApplyCertifitionActivity, the other button only dismisses it, and touches outside do not
        // cancel it.
        if(!isFinishing()) {
            if(myDialog == null) {
                myDialog = new MyDialog(this);
            }
            myDialog.toShow();
            myDialog.setTitle("提示！");
            myDialog.setMessage(getString(R.string.renzheng_txt));
            myDialog.setButtonName("取消", "立即认证");
            myDialog.showTwoBtn();
            myDialog.setCanceledOnTouchOutside(false);
            myDialog.OnSure(new MyDialog.DialogSureListener() {

                @Override
                public void OnSureClick(View v) {
                    myDialog.dismiss();
                    Intent it = new Intent(MyWalletActivity.this, ApplyCertifitionActivity.class);
                    startActivity(it);
                }
            });
            myDialog.onEdit(new MyDialog.DialogEditListener() {

                @Override
                public void onEitdClick(View v) {
                    myDialog.dismiss();
                }
            });
        }
    }
}
