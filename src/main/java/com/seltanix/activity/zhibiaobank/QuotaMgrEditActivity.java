/*
 * Edits one quota listing. loadViewLayout binds the views, reads a listing id and a type flag from
 * the launching intent, and fetches the listing, whose fields setData copies into the form. Clicks
 * open pickers for rent term and status, or start address and customer screens whose results come
 * back through onActivityResult and are written into the entity held in data. Saving copies the
 * form into that same entity, turns the status label into a code, sometimes only after a confirm
 * dialog, and posts the whole entity as JSON. getEntity creates that entity whenever it is still
 * null.
 */
package com.seltanix.activity.zhibiaobank;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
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
import com.seltanix.common.utils.LogUtil;
import com.seltanix.common.utils.StringUtils;
import com.seltanix.network.api.APIRequest;
import com.seltanix.network.api.APIRequestListener;
import com.seltanix.network.api.APIResult;
import com.seltanix.view.widget.MyDialog;
import com.seltanix.view.widget.cleareditext.ClearEditText;
import com.seltanix.view.widget.imagecachev2.GlideUtil;
import com.seltanix.view.widget.imagecachev2.UILAgent;
import com.google.gson.Gson;

import java.util.Arrays;

/**
 * 指标银行-编辑指标
 */
public class QuotaMgrEditActivity extends BaseMVPActivity {

    private static final String TAG = QuotaMgrEditActivity.class.getSimpleName();

    @Bind(R.id.quota_mgr_name)
    ClearEditText mQuotaMgrName;

    @Bind(R.id.quota_mgr_tel)
    ClearEditText mQuotaMgrTel;

    @Bind(R.id.quota_mgr_code)
    TextView mQuotaMgrCode;

    @Bind(R.id.quota_mgr_renttime)
    TextView mQuotaMgrRenttime;

    @Bind(R.id.quota_mgr_price)
    ClearEditText mQuotaMgrPrice;

    @Bind(R.id.quota_mgr_address_tip)
    TextView mQuotaMgrAddressTip;

    @Bind(R.id.quota_mgr_address_iv)
    ImageView mQuotaMgrAddressIv;

    @Bind(R.id.quota_mgr_address_edit)
    ClearEditText mQuotaMgrAddressEdit;

    @Bind(R.id.quota_mgr_remark)
    ClearEditText mQuotaMgrRemark;

    @Bind(R.id.quota_edit_btn)
    Button mQuotaEditSaveBtn;

    @Bind(R.id.text_custom_headpic)
    ImageView text_custom_headpic;

    @Bind(R.id.tv_name_head)
    TextView tv_name_head;

    @Bind(R.id.tv_name)
    ClearEditText tv_name;

    @Bind(R.id.quota_mgr_order_status)
    TextView mQuotaMgrOrderStatus;

    /**
     * Last address returned by the map picker; the same value is also copied into the entity and
     * the address field.
     */
    private String address;

    /**
     * Request code for the map address picker; onActivityResult matches on it.
     */
    private static final int USED_ADDRESS = 302;
    /**
     * Rent-term labels loaded in loadViewLayout; the picker stores the chosen label itself as
     * tenancy, not its position.
     */
    private String[] rentTimeArray;
    private MyDialog myDialog;
    /**
     * Listing being edited, filled by the detail request and then changed in place by the form;
     * doSubmit serialises this object, so any field the form never touches is sent back as
     * fetched.
     */
    public QuotaPublishEntity data;

    public final static String PREFS_NAME = "MyPrefsFile";
    /**
     * Request code for the customer list; onActivityResult reads the chosen customer's picture,
     * name and id under it.
     */
    public static final int CUSTOMER_MSG = 303;

