/*
 * Lets the user bind a bank card to the wallet. The holder name comes from the wallet's verified
 * name and the card number is typed in. Tapping the card-type row, or submitting without a known
 * type, fetches the card's bank and type from the server. That result travels through mHandler
 * into cardInfo, and any edit of the number clears it again. Submitting posts number, name, bank
 * and type; on success it copies them into the MyBankCard singleton, sets the wallet card count to
 * 1 and closes the screen.
 */
package com.seltanix.activity.wallet;

import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.seltanix.R;
import com.seltanix.activity.base.BaseActivity;
import com.seltanix.common.bean.MyBankCard;
import com.seltanix.common.bean.MyWallet;
import com.seltanix.common.constants.APIURL;
import com.seltanix.common.utils.FontsManager;
import com.seltanix.network.api.APIRequest;
import com.seltanix.network.api.APIRequestListener;
import com.seltanix.network.api.APIResult;
import com.seltanix.view.widget.MyDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 钱包  添加绑定银行卡
 */
public class AddBankCardActivity extends BaseActivity implements View.OnClickListener {

    private EditText customer_bankcard;
    private Button submit_sure;
    private MyDialog myDialog;
    TextView card_type;
    TextView customer_name;
    private RelativeLayout layout_card_type;
    /**
     * Result of the last successful card-type lookup. It is cleared when a lookup fails or the
     * card number changes, and submitting is blocked while it is null.
     */
    private CardInfo cardInfo;
    private ImageView image_icon;
    private LinearLayout rootLayout;
    private LinearLayout layout_add_first;

