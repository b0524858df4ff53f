/*
 * Runs the screen for binding and unbinding one bank card by switching between four panels.
 * Request callbacks do not touch views themselves; they post numbered messages to mHandler, which
 * swaps panels and copies data into the MyBankCard singleton. Binding takes two steps: the card
 * number is looked up to get the bank name and type, then the phone, province code and city are
 * posted, and the screen finishes on success. Unbinding asks for a six-character password, sends
 * its MD5 hash, and on success clears the singleton and shows the rebind prompt.
 */
package com.seltanix.activity.wallet;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.qqtheme.framework.picker.AddressPicker;
import cn.qqtheme.framework.util.ConvertUtils;
import cn.qqtheme.framework.util.LogUtils;

import com.seltanix.R;
import com.seltanix.activity.base.BaseActivity;
import com.seltanix.common.bean.MyBankCard;
import com.seltanix.common.bean.MyWallet;
import com.seltanix.common.constants.APIURL;
import com.seltanix.common.entity.BankCardEntity;
import com.seltanix.common.utils.CommonUtil;
import com.seltanix.common.utils.CornerUtils;
import com.seltanix.common.utils.LogUtil;
import com.seltanix.common.utils.MD5;
import com.seltanix.common.utils.UIUtils;
import com.seltanix.network.api.APIRequest;
import com.seltanix.network.api.APIRequestListener;
import com.seltanix.network.api.APIResult;
import com.seltanix.network.auth.UserInfo;
import com.seltanix.network.auth.cjj.AuthManager;
import com.seltanix.view.gridpasswordview.GridPasswordView;
import com.seltanix.view.widget.MyDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户银行卡，（代款使用）
 */
