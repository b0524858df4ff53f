/*
 * Shows the user's bound bank card, or an add-card entry when no card is bound, and lets the user
 * unbind the card after entering a six-digit password. On each resume it first paints the screen
 * from the cached MyBankCard singleton, then fetches the card from the server. The response goes
 * through mHandler, which copies it into the singleton and repaints. Unbinding posts the MD5 of
 * the password together with the card number, clears the cached fields and the wallet's card
 * count, and then sends an empty MSG_BANK_INFO so the handler shows the add entry again.
 */
package com.seltanix.activity.wallet;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.seltanix.R;
import com.seltanix.activity.home.BaseActivity;
import com.seltanix.common.bean.MyBankCard;
import com.seltanix.common.bean.MyWallet;
import com.seltanix.common.constants.APIURL;
import com.seltanix.common.entity.BankCardEntity;
import com.seltanix.common.utils.FontsManager;
import com.seltanix.common.utils.MD5;
import com.seltanix.common.utils.UIUtils;
import com.seltanix.network.api.APIRequest;
import com.seltanix.network.api.APIRequestListener;
import com.seltanix.network.api.APIResult;
import com.seltanix.view.gridpasswordview.GridPasswordView;
import com.seltanix.view.widget.imagecachev2.UILAgent;

import org.json.JSONObject;

/**
 * 我的银行卡界面
 *
 */
public class MyBankCardActivity extends BaseActivity implements View.OnClickListener {

    /**
     * This layout and layout_my_bank are mutually exclusive: every branch that changes one sets
     * the other to the opposite state.
     */
    private LinearLayout layout_add_bank;
    private RelativeLayout layout_my_bank;

    private TextView bank_name;//银行名称
    private TextView card_no_txt;//银行卡号
    private ImageView img_bank_bg;//银行卡标识
    private TextView bank_name_type;//储蓄卡或者信用卡

    private TextView text_unbind_card;//解绑按钮
    private TextView card_name;//持卡人名称

