/*
 * Shows one quota order, loaded from the server by the "id" extra, and unless readOnly is set lets
 * the user edit and resubmit it. loadViewLayout reads the intent extras, binds the views and
 * starts initData, whose success callback stores the response in data and calls setData to fill
 * the form. In edit mode, clicks route through onClick to pickers for rent time, trade date,
 * address and customer; their results write into the views and into the shared data entity via
 * getEntity. onClickSave copies the form into that entity, validates it with checkInput and posts
 * the whole entity as JSON in doSubmit, closing the screen on success. In read-only mode every
 * editing click is ignored.
 */
package com.seltanix.activity.zhibiaobank;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.seltanix.R;
import com.seltanix.activity.base.BaseMVPActivity;
import com.seltanix.activity.home.NavigationHelper;
import com.seltanix.activity.systemset.SetAddressBaiduMapActivity;
import com.seltanix.activity.weizhangcheck.WeiZhangCustomerListActivity;
import com.seltanix.common.constants.APIURL;
import com.seltanix.common.utils.CommonUtil;
import com.seltanix.common.utils.LogUtil;
import com.seltanix.common.utils.StringUtils;
import com.seltanix.network.api.APIRequest;
import com.seltanix.network.api.APIRequestListener;
import com.seltanix.network.api.APIResult;
import com.seltanix.network.auth.cjj.AuthManager;
import com.seltanix.view.widget.cleareditext.ClearEditText;
import com.seltanix.view.widget.imagecachev2.GlideUtil;
import com.seltanix.view.widget.imagecachev2.UILAgent;
import com.google.gson.Gson;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

public class QuotaMgrActivity extends BaseMVPActivity {

    /**
     * These request codes go to startActivityForResult; onActivityResult uses them to tell the
     * address pick (302) from the customer pick (303).
     */
    private static final int USED_ADDRESS = 302;
    public static final int CUSTOMER_MSG = 303;
    private static final String TAG = QuotaMgrActivity.class.getSimpleName();
    /**
     * In read-only mode, setDataWithReadOnly shows this placeholder for any empty value.
     */
    public static final String DEF_STR = "- - - -";

    private long id;    // 指标id
    private int type;
    private boolean readOnly;   // 跳转过来即为只读，还是能修改

    // 控件
    @Bind(R.id.quota_mgr_name_tip)    TextView mQuotaMgrNameTip;
    @Bind(R.id.quota_mgr_name)         ClearEditText mQuotaMgrName;
    @Bind(R.id.quota_mgr_tel)          ClearEditText mQuotaMgrTel;
    @Bind(R.id.quota_mgr_code)         TextView mQuotaMgrCode;
    @Bind(R.id.quota_mgr_renttime)     TextView mQuotaMgrRenttime;
    @Bind(R.id.quota_mgr_jiaoyitime)   TextView mQuotaMgrJiaoyitime;
    @Bind(R.id.quota_mgr_daoqitime)    TextView mQuotaMgrDaoqitime;
    @Bind(R.id.quota_mgr_price)         ClearEditText mQuotaMgrPrice;
    @Bind(R.id.quota_mgr_address_tip)  TextView mQuotaMgrAddressTip;
    @Bind(R.id.quota_mgr_address_iv)   ImageView mQuotaMgrAddressIv;
    @Bind(R.id.quota_mgr_address_edit)        ClearEditText mQuotaMgrAddressEdit;
    @Bind(R.id.quota_mgr_remark)       ClearEditText mQuotaMgrRemark;
    @Bind(R.id.quota_mgr_status)       TextView mQuotaMgrStatus;
    @Bind(R.id.text_custom_headpic)     ImageView  text_custom_headpic;
    @Bind(R.id.tv_name_head)   TextView  tv_name_head;//头像上的字
    @Bind(R.id.tv_name)   ClearEditText  tv_name;//客户名字
    @Bind(R.id.quota_mgr_deadDate)     TextView mQuotaMgrDeadDate;

    @Bind(R.id.quota_mgr_bottom_save_rl)   RelativeLayout mQuotaMgrBottomSaveRl;
    @Bind(R.id.quota_mgr_bottom_tel_ll)     LinearLayout mQuotaMgrBottomTelLl;
    @Bind(R.id.quota_mgr_bottom_dotel_ll)   LinearLayout mQuotaMgrBottomDotelLl;