public class MyBankCardNewActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = MyBankCardNewActivity.class.getSimpleName();

    /**
     * The four panels, each shown or hidden by pairing a VISIBLE with a GONE: 1 is card number
     * entry, 2 is phone and province entry, 3 shows the bound card's details, and 4 prompts to
     * bind again after an unbind.
     */
    private LinearLayout layout_bankcard_info1;
    private LinearLayout layout_bankcard_info2;
    private LinearLayout layout_bankcard_info3;
    private LinearLayout layout_bankcard_info4;

    private TextView text_user_name;
    private EditText edit_card_no;
    private EditText edit_tel_no;

    private Button btn_next_one;
    private Button btn_next_two;

    private Button btn_del_bind;
    private Button btn_add_bind;

    private TextView text_bank_name;

    private TextView text_info_cjj_name;
    private TextView text_info_bank_name;
    private TextView text_info_card_no;
    private TextView text_info_user_name;
    private TextView text_info_id_number;

    private Dialog mDialog;
    private MyDialog myDialog;

    /**
     * Created with the activity, so it uses that thread's looper and the view updates posted from
     * request callbacks run there. Message 1 carries a BankCardEntity and message 2 a CardInfo;
     * messages 3 and 4 carry no object. Returning false lets Handler's own handleMessage run as
     * well.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1://获取当前银行卡信息并显示
                    BankCardEntity bankCard = (BankCardEntity) msg.obj;
                    // An empty card number means no card is bound, so the singleton and panels are
                    // left unchanged. When nothing came back, initBankInfo sends message 1 with no
                    // object, and this check ignores it.
                    if (bankCard != null && !TextUtils.isEmpty(bankCard.card_no)) {
                        MyBankCard.getInstance().bank_name = bankCard.bank_name;
                        MyBankCard.getInstance().card_img = bankCard.card_img;
                        MyBankCard.getInstance().card_no = bankCard.card_no;
                        MyBankCard.getInstance().owner_name = bankCard.owner_name;
                        MyBankCard.getInstance().owner_tel = bankCard.owner_tel;
                        MyBankCard.getInstance().type = bankCard.type;
                        MyBankCard.getInstance().uid = bankCard.uid;
                        setBankInfo();
                    }
                    break;
                case 2://获取bank_name
                    CardInfo cardInfo = (CardInfo) msg.obj;
                    if (cardInfo != null) {
                        // Kept in fields so the second step can send them in the bind request,
                        // together with the number already stored in card_no.
                        bank_name = cardInfo.bank_name;
                        card_type = cardInfo.type;
                    }
                    // Shows the bank that was looked up and moves from number entry to the phone
                    // and province step. Pressing back reverses this.
                    text_bank_name.setText(bank_name);
                    layout_bankcard_info1.setVisibility(View.GONE);
                    layout_bankcard_info2.setVisibility(View.VISIBLE);
                    break;
                case 3: //解绑成功后 并显示
                    layout_bankcard_info3.setVisibility(View.GONE);
                    layout_bankcard_info4.setVisibility(View.VISIBLE);
                    break;
                case 4: //绑定银行卡
                    // Sent when the server returned no card: any cached card is dropped and the
                    // number entry panel is shown with the holder's name.
                    MyBankCard.getInstance().clearBankCardInfo();
                    text_user_name.setText(MyWallet.getInstance().identify_name);
                    layout_bankcard_info1.setVisibility(View.VISIBLE);
                    layout_bankcard_info3.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
            return false;
        }
    });

    /**
     * Values gathered across the two bind steps and passed to bindBankCard.
     */
    private String card_no;//卡号
    private String bank_name;//银行名字
    private String owner_tel;//预留手机号
    private String card_type;//卡类型

    /**
     * Created anew each time the unbind password dialog opens; that dialog's confirm listener
     * reads it.
     */
    private GridPasswordView mGpv_normal;//一个使用默认样式的GridPasswordView

    private TextView tv_kaihu_province;
    private String kaihuProvince;
    /**
     * Province names whose positions line up with pros_codes. Both arrays are loaded in onResume.
     */
    private String[] provinces;


    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_my_bankcard_new);
        setTitleBarView(true, getString(R.string.daikuan_bankcard_title), null, null);
    }

    @Override
    protected void findViewById() {
        layout_bankcard_info1 = (LinearLayout) findViewById(R.id.layout_bankcard_info1);
        layout_bankcard_info2 = (LinearLayout) findViewById(R.id.layout_bankcard_info2);
        layout_bankcard_info3 = (LinearLayout) findViewById(R.id.layout_bankcard_info3);
        layout_bankcard_info4 = (LinearLayout) findViewById(R.id.layout_bankcard_info4);

        text_user_name = (TextView) findViewById(R.id.text_user_name);
        text_bank_name = (TextView) findViewById(R.id.text_bank_name);
        text_info_cjj_name = (TextView) findViewById(R.id.text_info_cjj_name);
        text_info_bank_name = (TextView) findViewById(R.id.text_info_bank_name);
        text_info_card_no = (TextView) findViewById(R.id.text_info_card_no);
        text_info_user_name = (TextView) findViewById(R.id.text_info_user_name);
        text_info_id_number = (TextView) findViewById(R.id.text_info_id_number);

        edit_card_no = (EditText) findViewById(R.id.edit_card_no);
        edit_tel_no = (EditText) findViewById(R.id.edit_tel_no);
        edit_card_no.addTextChangedListener(mTextWatcher);
        edit_tel_no.addTextChangedListener(mTextWatcher2);

        btn_next_one = (Button) findViewById(R.id.btn_next_one);
        btn_next_two = (Button) findViewById(R.id.btn_next_two);

        btn_del_bind = (Button) findViewById(R.id.btn_del_bind);
        btn_add_bind = (Button) findViewById(R.id.btn_add_bind);

        tv_kaihu_province = (TextView) findViewById(R.id.tv_kaihu_province);
    }

    @Override
    protected void processLogic() {
        myDialog = new MyDialog(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetches the server's card on every resume. Meanwhile setBankInfo at once shows whatever
        // the singleton already holds, so a cached card appears before the response arrives.
        initBankInfo();
        setBankInfo();

        // Loaded here so both arrays exist before any province pick. A pick looks up the name in
        // one array and reads the code at the same index in the other.
        provinces = getResources().getStringArray(R.array.kaihu_province_str);
        pros_codes = getResources().getIntArray(R.array.kaihu_province_code);
    }

    @Override
    protected void setListener() {
        btn_next_one.setOnClickListener(this);
        btn_next_two.setOnClickListener(this);

        btn_del_bind.setOnClickListener(this);
        btn_add_bind.setOnClickListener(this);
        tv_kaihu_province.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        // Pressing back on the second step returns to number entry instead of leaving the screen.
        if (layout_bankcard_info2.getVisibility() == View.VISIBLE) {
            layout_bankcard_info2.setVisibility(View.GONE);
            layout_bankcard_info1.setVisibility(View.VISIBLE);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        String text;
        switch (v.getId()) {
            case R.id.titlebar_back: //标题栏返回
                // Returns before super.onClick, so the base class does not get this back click
                // while the second step is open.
                if (layout_bankcard_info2.getVisibility() == View.VISIBLE) {
                    layout_bankcard_info2.setVisibility(View.GONE);
                    layout_bankcard_info1.setVisibility(View.VISIBLE);
                    return;
                }
                break;
            case R.id.btn_next_one: //添加银行卡号确认
                text = edit_card_no.getText().toString();
                if (TextUtils.isEmpty(text)) {
                    showBaseToast("请输入银行卡号");
                    return;
                }
                // Stored before the lookup, so bindBankCard later sends the number that was looked
                // up here.
                card_no = text;
                getBankCardInfo(text);
                break;
            case R.id.tv_kaihu_province: //选择开户省份
                onSelecKaihuProvice();
                break;
            case R.id.btn_next_two: //绑定银行卡确认
                text = edit_tel_no.getText().toString();
                if (TextUtils.isEmpty(text)) {
                    showBaseToast("请输入手机号");
                    return;
                }
                // Only a number that is 11 characters after trimming passes; for example, a
                // 10-digit entry stops here with a toast.
                if (text.trim().length() != 11) {
                    showBaseToast("请输入11号手机号");
                    return;
                }
                owner_tel = text;
                String txt = tv_kaihu_province.getText().toString().trim();
                // A province code of 0 or an empty city means no usable pick was made, for example
                // when only the 其他 entry was ever picked, since onAddressPicked does not pass that
                // on.
                if (TextUtils.isEmpty(txt) || kaihuProvinceCode == 0 || TextUtils.isEmpty(InAcctCityName)) {
                    showBaseToast("请选择开户省市");
                    return;
                }
                bindBankCard(card_no, owner_tel, bank_name, card_type, kaihuProvinceCode, InAcctCityName);
                break;
            case R.id.btn_del_bind: //立即解绑
                // Only opens the password dialog; the unbind request is sent after a valid
                // password is entered there.
                showPayMentDialog();
                break;
            case R.id.btn_add_bind: //立即绑定
                layout_bankcard_info4.setVisibility(View.GONE);
                layout_bankcard_info1.setVisibility(View.VISIBLE);
                text_user_name.setText(MyWallet.getInstance().identify_name);
                break;
            default:
                break;
        }
        // Reached for every click that did not return above, so the base class also sees the
        // button clicks.
        super.onClick(v);
    }

    public void onSelecKaihuProvice() {

        // The province and city lists come from a JSON asset parsed into the picker's own Province
        // type. readText yields an empty string if the asset can't be read.
        String json = readText(MyBankCardNewActivity.this, "city.json");
        TypeToken<ArrayList<AddressPicker.Province>> typeToken = new TypeToken<ArrayList<AddressPicker.Province>>() {
        };
        ArrayList<AddressPicker.Province> data = new Gson().fromJson(json, typeToken.getType());
        AddressPicker picker = new AddressPicker(this, data);
        // Preselects a default. The county column is hidden, so only the province and city are
        // used.
        picker.setSelectedItem("广东", "深圳", "南山");
        picker.setHideCounty(true);
        picker.setOnAddressPickListener(new AddressPicker.OnAddressPickListener() {
            @Override
            public void onAddressPicked(String province, String city, String county) {
                // The label keeps the full names, while the copies passed on are trimmed before
                // the lookup.
                tv_kaihu_province.setText(province + city);
                // Picking 其他 skips the lookup, leaving the previous province code and city in
                // place.
                if (!"其他".equals(province)) {
                    // Drops the last character when the name contains either suffix; for example,
                    // 广东省 becomes 广东 and 深圳市 becomes 深圳.
                    if (province.contains("省") || province.contains("市")) {
                        province = province.substring(0, province.length() - 1);
                    }
                    if (city.contains("市")) {
                        city = city.substring(0, city.length() - 1);
                    }
                    onSelectProvince(province, city);
                }
            }
        });
        picker.show();


    }

    /**
     * Reads an asset file fully into a string. Any failure is logged and an empty string is
     * returned instead of throwing.
     */
    public static String readText(Context context, String assetsFileName) {
        LogUtils.debug("read assets file as text: " + assetsFileName);
        String content = "";
        try {
            content = ConvertUtils.toString(context.getAssets().open(assetsFileName));
        } catch (Exception e) {
            LogUtils.error(e);
        }
        return content;
    }

    private String InAcctCityName;

    public void onSelectProvince(String province, String city) {
        LogUtil.e(TAG, "选择province==" + province, "city==" + city);
        // The city is stored as picked and later sent by bindBankCard as InAcctCityName.
        InAcctCityName = city;
        ArrayList<String> pArray = new ArrayList<String>(Arrays.asList(provinces));
        // The province's position in provinces selects the code at the same index in pros_codes,
        // so the two resource arrays must keep the same length and order.
        int indexp = pArray.indexOf(province);
        kaihuProvince = provinces[indexp];
        kaihuProvinceCode = pros_codes[indexp];
    }

    public void setBankInfo() {
        if (MyBankCard.getInstance() == null) {
            return;
        }
        // A card counts as bound only when both the bank name and the number are non-empty.
        // unbindBank sets both to empty strings, so this branch is skipped afterwards.
        if (!TextUtils.isEmpty(MyBankCard.getInstance().bank_name) &&
                !TextUtils.isEmpty(MyBankCard.getInstance().card_no)) {
            layout_bankcard_info1.setVisibility(View.GONE);
            layout_bankcard_info3.setVisibility(View.VISIBLE);
            UserInfo user = AuthManager.instance.getUserInfo();
            if (user != null) {
                // Shows the logged-in user's phone number; the text is left unchanged when no user
                // info is available.
                text_info_cjj_name.setText(user.tel);
            }
            text_info_bank_name.setText(MyBankCard.getInstance().bank_name);
            // Only the masked forms of the card number and holder name reach the screen.
            text_info_card_no.setText(getLastCardNo(MyBankCard.getInstance().card_no));
            text_info_user_name.setText(getSubName(MyWallet.getInstance().identify_name));
        } else {
            // No card is bound, so only the holder name on the number entry panel is filled in.
            text_user_name.setText(MyWallet.getInstance().identify_name);
        }
    }

    /**
     * Masks a card number to its last four digits behind a fixed prefix; for example,
     * 6222021234567890 gives the prefix plus 7890. Numbers of four or fewer characters, empty or
     * null, come back as given.
     */
    private String getLastCardNo(String card_no) {
        String replaceNo = card_no;
        if (!TextUtils.isEmpty(card_no) && card_no.length() > 4) {
            replaceNo = "尾号" + card_no.substring(card_no.length() - 4, card_no.length());
        }
        return replaceNo;
    }

    /**
     * Hides the first character of a name; for example, ABC becomes *BC. Single-character, empty
     * or null names are returned as given.
     */
    private String getSubName(String name) {
        String result = name;
        if (!TextUtils.isEmpty(name) && name.length() > 1) {
            result = "*" + name.substring(1, name.length());
        }
        return result;
    }

    private void initBankInfo() {
        // Asks the server for the bound card. Failures are ignored, so the screen keeps what
        // setBankInfo showed from the singleton.
        APIRequest.get(APIURL.URL_GET_DAIKUAN_CARD_INFO, new APIRequestListener(this) {
            @Override
            public void onSuccess(APIResult result) {
                BankCardEntity bankCard = null;
                if (result != null) {
                    bankCard = result.getObj(BankCardEntity.class);
                }
                Message msg = mHandler.obtainMessage(1);
                if (bankCard != null) {
                    msg.obj = bankCard;
                } else {
                    // With no card, message 4 resets the screen to number entry. Message 1 then
                    // follows with no object, and the handler skips it.
                    mHandler.sendEmptyMessage(4);
                }
                mHandler.sendMessage(msg);
            }

            @Override
            public void onGetDataFailed(String errMsg, int errCode) {
            }
        });
    }

    /*查询银行卡断号*/
    private void getBankCardInfo(String card_no) {
        // A progress dialog stays up until either callback dismisses it.
        UIUtils.showDialog(this, "查询中...", true);
        APIRequest.get(APIURL.getCardInfo(card_no), new APIRequestListener(this) {
            @Override
            public void onSuccess(APIResult result) {
                UIUtils.dismissDialog();
                // If the result or the parsed info is null, the dialog closes but no message is
                // sent, so the screen stays on number entry.
                if (result != null) {
                    CardInfo cardInfo = result.getObj(CardInfo.class);
                    if (cardInfo != null) {
                        Message msg = mHandler.obtainMessage(2);
                        msg.obj = cardInfo;
                        mHandler.sendMessage(msg);
                    }
                }
            }

            @Override
            public void onGetDataFailed(String errMsg, int errCode) {
                UIUtils.dismissDialog();
                showBaseToast(errMsg);
            }
        });
    }

    /**
     * Code of the picked province. The bind check treats 0 as not yet picked.
     */
    private int kaihuProvinceCode;
    private int[] pros_codes;

    /*绑定银行卡*/
    private void bindBankCard(final String card_no, final String owner_tel, final String bank_name, final String card_type,
                              int kaihuProvinceCode, String cityName) {
        UIUtils.showDialog(this, "绑定中...", true);
        // Request body: the province is sent as a numeric code and the city as a name.
        JSONObject param = new JSONObject();
        try {
            param.put("card_no", card_no);
            param.put("owner_tel", owner_tel);
            param.put("bank_name", bank_name);
            param.put("type", card_type);
            param.put("InAcctProvinceCode", kaihuProvinceCode);
            param.put("InAcctCityName", InAcctCityName);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        APIRequest.post(param.toString(), APIURL.URL_POST_BIND_BANKCARD, new APIRequestListener(MyBankCardNewActivity.this) {
            @Override
            public void onSuccess(APIResult result) {
                // On success the singleton is updated locally rather than fetched again, the card
                // count is set to one, and the screen closes.
                UIUtils.dismissDialog();
                MyBankCard.getInstance().bank_name = bank_name;
                MyBankCard.getInstance().owner_tel = owner_tel;
                MyBankCard.getInstance().card_no = card_no;
                MyBankCard.getInstance().type = card_type;
                MyWallet.getInstance().bankCardCount = 1;
                Toast.makeText(getApplicationContext(), "绑定银行卡成功", Toast.LENGTH_SHORT).show();
                finish();
            }

            @Override
            public void onGetDataFailed(String errMsg, int errCode) {
                UIUtils.dismissDialog();
                bindError(errMsg);
            }
        });
    }

    /**
     * 绑定银行卡信息错误提示
     */
    private void bindError(String msg) {
        // No dialog is shown while the activity is already finishing.
        if (!isFinishing()) {
            // The MyDialog created in processLogic is reused for every error. Touching outside
            // does not close it; only the confirm button does.
            myDialog.toShow();
            myDialog.setCanceledOnTouchOutside(false);
            myDialog.setMessage(msg);
            myDialog.setSureName("确定");
            myDialog.OnSure(new MyDialog.DialogSureListener() {
                @Override
                public void OnSureClick(View v) {

                    myDialog.dismiss();
                }
            });
        }
    }

    /**
     * 显示输入密码界面
     */
    private void showPayMentDialog() {
        // The transparent window background, together with the rounded white drawable set below,
        // gives the dialog rounded corners; dimming shades the activity behind it.
        final Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        LinearLayout view = (LinearLayout) View.inflate(mContext, R.layout.dialog_input_password, null);
        dialog.setContentView(view);
        Button success = (Button) view.findViewById(R.id.success); //确定
        TextView paymoney = (TextView) view.findViewById(R.id.paymoney);
        paymoney.setText("解绑银行卡");
        mGpv_normal = (GridPasswordView) view.findViewById(R.id.gpv_normal);

        success.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String pwd = mGpv_normal.getPassWord();
                // Fewer than six characters is rejected; for example, five digits keep the dialog
                // open and show a toast.
                if (TextUtils.isEmpty(pwd) || pwd.length() < 6) {
                    UIUtils.showToast(MyBankCardNewActivity.this, "请输入6位密码");
                    return;
                }
                dialog.dismiss();
                // Only the MD5 hash of the trimmed password is sent, together with the card number
                // held in the singleton.
                unbindBank(MD5.getMD5Str(pwd.trim()), MyBankCard.getInstance().card_no);
            }
        });

        Button fail = (Button) view.findViewById(R.id.fail);
        fail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        //圆角弹出框
        float roundRadius = CommonUtil.dip2px(mContext, 10.0F);
        // Uses a 10 dp radius converted to pixels, on a white fill.
        view.setBackgroundDrawable(CornerUtils.cornerDrawable(Color.parseColor("#ffffff"), roundRadius));
        dialog.show();
    }

    /**
     * Posts the hashed password and the card number. On success the cached card fields are
     * emptied, the count is set to zero, and message 3 swaps the details panel for the rebind
     * prompt.
     */
    private void unbindBank(String MD5, String card_no) {
        UIUtils.showDialog(this, "正在加载", true);
        String data = "";
        try {
            JSONObject obj = new JSONObject();
            obj.put("password", MD5);
            obj.put("card_no", card_no);
            data = obj.toString();
        } catch (Exception e) {

        }

        APIRequest.post(data, APIURL.URL_POST_UNBIND_BANKCARD, new APIRequestListener(MyBankCardNewActivity.this) {
            @Override
            public void onSuccess(APIResult result) {
                UIUtils.dismissDialog();
                MyBankCard.getInstance().bank_name = "";
                MyBankCard.getInstance().card_no = "";
                MyBankCard.getInstance().card_img = "";
                MyBankCard.getInstance().owner_name = "";
                MyBankCard.getInstance().owner_tel = "";
                MyWallet.getInstance().bankCardCount = 0;
                mHandler.sendEmptyMessage(3);
            }

            @Override
            public void onGetDataFailed(String errMsg, int errCode) {
                UIUtils.dismissDialog();
                showBaseToast(errMsg);
            }
        });
    }

    /**
     * Shape of the card lookup response parsed by getObj; its bank_name and type feed the second
     * bind step.
     */
    private class CardInfo {
        public String bank_name;
        public String type;
        public String card_img;
    }


    /**
     * Watches the card number field. Empty text skips checkView, so clearing the field leaves the
     * grey background that was set when it had one character.
     */
    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            final String content = s.toString();
            if (!TextUtils.isEmpty(content)) {
                checkView(content);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    private void checkView(String str) {
        // Fourteen or more characters gives the normal button look, as a 16-digit card does;
        // shorter input gives grey. Only the background changes: the button stays clickable, and
        // onClick does its own checks.
        if (str.length() >= 14) {
            btn_next_one.setBackgroundResource(R.drawable.btn_normal);
        } else {
            btn_next_one.setBackgroundResource(R.drawable.btn_huise);
        }
    }

    /**
     * Watches the phone field the same way. Only exactly 11 characters gives the normal look, so
     * typing a 12th digit turns the button grey again.
     */
    private TextWatcher mTextWatcher2 = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            final String content = s.toString();
            if (!TextUtils.isEmpty(content)) {
                checkNumberView(content);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    private void checkNumberView(String str) {
        if (str.length() == 11) {
            btn_next_two.setBackgroundResource(R.drawable.btn_normal);
        } else {
            btn_next_two.setBackgroundResource(R.drawable.btn_huise);
        }
    }
}