    private Dialog mDialog;
    private GridPasswordView mGpv_normal;
    private LinearLayout rootLayout;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_my_bankcard);
        setTitleBarView(true, getString(R.string.daikuan_bankcard_title), null, null);
    }

    @Override
    protected void findViewById() {
        rootLayout = (LinearLayout) findViewById(R.id.rootLayout);

        // Fonts are changed on the root container as soon as it is found, before the child views
        // are looked up.
        FontsManager.changeFonts(rootLayout, getApplicationContext());

        layout_add_bank = (LinearLayout) findViewById(R.id.layout_add_bank);
        layout_my_bank = (RelativeLayout) findViewById(R.id.layout_my_bank);

        bank_name = (TextView) findViewById(R.id.bank_name);
        card_no_txt = (TextView) findViewById(R.id.card_no_txt);
        img_bank_bg = (ImageView) findViewById(R.id.img_bank_bg);
        text_unbind_card = (TextView) findViewById(R.id.text_unbind_card);
        bank_name_type = (TextView) findViewById(R.id.bank_name_type);
        card_name = (TextView) findViewById(R.id.card_name);

        // The screen starts in the no-card state until showBankInfo runs in onResume.
        layout_add_bank.setVisibility(View.VISIBLE);
        layout_my_bank.setVisibility(View.GONE);
    }

    @Override
    protected void processLogic() {

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Cached values are shown at once, so a card loaded earlier appears without waiting for
        // the network; initData then refreshes them.
        showBankInfo(MyBankCard.getInstance());

        initData();
    }

    @Override
    protected void setListener() {
        layout_add_bank.setOnClickListener(this);
        text_unbind_card.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.layout_add_bank:
                Intent intent = new Intent(this, AddBankCardActivity.class);
                startActivity(intent);
                break;
            case R.id.text_unbind_card:


                showPayMentDialog();
                break;
        }
    }

    // 展示当前绑定的银行卡信息
    private void showBankInfo(MyBankCard bankCard) {

        // A card counts as bound only when both its name and number are non-empty, so the ""
        // values written by an unbind send the screen back to the add entry.
        if (bankCard != null && !TextUtils.isEmpty(bankCard.bank_name) && !TextUtils.isEmpty(bankCard.card_no)) {
            layout_add_bank.setVisibility(View.GONE);
            layout_my_bank.setVisibility(View.VISIBLE);

            bank_name.setText(bankCard.bank_name);

            card_no_txt.setText(getLastCardNo(bankCard.card_no));

            bank_name_type.setText(bankCard.type);
            card_name.setText(bankCard.owner_name);

            // load 图片
            UILAgent.showBankCardImage(bankCard.card_img, img_bank_bg);
        }
        else {
            layout_add_bank.setVisibility(View.VISIBLE);
            layout_my_bank.setVisibility(View.GONE);
        }
    }

    /**
     * Keeps only the last four characters of the number, so "6222021234567890" becomes "**** ****
     * **** *** 7890". A null or empty number, or one of four characters or fewer, yields the fixed
     * text "储蓄卡" instead.
     */
    private String getLastCardNo(String card_no) {
        String format = "储蓄卡";
        if (!TextUtils.isEmpty(card_no) && card_no.length() > 4) {
            format = "**** **** **** *** " + card_no.substring(card_no.length() - 4, card_no.length());
        }
        return format;
    }

    private void showToast(String msg) {
        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }

    private void initData() {
        APIRequest.get(APIURL.URL_GET_DAIKUAN_CARD_INFO, new APIRequestListener(this) {
            @Override
            public void onSuccess(APIResult result) {
                // bankCard stays null when the result or getObj is null, but the message is still
                // sent, so the handler falls into its no-card branch.
                BankCardEntity bankCard = null;

                if (result != null) {

                    bankCard = result.getObj(BankCardEntity.class);
                }

                // Results pass through mHandler so that view updates run on the main thread, where
                // the handler was created along with the activity.
                Message msg = mHandler.obtainMessage(MSG_BANK_INFO);

                if (bankCard != null) {
                    msg.obj = bankCard;
                }

                mHandler.sendMessage(msg);
            }

            @Override
            public void onGetDataFailed(String msg, int statusCode) {
                // A failure only shows a toast; the screen keeps whatever the cached singleton
                // showed.
                showToast(msg);
            }
        });
    }

    /**
     * This is the only message type that is handled; handleMessage returns false for every
     * message.
     */
    private static final int MSG_BANK_INFO = 0x01;
    private Handler mHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {

                case MSG_BANK_INFO:

                    BankCardEntity bankCard = (BankCardEntity) msg.obj;

                    // Only the card number is checked here; the bank name is checked later in
                    // showBankInfo. Copying into the singleton lets the next onResume paint this
                    // card before the network call returns.
                    if (bankCard != null && !TextUtils.isEmpty(bankCard.card_no)) {

                        MyBankCard.getInstance().bank_name = bankCard.bank_name;
                        MyBankCard.getInstance().card_img = bankCard.card_img;
                        MyBankCard.getInstance().card_no = bankCard.card_no;
                        MyBankCard.getInstance().owner_name = bankCard.owner_name;
                        MyBankCard.getInstance().owner_tel = bankCard.owner_tel;
                        MyBankCard.getInstance().type = bankCard.type;
                        MyBankCard.getInstance().uid = bankCard.uid;

                        showBankInfo(MyBankCard.getInstance());
                    } else {
                        layout_add_bank.setVisibility(View.VISIBLE);
                        layout_my_bank.setVisibility(View.GONE);
                    }

                    break;
            }
            return false;
        }
    });


    private void showPayMentDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.alertdialog, null);
        Button success = (Button) view.findViewById(R.id.success);

        TextView paymoney = (TextView) view.findViewById(R.id.paymoney);
        paymoney.setText("解绑银行卡");

        mGpv_normal = (GridPasswordView) view.findViewById(R.id.gpv_normal);

        success.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {//确认

                String pwd = mGpv_normal.getPassWord();
                // Passwords shorter than six characters are rejected and the dialog stays open.
                if (TextUtils.isEmpty(pwd) || pwd.length() < 6) {

                    UIUtils.showToast(MyBankCardActivity.this, "请输入6位密码");
                    return;
                }

                // The dialog closes before the request is made, and the loading dialog from
                // unbindBank takes its place.
                mDialog.dismiss();

                // 解绑
                unbindBank(MD5.getMD5Str(pwd.trim()), MyBankCard.getInstance().card_no);
            }
        });

        Button fail = (Button) view.findViewById(R.id.fail);
        fail.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });

        // mDialog is assigned before it is shown; both button listeners read the field at click
        // time, so they dismiss this dialog.
        mDialog = new Dialog(MyBankCardActivity.this, R.style.IsPassDialog);
        mDialog.setContentView(view);
        mDialog.show();
    }

    // 解绑
    private void unbindBank(String pwd, String cardno) {

        // Both callbacks below dismiss this loading dialog.
        UIUtils.showDialog(this, "正在加载", true);

        String data = "";
        try {
            JSONObject obj = new JSONObject();
            obj.put("password", pwd);
            obj.put("card_no", cardno);

            data = obj.toString();
        } catch (Exception e) {
        }

        APIRequest.post(data, APIURL.URL_POST_UNBIND_BANKCARD, new APIRequestListener(this) {
            @Override
            public void onSuccess(APIResult result) {
                UIUtils.dismissDialog();

                // Emptying bank_name and card_no is what makes showBankInfo treat the card as
                // gone; the owner and image fields are cleared as well.
                MyBankCard.getInstance().bank_name = "";
                MyBankCard.getInstance().card_no = "";
                MyBankCard.getInstance().card_img = "";
                MyBankCard.getInstance().owner_name = "";
                MyBankCard.getInstance().owner_tel = "";

                // Keeps the wallet's card count in step with the cleared card.
                MyWallet.getInstance().bankCardCount = 0;

                showToast("银行卡解绑成功");

                // The message carries no obj, so the handler takes its else branch and shows the
                // add-card entry.
                Message msg = mHandler.obtainMessage(MSG_BANK_INFO);
                mHandler.sendMessage(msg);
            }

            @Override
            public void onGetDataFailed(String msg, int statusCode) {
                UIUtils.dismissDialog();
                showToast(msg);
            }
        });
    }
}