    /**
     * Receives lookup results posted by getBankCardInfo, where what 1 carries a CardInfo. A null
     * payload leaves the current cardInfo and label untouched. Otherwise the label joins bank_name
     * and type with a hyphen, so bank "B" and type "T" show "B-T".
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    CardInfo card = (CardInfo) msg.obj;
                    if (card != null) {
                        cardInfo = card;
                        card_type.setText(cardInfo.bank_name + "-" + cardInfo.type);
                    }
                    break;
            }
            return false;
        }
    });

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_add_bankcard);
        setTitleBarView(false, "添加银行卡", null, null);
    }

    @Override
    protected void findViewById() {
        customer_bankcard = (EditText) findViewById(R.id.customer_bankcard);
        card_type = (TextView) findViewById(R.id.card_type);
        customer_name = (TextView) findViewById(R.id.customer_name);
        submit_sure = (Button) findViewById(R.id.submit_sure);
        rootLayout = (LinearLayout) findViewById(R.id.rootLayout);
        // Must run after rootLayout is looked up, since that view is what it receives.
        FontsManager.changeFonts(rootLayout, getApplicationContext());
        image_icon = (ImageView) findViewById(R.id.image_icon);
        layout_add_first = (LinearLayout) findViewById(R.id.layout_add_first);
        layout_card_type = (RelativeLayout) findViewById(R.id.layout_card_type);
    }

    @Override
    protected void processLogic() {
        // Submission later rejects an empty name, so an empty identify_name in the wallet blocks
        // binding.
        customer_name.setText(MyWallet.getInstance().identify_name);
    }

    @Override
    protected void setListener() {
        submit_sure.setOnClickListener(this);
        layout_card_type.setOnClickListener(this);
        image_icon.setOnClickListener(this);
        // Any change to the number, even one that restores the earlier text, drops the previous
        // lookup. This keeps a type found for one number from being submitted with another.
        customer_bankcard.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                cardInfo = null;
                card_type.setText("请选择卡类型");
            }
        });
        // The notice dialog appears once when the screen is set up; the icon tap shows it again.
        showProInfo();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.image_icon:
                showProInfo();
                break;
            case R.id.layout_card_type:
                getBankCardInfo(customer_bankcard.getText().toString().trim());
                break;
            case R.id.submit_sure:
                // The emptiness check uses the untrimmed text, while lookups trim it and
                // bindBankCard receives it untrimmed.
                if (TextUtils.isEmpty(customer_bankcard.getText())) {
                    showToast("银行卡号不能为空");
                    return;
                }
                if (TextUtils.isEmpty(customer_name.getText().toString().trim())) {
                    showToast("姓名不能为空");
                    return;
                }
                // Both checks must pass: a stored lookup and a label that no longer shows the
                // placeholder. Failing either starts a new lookup, so a later tap can submit once
                // it returns.
                if (cardInfo == null || card_type.getText().toString().contains("请选择卡类型")) {
                    showToast("请选择卡类型");
                    getBankCardInfo(customer_bankcard.getText().toString().trim());
                } else {
                    bindBankCard(customer_bankcard.getText().toString(), customer_name.getText().toString().trim(), cardInfo.bank_name, cardInfo.type);
                }
                break;
        }
    }

    private void showProInfo() {
        if (!isFinishing()) {
            // The dialog is created on first use and reused on each later call.
            if (myDialog == null) {
                myDialog = new MyDialog(this);
            }
            myDialog.toShow();
            myDialog.setTitle("提示！");
            myDialog.setMessage("为保证您的资产安全，银行卡账户必须和您实名认证一致");
            myDialog.showRightBtn();
            myDialog.setCanceledOnTouchOutside(false);
            myDialog.OnSure(new MyDialog.DialogSureListener() {

                @Override
                public void OnSureClick(View v) {
                    myDialog.dismiss();
                }
            });
        }
    }

    /**
     * 绑定银行卡
     */
    private void bindBankCard(final String card_no, final String owner_name, final String bank_name, final String card_type) {
        // A failed put is only printed, and the request is still sent with whatever fields were
        // set.
        JSONObject param = new JSONObject();
        try {
            param.put("card_no", card_no);
            param.put("owner_name", owner_name);
            param.put("bank_name", bank_name);
            param.put("type", card_type);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        APIRequest.post(param.toString(), APIURL.URL_POST_BIND_BANKCARD, new APIRequestListener(this) {

            @Override
            public void onSuccess(APIResult result) {
                // The local singletons change only after the server accepts the binding.
                MyBankCard.getInstance().bank_name = bank_name;
                MyBankCard.getInstance().owner_name = owner_name;
                MyBankCard.getInstance().card_no = card_no;
                MyBankCard.getInstance().type = card_type;

                // The count is set to 1 rather than incremented.
                MyWallet.getInstance().bankCardCount = 1;

                Toast.makeText(getApplicationContext(), "绑定银行卡成功", Toast.LENGTH_SHORT).show();

                AddBankCardActivity.this.finish();
            }

            @Override
            public void onGetDataFailed(String msg, int code) {
                showToast(msg);
            }
        });
    }

    /**
     * 请求卡类型
     */
    private void getBankCardInfo(String cardNo) {
        // The trimmed number goes into the lookup URL, and it may be empty. A parsed CardInfo is
        // posted to mHandler rather than stored here, and a null result or null parse changes
        // nothing.
        APIRequest.get(APIURL.getCardInfo(cardNo), new APIRequestListener(this) {

            @Override
            public void onSuccess(APIResult result) {
                if (result != null) {
                    CardInfo cardInfo = result.getObj(CardInfo.class);
                    if (cardInfo != null) {
                        Message msg = mHandler.obtainMessage(1);
                        msg.obj = cardInfo;
                        mHandler.sendMessage(msg);
                    }
                }
            }

            @Override
            public void onGetDataFailed(String msg, int code) {
                showToast(msg);
                // Mirrors the text watcher, so a failed lookup also blocks submission.
                cardInfo = null;
                card_type.setText("请选择卡类型");
            }
        });
    }


    private void showToast(String msg) {
        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }


    /**
     * Only bank_name and type are read in this file.
     */
    private class CardInfo {
        public String bank_name;
        public String card_img;
        public String type;
    }

}