    /**
     * Holds the choices for the rent-time dialog, loaded from resources in loadViewLayout;
     * onClickRentTime also matches the current text against it to preselect an item.
     */
    private String[] rentTimeArray;

    public static final String PREFS_NAME = "MyPrefsFile";

    private String address;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_quota_mgr);
        ButterKnife.bind(this);

        // Missing extras fall back to id 0, type 0 and editable mode.
        id = getIntent().getLongExtra("id", 0);
        type = getIntent().getIntExtra("type", 0);
        readOnly = getIntent().getBooleanExtra("readOnly", false);

        if (readOnly) {
            setTitleBarView(false, "订单详情", null, null);
        } else {
            setTitleBarView(false, "订单管理", null, null);
        }

        rentTimeArray = getResources().getStringArray(R.array.quota_rent_time);

        // The detail request runs asynchronously, so the views show only their hints until the
        // success callback calls setData.
        initData();
        // Setting this listener replaces the debouncing one the binder attached, so a tap here
        // bypasses onClick, which returns early in read-only mode. Read-only is the only mode in
        // which setData makes mQuotaMgrBottomTelLl visible. The listener hands data.rentTel to
        // NavigationHelper.makecall only when it is non-empty.
        mQuotaMgrBottomDotelLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(data.rentTel)) {
                    NavigationHelper.makecall(mContext, data.rentTel);
                }
            }
        });
    }

    /**
     * Holds the order being shown and edited. It stays null until the detail request succeeds, and
     * getEntity creates an empty one on demand.
     */
    private QuotaPublishEntity data;

    public void initData() {
        showProgressDialog(null);
        APIRequest.get(APIURL.getMineQuotaDetail(id), new APIRequestListener(this){
            @Override
            public void onSuccess(APIResult result) {
                closeProgressDialog();
                // A null result or a finishing activity skips setData and leaves data unchanged.
                if (result == null || isFinishing()) return;
                data = result.getObj(QuotaPublishEntity.class);
                setData();
            }

            @Override
            public void onGetDataFailed(String msg, int code) {
                closeProgressDialog();
                // On failure data stays null and the form keeps its hints; a later save then works
                // on a fresh entity from getEntity.
                showBaseToast(msg);
            }
        });
    }

    public void setData() {
        // If getObj yielded null, the screen shows a toast and closes instead of rendering an
        // empty order.
        if (data == null) {
            showBaseToast("数据为空");
            finish();
            return;
        }

        // type only switches the label and hints of the name and phone fields: 0 uses the renter
        // wording and any other value uses the owner wording.
        if (type == 0) {
            mQuotaMgrNameTip.setText("租用人");
            mQuotaMgrName.setHint("请输入租用人姓名");
            mQuotaMgrTel.setHint("请输入租用人电话");
        } else {
            mQuotaMgrNameTip.setText("所属人");
            mQuotaMgrName.setHint("请输入所属人姓名");
            mQuotaMgrTel.setHint("请输入所属人电话");
        }

        setDataWithReadOnly(mQuotaMgrName, data.rentName);
        setDataWithReadOnly(mQuotaMgrTel, data.rentTel);
        setDataWithReadOnly(mQuotaMgrCode, data.code);
        setDataWithReadOnly(mQuotaMgrRenttime, data.tenancy);
        setDataWithReadOnly(mQuotaMgrJiaoyitime, data.tradeTime);
        setDataWithReadOnly(mQuotaMgrDaoqitime, data.deadLine);
        // A price of 0 or less is passed as null, so read-only mode shows DEF_STR and edit mode
        // keeps the hint. A rentPrice of 1500, for example, shows as "1500".
        setDataWithReadOnly(mQuotaMgrPrice, data.rentPrice > 0 ? data.rentPrice + "" : null);
        setDataWithReadOnly(mQuotaMgrAddressEdit, data.address);
        setDataWithReadOnly(mQuotaMgrRemark, data.remark);
        setDataWithReadOnly(mQuotaMgrStatus, data.getStatusStr());
        setDataWithReadOnly(tv_name,data.cusName);
        // Without a customer image URL the image view is hidden, and tv_name_head is left as the
        // layout set it.
        if(!TextUtils.isEmpty(data.cusUrl))
        GlideUtil.showHeadImg(mContext, data.cusUrl, text_custom_headpic);
        else text_custom_headpic.setVisibility(View.GONE);
        // deadDate is shown as its raw number and only when positive; otherwise the view keeps its
        // layout text.
        if (data.deadDate > 0) mQuotaMgrDeadDate.setText(data.deadDate + "");

        // Read-only mode shows the bottom phone bar only when there is a number and hides the save
        // bar; edit mode always hides the phone bar and shows save.
        if (readOnly) {

            if (data != null && !TextUtils.isEmpty(data.rentTel)) {
                mQuotaMgrBottomTelLl.setVisibility(View.VISIBLE);
            } else {
                mQuotaMgrBottomTelLl.setVisibility(View.GONE);
            }

            mQuotaMgrBottomSaveRl.setVisibility(View.GONE);
        } else {
            mQuotaMgrBottomTelLl.setVisibility(View.GONE);
            mQuotaMgrBottomSaveRl.setVisibility(View.VISIBLE);
        }
    }

    /**
     * In read-only mode an empty value becomes DEF_STR so no field looks blank. In edit mode an
     * empty value is skipped, so the hint stays visible and no earlier text is overwritten.
     */
    public void setDataWithReadOnly(TextView view, String text) {
        if (readOnly) {
            if (!TextUtils.isEmpty(text)) {
                view.setText(text);
            } else {
                view.setText(DEF_STR);
            }
        } else {
            if (!TextUtils.isEmpty(text)) view.setText(text);
        }
    }


    @OnClick({R.id.tv_name,R.id.text_custom_headpic,R.id.quota_mgr_renttime, R.id.quota_mgr_jiaoyitime, R.id.quota_mgr_address_iv, R.id.quota_mgr_save_btn, R.id.quota_mgr_bottom_dotel_ll})
    @Override
    public void onClick(View view) {
        // super.onClick runs for every bound view, read-only or not, before the readOnly guard.
        super.onClick(view);

        if (readOnly) return;

        switch (view.getId()) {
            // Tapping either the name or the head image opens the customer list; the choice comes
            // back in onActivityResult under CUSTOMER_MSG.
            case R.id.tv_name:
            case R.id.text_custom_headpic:
                Intent intent = new Intent(this, WeiZhangCustomerListActivity.class);
                startActivityForResult(intent,CUSTOMER_MSG);
                break;
            case R.id.quota_mgr_renttime:   // 修改租期
                onClickRentTime();
                break;
            case R.id.quota_mgr_jiaoyitime:
                // 0 selects the mQuotaMgrJiaoyitime branch in OnDateSelListener, the only type it
                // acts on.
                onSelTradeOrDeadTime(0);
                break;
            case R.id.quota_mgr_address_iv:
                Intent modifyAddressIntent = new Intent(this, SetAddressBaiduMapActivity.class);
                String chehang=mQuotaMgrAddressEdit.getText().toString();
                // The current address text is sent as the "chehang" extra only when it has
                // non-blank content.
                if(!TextUtils.isEmpty(chehang)&&!TextUtils.isEmpty(chehang.trim())){
                    modifyAddressIntent.putExtra("chehang",chehang);
                }
                startActivityForResult(modifyAddressIntent, USED_ADDRESS);
                break;
            case R.id.quota_mgr_save_btn:
                onClickSave();
                break;
        }
    }

    /**
     * Sets mQuotaMgrDaoqitime to the date in mQuotaMgrJiaoyitime plus as many months as the
     * integer in mQuotaMgrRenttime. Calendar.add clamps the day, so a 31st plus 1 month lands on
     * the last day of a 30-day month. If either text cannot be turned into a value, for example
     * before a trade date is picked or when the rent-time text is not a plain integer, the
     * exception is logged and mQuotaMgrDaoqitime keeps its old text.
     */
    public void calcuDaoqiTime() {
        try {
            String timeStr = mQuotaMgrJiaoyitime.getText().toString().trim();
            Date jiaoyiDate = StringUtils.toDateShort(timeStr);
            String monthStr = mQuotaMgrRenttime.getText().toString().trim();
            int rentTime = Integer.parseInt(monthStr);

            Calendar calendar = Calendar.getInstance();
            calendar.setTime(jiaoyiDate);
            calendar.add(Calendar.MONTH, rentTime);

            mQuotaMgrDaoqitime.setText(CommonUtil.getDateStr(calendar.getTime()));
        } catch (Exception ex) {
            LogUtil.e(TAG, ex.getMessage());
        }
    }

    public void onSelTradeOrDeadTime(int type) {
        // The picker opens on today's date, not on the trade time currently shown.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());

        DatePickerDialog datePickerDialog = new DatePickerDialog(mContext, new OnDateSelListener(type),
                calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.show();
    }

    class OnDateSelListener implements DatePickerDialog.OnDateSetListener {

        private int type;

        public OnDateSelListener(int type) {
            this.type = type;
        }

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            if (type == 0) {
                // The deprecated Date constructor takes years since 1900 and a 0-based month,
                // which matches DatePicker's 0-based monthOfYear; for example, month index 0 is
                // January. After setting the text, the method recomputes mQuotaMgrDaoqitime from
                // the new value.
                mQuotaMgrJiaoyitime.setText(CommonUtil.getDateStr(new Date(year - 1900, monthOfYear, dayOfMonth)));
                calcuDaoqiTime();
            }
        }
    }


    // 验证输入
    public boolean checkInput() {
        // The checks run in a fixed order and only the first failure is shown, so an empty name,
        // for example, hides any phone message until the name is filled.
        boolean check = false;

        if (TextUtils.isEmpty(getEntity().rentName)) {
            showBaseToast("请输入租用人姓名");
        } else if (TextUtils.isEmpty(getEntity().rentTel) || getEntity().rentTel.length() != 11) {
            showBaseToast("请输入正确的电话");
        } else if (TextUtils.isEmpty(getEntity().tenancy)) {
            showBaseToast("请选择租期");
        } else if (TextUtils.isEmpty(getEntity().tradeTime)) {
            showBaseToast("请选择交易时间");
        } else if (getEntity().rentPrice <= 0) {
            showBaseToast("请输入价格");
        } else if (TextUtils.isEmpty(getEntity().address)) {
            showBaseToast("请输入位置");
        } else {
            check = true;
        }

        return check;
    }

    // 连接后台保存
    public void onClickSave() {
        // The form is copied into the entity before validation, so even a rejected save leaves the
        // typed values in data. The customer and id fields are not read from views; they keep what
        // the server or onActivityResult put there.
        try {
            getEntity().rentName = mQuotaMgrName.getText().toString().trim();
            getEntity().rentTel = mQuotaMgrTel.getText().toString().trim();
            getEntity().tenancy = mQuotaMgrRenttime.getText().toString().trim();
            getEntity().tradeTime = mQuotaMgrJiaoyitime.getText().toString().trim();
            getEntity().deadLine = mQuotaMgrDaoqitime.getText().toString().trim();
            // An empty or non-numeric price is stored as 0, so checkInput prompts for a price.
            try {
                // Integer.parseInt accepts only whole numbers, so a decimal such as "12.5" also
                // ends up as 0.
                getEntity().rentPrice = Integer.parseInt(mQuotaMgrPrice.getText().toString().trim());
            } catch (NumberFormatException nfe) {
                getEntity().rentPrice = 0;
            }
            getEntity().address = mQuotaMgrAddressEdit.getText().toString().trim();
            getEntity().remark = mQuotaMgrRemark.getText().toString().trim();

            if (checkInput()) {
                doSubmit();
            }
        } catch (Exception ex) {
            // Any unexpected error during copying or validation is only logged, so the tap seems
            // to do nothing.
            LogUtil.e(TAG, ex.getMessage());
        }
    }

    public void doSubmit() {
        // The whole data object is serialized, so every field from the loaded detail and from the
        // customer selection is sent along with the edited ones.
        String dataJson = new Gson().toJson(data);

        showProgressDialog(null);
        APIRequest.post(dataJson, APIURL.QUOTA_MODIFY, new APIRequestListener(this){
            @Override
            public void onSuccess(APIResult result) {
                // Any success callback closes the screen; the result body is not examined.
                closeProgressDialog();
                finish();
            }

            @Override
            public void onGetDataFailed(String msg, int code) {
                closeProgressDialog();
                showBaseToast(msg);
            }
        });
    }

    /**
     * Creates data lazily, so the form and the result callbacks can write into it even when the
     * detail request never succeeded.
     */
    public QuotaPublishEntity getEntity() {
        if (data == null) data = new QuotaPublishEntity();
        return data;
    }

    /**
     * 点击租期
     */
    private void onClickRentTime() {
        // 创建builder
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        String oldMonth = mQuotaMgrRenttime.getText().toString();
        // indexOf returns -1 when the shown text is not one of the choices, such as the initial
        // empty text, and an index of -1 leaves no item checked.
        int index = Arrays.asList(rentTimeArray).indexOf(oldMonth);

        builder.setSingleChoiceItems(rentTimeArray, index, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                // The entity and the view are updated together, so later calls to calcuDaoqiTime
                // and onClickSave see the same term.
                getEntity().tenancy = rentTimeArray[which];
                mQuotaMgrRenttime.setText(getEntity().tenancy);

                dialog.dismiss();

                // The due time is recomputed after the dialog closes, so mQuotaMgrDaoqitime
                // follows the newly chosen term.
                calcuDaoqiTime();
            }
        });

        builder.setTitle("请选择租期");
        builder.show();
    }

    private void initAddress() {
        // Restore preferences
        SharedPreferences prefs = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
        address = prefs.getString("lastAddress", "");
        if (!TextUtils.isEmpty(address)) {
            mQuotaMgrAddressEdit.setText(address);
            //光标设置到最后位置
            Editable etext = mQuotaMgrAddressEdit.getText();
            Selection.setSelection(etext, etext.length());
        } else {
            try {
                if (!TextUtils.isEmpty(AuthManager.instance.getUserInfo().address)) {
                    address = AuthManager.instance.getUserInfo().address;
                    mQuotaMgrAddressEdit.setText(address + " ");
                    Editable editable = mQuotaMgrAddressEdit.getText();
                    Selection.setSelection(editable, editable.length());
                }
            } catch (Exception e) {
                LogUtil.e(TAG, e.getMessage());
            }
        }
    }


    /**
     * Picks what the customer header shows: the image when headpic is set, otherwise the text from
     * StringUtils.getShortNameChinese for the name, and the default drawable when neither yields
     * anything. The image and text views are toggled so that only one of them is visible. The name
     * field is overwritten only when cus_name is non-empty.
     */
    private void setmCustomerInfo(String headpic, String cus_name) {
        if (!TextUtils.isEmpty(headpic)) {
            text_custom_headpic.setVisibility(View.VISIBLE);
            tv_name_head.setVisibility(View.GONE);
            UILAgent.showImage(headpic, text_custom_headpic);
        } else if (!TextUtils.isEmpty(cus_name)) {
            String headTouxiang = StringUtils.getShortNameChinese(cus_name);
            if (!TextUtils.isEmpty(headTouxiang)) {
                text_custom_headpic.setVisibility(View.GONE);
                tv_name_head.setVisibility(View.VISIBLE);
                tv_name_head.setText(headTouxiang);
            } else {
                text_custom_headpic.setVisibility(View.VISIBLE);
                tv_name_head.setVisibility(View.GONE);
                text_custom_headpic.setImageResource(R.drawable.cus_def_touxiang);
            }
        } else {//图片和名字都没有的时候
            text_custom_headpic.setVisibility(View.VISIBLE);
            tv_name_head.setVisibility(View.GONE);
            text_custom_headpic.setImageResource(R.drawable.cus_def_touxiang);
        }

        if (!TextUtils.isEmpty(cus_name)) {
            tv_name.setText(cus_name);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a non-null Intent is acted on; resultCode is not checked.
        switch (requestCode) {
            case USED_ADDRESS://尝试选择所在地址
                if (data != null) {
                    address = data.getStringExtra("used_address");
                    getEntity().address = address;
                    mQuotaMgrAddressEdit.setText(address + "");
                    Editable etext = mQuotaMgrAddressEdit.getText();
                    Selection.setSelection(etext, etext.length());
                }
                break;
            case CUSTOMER_MSG:	//选择一个客户
                if(data!=null){
                    String headpic=data.getStringExtra("headpic");
                    String name=data.getStringExtra("name");
                    int id= data.getIntExtra("id",-1);
                    // A customer id of 0 or less, including the -1 default for a missing extra,
                    // leaves the entity's customer untouched. setmCustomerInfo below still updates
                    // the header from whatever name and image came back. This local id shadows the
                    // order id field.
                    if(id>0) {
                        getEntity().cusId=id;
                        getEntity().cusName=name;
                        getEntity().cusUrl=headpic;
                    }
                    setmCustomerInfo(headpic,name);
                }
                break;
        }

    }

}