    /**
     * Listing id from the intent, 0 when the extra is absent; it is passed unchanged to the detail
     * request URL.
     */
    private long id;
    /**
     * Intent flag choosing the status labels: 0, which is also the default, offers 已出租, and any
     * other value offers 已租到.
     */
    private int type;


    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_quota_mgr_edit);
        // Binding must follow setContentView, because the binder finds views in the inflated
        // layout, and must come before initData, whose callback writes into those views.
        ButterKnife.bind(this);

        id = getIntent().getLongExtra("id", 0);
        type = getIntent().getIntExtra("type", 0);

        setTitleBarView(false, "编辑指标", null, null);

        rentTimeArray = getResources().getStringArray(R.array.quota_rent_time);

        // The request is asynchronous, so the form stays as laid out until the callback runs
        // setData.
        initData();

        myDialog = new MyDialog(mContext);
    }

    public void initData() {

        showProgressDialog(null);

        // 获取我的指标详情
        APIRequest.get(APIURL.getMineQuotaDetail(id), new APIRequestListener(this) {
            @Override
            public void onSuccess(APIResult result) {
                closeProgressDialog();

                // A finishing activity skips filling its views; a null result leaves the form
                // unfilled with no message.
                if (result == null || isFinishing()) return;

                // A null outcome here is handled by setData, which closes the screen.
                data = result.getObj(QuotaPublishEntity.class);

                setData();
            }

            @Override
            public void onGetDataFailed(String msg, int errorCode) {
                closeProgressDialog();

                showBaseToast(msg);
            }
        });
    }

    /**
     * 界面赋值
     */
    public void setData() {

        // Without an entity there is nothing to edit, so the screen shows a message and closes.
        if (data == null) {
            showBaseToast("数据为空");
            finish();
            return;
        }

        // Each field is set only for a non-empty server value, so otherwise the layout's own text
        // stays.
        if (!TextUtils.isEmpty(data.name)) mQuotaMgrName.setText(data.name);

        if (!TextUtils.isEmpty(data.tel)) mQuotaMgrTel.setText(data.tel);

        if (!TextUtils.isEmpty(data.code)) mQuotaMgrCode.setText(data.code);

        if (!TextUtils.isEmpty(data.tenancy)) mQuotaMgrRenttime.setText(data.tenancy);

        // A price of 0 or less leaves the field empty; a price of 1500 is shown as "1500".
        if (data.rentPrice > 0) mQuotaMgrPrice.setText(data.rentPrice + "");

        if (!TextUtils.isEmpty(data.address)) mQuotaMgrAddressEdit.setText(data.address);

        if (!TextUtils.isEmpty(data.remark)) mQuotaMgrRemark.setText(data.remark);

        if (!TextUtils.isEmpty(data.cusName)) tv_name.setText(data.cusName);

        // Codes "0" and "1" become the labels 关闭 and 开启; any other code, such as "2", keeps the
        // label from the layout.
        if ("0".equals(data.status)) mQuotaMgrOrderStatus.setText("关闭");
        else if ("1".equals(data.status)) mQuotaMgrOrderStatus.setText("开启");

        // 客户头像
        if (!TextUtils.isEmpty(data.cusUrl)) GlideUtil.showHeadImg(mContext, data.cusUrl, text_custom_headpic);

    }

    /**
     * Label lists for the status picker; a label's position is not its status code (开启 is index 0
     * but code "1"), and checkStatusChanged does the mapping.
     */
    private String[] statusList = new String[]{"开启", "关闭", "已出租"};
    private String[] statusList2 = new String[]{"开启", "关闭", "已租到"};

    @OnClick({R.id.quota_mgr_renttime, R.id.quota_mgr_address_iv, R.id.quota_edit_btn, R.id.text_custom_headpic, R.id.tv_name, R.id.quota_mgr_order_status})
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // The name and the avatar both open the customer list, whose result returns under
            // CUSTOMER_MSG.
            case R.id.tv_name:// 选择客户
            case R.id.text_custom_headpic:
                Intent intent = new Intent(this, WeiZhangCustomerListActivity.class);
                startActivityForResult(intent, CUSTOMER_MSG);
                break;
            case R.id.quota_mgr_renttime:
                onClickRentTime();
                break;
            case R.id.quota_mgr_address_iv:
                Intent modifyAddressIntent = new Intent(this, SetAddressBaiduMapActivity.class);
                String chehang = mQuotaMgrAddressEdit.getText().toString();
                // The address text goes to the map screen only when it is non-blank, so a value of
                // "   " is not sent.
                if (!TextUtils.isEmpty(chehang) && !TextUtils.isEmpty(chehang.trim()))
                    modifyAddressIntent.putExtra("chehang", chehang);
                startActivityForResult(modifyAddressIntent, USED_ADDRESS);
                break;
            case R.id.quota_edit_btn:
                onClickPublish();
                break;
            case R.id.quota_mgr_bottom_dotel_ll:
                if (!TextUtils.isEmpty(data.rentTel))
                    NavigationHelper.makecall(mContext, data.rentTel);
                break;
            case R.id.quota_mgr_order_status:
                // type is the intent flag, not data.type.
                if (type == 0) onSelOrderStatus(statusList);
                else onSelOrderStatus(statusList2);
                break;
        }
    }

    private void onSelOrderStatus(final String[] statusArray) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final String oldStatus = mQuotaMgrOrderStatus.getText().toString();
        // indexOf gives -1 when the current label is not in the list, for example the layout's
        // default text, and -1 opens the dialog with no item checked.
        int index = Arrays.asList(statusArray).indexOf(oldStatus);
        builder.setSingleChoiceItems(statusArray, index, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only the label changes here; the status code is derived from it when saving.
                mQuotaMgrOrderStatus.setText(statusArray[which]);
                dialog.dismiss();
            }
        });
        builder.setTitle("状态选择");
        builder.show();
    }

    /**
     * 点击发布
     */
    public void onClickPublish() {

        try {
            // getEntity creates an entity if the fetch never produced one, so a save after a
            // failed load still has an object to fill.
            getEntity().name = mQuotaMgrName.getText().toString().trim();
            getEntity().tel = mQuotaMgrTel.getText().toString().trim();
            getEntity().tenancy = mQuotaMgrRenttime.getText().toString().trim();
            // An empty or non-numeric price throws NumberFormatException here. The catch logs it and
            // tells the user, so the address and remark are not copied and nothing is submitted.
            getEntity().rentPrice = Integer.parseInt(mQuotaMgrPrice.getText().toString().trim());
            getEntity().address = mQuotaMgrAddressEdit.getText().toString().trim();
            getEntity().remark = mQuotaMgrRemark.getText().toString().trim();

            // Reached only when every field above was read without an exception; it sets the
            // status code and submits, possibly after a dialog.
            checkStatusChanged();// 检测状态变更

        } catch (NumberFormatException e) {
            LogUtil.e(TAG, e.getMessage());
            showBaseToast("请输入正确的价格");
        } catch (Exception e) {
            // Any other exception is only logged, with no message shown.
            LogUtil.e(TAG, e.getMessage());
        }
    }

    /**
     * 检测状态变更
     */
    private void checkStatusChanged() {

        // The label is read back from the view, so the status chosen in the picker, or the one set
        // by setData, decides the code.
        String status = mQuotaMgrOrderStatus.getText().toString().trim();
        if ("关闭".equals(status)) {
            myDialog.toShow();
            myDialog.setMessage(getResources().getString(R.string.quota_chuzu_close_tip));
            // data.type is compared as a string; "0" picks the renting-out wording, and any other
            // value, including null, picks the seeking wording.
            if ("0".equals(data.type)) myDialog.setButtonName("残忍关闭", "继续出租");
            else myDialog.setButtonName("残忍关闭", "继续求租");
            myDialog.showTwoBtn();

            // Both dialog callbacks submit: this one sets status "0", and the other sets "1" and
            // switches the label back to 开启, so doSubmit's success check takes its plain finish
            // branch.
            myDialog.onEdit(new MyDialog.DialogEditListener() {
                @Override
                public void onEitdClick(View v) {
                    myDialog.dismiss();

                    getEntity().status = "0";
                    doSubmit();
                }
            });

            myDialog.OnSure(new MyDialog.DialogSureListener() {
                @Override
                public void OnSureClick(View v) {
                    myDialog.dismiss();

                    getEntity().status = "1";
                    mQuotaMgrOrderStatus.setText("开启");
                    doSubmit();

                }
            });
        } else {
            // 已出租 and 已租到 both become "2"; a label matching none of these leaves the fetched
            // status code untouched.
            if ("已租到".equals(status) || "已出租".equals(status)) {// 状态变更后为"已出租"或"已租到"：2
                getEntity().status = "2";
            } else if ("开启".equals(status)) {// 开启：1
                getEntity().status = "1";
            }
            doSubmit();
        }
    }


    /**
     * 执行上传
     */
    public void doSubmit() {

        // The JSON is captured before the request starts, so form changes made while it runs are
        // not included.
        String dataJson = new Gson().toJson(data);

        showProgressDialog(null);

        APIRequest.post(dataJson, APIURL.QUOTA_MODIFY, new APIRequestListener(this) {
            @Override
            public void onSuccess(APIResult result) {
                closeProgressDialog();

                // 显示弹窗
                String status = mQuotaMgrOrderStatus.getText().toString().trim();
                if ("已出租".equals(status) || "已租到".equals(status)) {
                    myDialog.toShow();
                    if ("已出租".equals(status))
                        myDialog.setMessage(getResources().getString(R.string.quota_chuzu_success_tip));
                    else
                        myDialog.setMessage(getResources().getString(R.string.quota_qiuzu_success_tip));
                    myDialog.setButtonName("取消", "完善信息");
                    myDialog.showTwoBtn();

                    myDialog.OnSure(new MyDialog.DialogSureListener() {
                        @Override
                        public void OnSureClick(View v) {
                            // The activity finishes, and goQuotaMgr then opens the management page
                            // for this listing and calls finish again.
                            finish();
                            goQuotaMgr();
                        }
                    });
                    myDialog.onEdit(new MyDialog.DialogEditListener() {
                        @Override
                        public void onEitdClick(View v) {
                            finish();
                        }
                    });
                } else {
                    finish();
                }
            }

            @Override
            public void onGetDataFailed(String msg, int errorCode) {
                closeProgressDialog();

                showBaseToast(msg);
            }
        });
    }

    /**
     * 跳转到指标管理页
     */
    public void goQuotaMgr() {
        Intent intent = new Intent(QuotaMgrEditActivity.this, QuotaMgrActivity.class);
        // data.id and data.type are read here, and parseInt requires data.type to be a decimal
        // string: "1" becomes 1, while a non-numeric or null value throws.
        intent.putExtra("id", data.id);
        intent.putExtra("readOnly", false);
        intent.putExtra("type", Integer.parseInt(data.type));
        startActivity(intent);
        finish();
    }

    /**
     * 获取实体，为空时新建
     */
    public QuotaPublishEntity getEntity() {
        // Creates the entity on first use so form writes never hit null; every later read of data
        // sees the same object.
        if (data == null) data = new QuotaPublishEntity();
        return data;
    }

    private void onClickRentTime() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final String oldMonth = mQuotaMgrRenttime.getText().toString();
        // As in the status picker, an unmatched current label gives -1 and no preselected item.
        int index = Arrays.asList(rentTimeArray).indexOf(oldMonth);
        builder.setSingleChoiceItems(rentTimeArray, index, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The chosen label is written to the entity first and then shown from it, so the
                // view and tenancy hold the same text.
                getEntity().tenancy = rentTimeArray[which];
                mQuotaMgrRenttime.setText(data.tenancy);
                dialog.dismiss();
            }
        });
        builder.setTitle("请选择租期");
        builder.show();
    }

    /**
     * ---------------------------------选择客户------------------------------------------
     */

    private void setmCustomerInfo(String headpic, String cus_name) {
        // A picture URL takes priority; without one, a short form of the name is shown as a text
        // avatar, and the default image is used when neither is available.
        if (!TextUtils.isEmpty(headpic)) {
            text_custom_headpic.setVisibility(View.VISIBLE);
            tv_name_head.setVisibility(View.GONE);
            // 显示客户头像
            UILAgent.showImage(headpic, text_custom_headpic);
        } else {
            if (!TextUtils.isEmpty(cus_name)) {
                // An empty result from getShortNameChinese sends the code to the default image
                // instead of a blank text avatar.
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

            } else {
                text_custom_headpic.setVisibility(View.VISIBLE);
                tv_name_head.setVisibility(View.GONE);
                text_custom_headpic.setImageResource(R.drawable.cus_def_touxiang);
            }
        }

        // An empty name leaves the name already shown in place.
        if (!TextUtils.isEmpty(cus_name)) {
            tv_name.setText(cus_name);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Inside this method, data is the returned Intent and hides the field, which is why the
        // entity is reached through getEntity.
        switch (requestCode) {
            case USED_ADDRESS:
                // A null Intent leaves the address field and the entity unchanged.
                if (data != null) {
                    address = data.getStringExtra("used_address");
                    getEntity().address = address;
                    mQuotaMgrAddressEdit.setText("" + address);

                    Editable etext = mQuotaMgrAddressEdit.getText();
                    // The cursor moves to the end of the new text, so further typing continues
                    // after the picked address.
                    Selection.setSelection(etext, etext.length());
                }
                break;

            case CUSTOMER_MSG:
                if (data != null) {
                    String headpic = data.getStringExtra("headpic");
                    String name = data.getStringExtra("name");
                    int id = data.getIntExtra("id", -1);

                    // Only a positive id updates the entity; with the default of -1 the picture
                    // and name are still shown below but are not saved.
                    if (id > 0) {
                        getEntity().cusId = id;
                        getEntity().cusName = name;
                        getEntity().cusUrl = headpic;
                    }

                    setmCustomerInfo(headpic, name);
                }
                break;
        }
    }
}
