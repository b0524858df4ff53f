/*
 * Fills and reads back the dealer-information section of a customer loan application. The
 * constructor inflates the layout, binds its views into a CusloanUserInfoViewHolder and calls
 * setDataByRoleAndStatus. That method fills the fields from the given CustomerLoan or, when there
 * is none, from the logged-in user. The car model is picked in ModelListActivity, opened for
 * result with REQUEST_CODE_MODEL, and the host Activity must pass the returned Intent to
 * setCarTypeData. The loan product is chosen in a single-choice dialog built from
 * customerLoan.products. The getters and checkUserInfo then supply the current values for
 * submission.
 */
package com.seltanix.activity.cusloan.cusloannew;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.seltanix.R;
import com.seltanix.activity.carsource.ModelListActivity;
import com.seltanix.common.entity.CusloanProductEntity;
import com.seltanix.common.entity.CustomerLoan;
import com.seltanix.common.utils.LogUtil;
import com.seltanix.network.auth.UserInfo;
import com.seltanix.network.auth.cjj.AuthManager;
import com.seltanix.view.widget.cleareditext.ClearEditText;

import java.util.ArrayList;
import java.util.List;

/**
 * 申请车商信息界面处理
 *
 */

public class CusloanUserInfoMananger {

    private static final String TAG = CusloanUserInfoMananger.class.getSimpleName();

    private Context context;
    /**
     * Created once in the constructor. Every view read or write in this class goes through it.
     */
    CusloanUserInfoViewHolder holder;
    private CustomerLoan customerLoan;
    private int role;
    private int isAdmin;

    /**
     * The host Activity has to match this code in its result handling and pass the data to
     * setCarTypeData, or the picked model never reaches this object.
     */
    public static final int REQUEST_CODE_MODEL = 257;
    /**
     * carModel and brand_id come either from the existing loan or from the picker result. brand_id
     * stays 0 until one of them sets it.
     */
    private String carModel;
    private int brand_id;

    /**
     * Kept as a String. The dialog turns the product's numeric id into text with item.id + "".
     */
    private String product_id;
    private String product_name;

    public CusloanUserInfoMananger(Context context, CustomerLoan customerLoan, int isAdmin) {
        this.context = context;
        this.customerLoan = customerLoan;
        this.isAdmin = isAdmin;

        // The holder must exist before setDataByRoleAndStatus runs, because that method writes
        // straight into its views.
        holder = new CusloanUserInfoViewHolder(View.inflate(context, R.layout.cusloan_cheshang_info, null));
        setDataByRoleAndStatus();
    }

    /**
     * 根据权限和状态设置界面
     */
    public void setDataByRoleAndStatus() {

        // Any exception in this block is only logged. Fields set before the failure keep their
        // values, and the remaining steps, including enableInput, are skipped.
        try {
            role = AuthManager.instance.getUserInfo().role;

            if (customerLoan != null) {
                // 车商信息显示
                holder.cusloanApplyNameEdit.setText(customerLoan.applyAgentName);
                holder.cusloanApplyPhoneEdit.setText(customerLoan.applyAgentTel);
                holder.mCusloanApplyIdentityIdEdit.setText(customerLoan.identityId);

                holder.mCusloanApplyCarTypeRl.setVisibility(View.VISIBLE);
                // The click casts context to Activity, so this class must be built with an
                // Activity for the model picker to open.
                holder.mCusloanApplyCartypeTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((Activity) context).startActivityForResult(new Intent(context, ModelListActivity.class), REQUEST_CODE_MODEL);
                    }
                });

                // The brand id is copied only together with a non-empty model name, so a loan
                // without a model leaves brand_id at 0.
                if (!TextUtils.isEmpty(customerLoan.carModel)) {
                    holder.mCusloanApplyCartypeTv.setText(customerLoan.carModel);
                    carModel = customerLoan.carModel;
                    brand_id = customerLoan.carBrandId;
                }

                if (!TextUtils.isEmpty(customerLoan.failReason)) {
                    holder.cusloanCheckFailReasonRl.setVisibility(View.VISIBLE);
                    holder.cusloanCheckFailReasonTv.setText(customerLoan.failReason);
                }

                // Name and id are copied as a pair, so getProductName and getProductId agree with
                // the text shown.
                if (!TextUtils.isEmpty(customerLoan.product_name)) {
                    product_name = customerLoan.product_name;
                    product_id = customerLoan.product_id;

                    holder.cusloan_apply_prodcut_tv.setText(customerLoan.product_name);
                }

                holder.cusloan_apply_prodcut_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showSelectProducDialog();
                    }
                });

                String cusNameStr;
                // Empty customer name and phone show the placeholder "- - - -" instead of a blank
                // label.
                if (TextUtils.isEmpty(customerLoan.name)){
                    cusNameStr = "- - - -";
                }else {
                    cusNameStr = customerLoan.name;
                }
                holder.cusloan_apply_cusname_tv.setText(cusNameStr);

                String cusTelStr;
                if (TextUtils.isEmpty(customerLoan.tel)){
                    cusTelStr = "- - - -";
                }else {
                    cusTelStr = customerLoan.tel;
                }
                holder.cusloan_apply_custel_tv.setText(cusTelStr);

            } else {
                // With no existing loan, the dealer name and phone are prefilled from the
                // logged-in user's account.
                UserInfo userInfo = AuthManager.instance.getUserInfo();
                holder.cusloanApplyNameEdit.setText(userInfo.name);
                holder.cusloanApplyPhoneEdit.setText(userInfo.tel);

            }
            // enableInput copies the loan's three dealer values into the inputs again and then
            // makes all three editable.
            enableInput(true);
        } catch (Exception e) {
            LogUtil.e(TAG, e.getMessage());
        }
    }

    /**
     * Names are listed in the same order as customerLoan.products, so a dialog position maps
     * directly back to a product. Returns null when the list is null or empty.
     */
    private String[] getProductNames() {
        String names[] = null;
        if (customerLoan.products != null && customerLoan.products.size() > 0) {
            List<String> nameList = new ArrayList();
            for (int i = 0; i < customerLoan.products.size(); i++) {
                CusloanProductEntity item = customerLoan.products.get(i);
                nameList.add(item.name);
            }
            names = nameList.toArray(new String[nameList.size()]);
        }
        return names;
    }

    /**
     * Returns the index of the first product whose name equals product_name, or 0 when nothing
     * matches or no name is set. For example, with products [A, B] and product_name "B" the result
     * is 1, but with product_name "C" it is 0.
     */
    private int getSelectedIndex() {
        int selectedIndex = 0;
        for (int i = 0; customerLoan.products != null && i < customerLoan.products.size(); i++) {
            CusloanProductEntity item  = customerLoan.products.get(i);
            if (product_name != null && product_name.equals(item.name)) {
                selectedIndex = i;
                break;
            }
        }
        return selectedIndex;
    }

    /*
    选择分期贷产品，点击了弹出dialog
     */
    private void showSelectProducDialog() {

        // Does nothing when there is no loan, because the product list is read from it.
        if (customerLoan != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            String[] names = getProductNames();

            int selectedIndex = getSelectedIndex();

            builder.setSingleChoiceItems(names, selectedIndex, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // which is a position in the names array, and that array was built from
                    // products in the same order.
                    CusloanProductEntity item = customerLoan.products.get(which);
                    product_name  = item.name;
                    product_id = item.id + "";

                    holder.cusloan_apply_prodcut_tv.setText(item.name);
                    dialog.dismiss();
                }
            });
            builder.setTitle("请选择分期贷产品");
            builder.show();
        }
    }

    /**
     * A null Intent leaves the model unchanged. For a result with brandsName "X", seriesName "Y"
     * and modelsName "Z", carModel becomes "X Y Z".
     */
    public void setCarTypeData(Intent data) {
        if (data != null) {
            String brands_name = data.getStringExtra("brandsName");
            String bid = data.getStringExtra("brandsId");

            try {
                // A null or non-numeric id throws here. The toast reports it, brand_id keeps its
                // previous value, and the model text is still updated.
                brand_id = Integer.parseInt(bid);
            } catch (Exception e) {
                Toast.makeText(context, "车型id转化出错", Toast.LENGTH_SHORT).show();
            }

            String series_name = data.getStringExtra("seriesName");
            String models_name = data.getStringExtra("modelsName");

            carModel = brands_name + " " + series_name + " " + models_name;

            holder.mCusloanApplyCartypeTv.setText(carModel);
        }
    }

    /**
     * 设置是否允许输入
     */
    public void enableInput(boolean isEnable) {

        // Each call rewrites the three inputs from the loan, so anything the user typed into them
        // is replaced.
        if (customerLoan != null) {
            holder.cusloanApplyNameEdit.setText(customerLoan.applyAgentName);
            holder.cusloanApplyPhoneEdit.setText(customerLoan.applyAgentTel);
            holder.mCusloanApplyIdentityIdEdit.setText(customerLoan.identityId);
        }

        // The focusable, touch-focus and cursor flags are set together so that a disabled field
        // neither takes focus nor shows a caret.
        holder.cusloanApplyNameEdit.setFocusable(isEnable);
        holder.cusloanApplyNameEdit.setFocusableInTouchMode(isEnable);
        holder.cusloanApplyNameEdit.setCursorVisible(isEnable);

        holder.cusloanApplyPhoneEdit.setFocusable(isEnable);
        holder.cusloanApplyPhoneEdit.setFocusableInTouchMode(isEnable);
        holder.cusloanApplyPhoneEdit.setCursorVisible(isEnable);

        holder.mCusloanApplyIdentityIdEdit.setFocusable(isEnable);
        holder.mCusloanApplyIdentityIdEdit.setFocusableInTouchMode(isEnable);
        holder.mCusloanApplyIdentityIdEdit.setCursorVisible(isEnable);
    }

    public int getCarBrandId() {
        return brand_id;
    }

    public String getCarModel() {
        return carModel;
    }

    public String getProductName() {
        return product_name;
    }

    public String getProductId() {
        return product_id;
    }

    /**
     * The three input getters trim their text, so input made only of spaces counts as empty in
     * checkUserInfo.
     */
    public String getApplyName() {
        return holder.cusloanApplyNameEdit.getText().toString().trim();
    }

    public String getApplyTel() {
        return holder.cusloanApplyPhoneEdit.getText().toString().trim();
    }

    public String getApplyAgentIdentityId() {
        return holder.mCusloanApplyIdentityIdEdit.getText().toString().trim();
    }

    /**
     * Checks name, then phone, then identity id, and shows a toast only for the first empty one.
     * It returns true only when all three are non-empty after trimming.
     */
    public boolean checkUserInfo() {

        if (TextUtils.isEmpty(getApplyName())) {
            showBaseToast("请输入车商姓名");
            return false;
        } else if (TextUtils.isEmpty(getApplyTel())) {
            showBaseToast("请输入车商电话");
            return false;
        } else if (TextUtils.isEmpty(getApplyAgentIdentityId())) {
            showBaseToast("请输入车行信息");
            return false;
        } else {
            return true;
        }
    }

    public void showBaseToast(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    static class CusloanUserInfoViewHolder {
        @Bind(R.id.cusloan_check_fail_reason_tv)
        public TextView cusloanCheckFailReasonTv;
        @Bind(R.id.cusloan_check_fail_reason_rl)
        public LinearLayout cusloanCheckFailReasonRl;
        @Bind(R.id.cusloan_apply_name_edit)
        public ClearEditText cusloanApplyNameEdit;
        @Bind(R.id.cusloan_apply_phone_edit)
        public ClearEditText cusloanApplyPhoneEdit;
        @Bind(R.id.cusloan_apply_identityId_edit)
        public ClearEditText mCusloanApplyIdentityIdEdit;
        @Bind(R.id.cusloan_apply_cartype_rl)
        public RelativeLayout mCusloanApplyCarTypeRl;
        @Bind(R.id.cusloan_apply_cartype_tv)
        public TextView mCusloanApplyCartypeTv;
        @Bind(R.id.apply_jingjiren_info_ll)
        public View apply_jingjiren_info_ll;

        @Bind(R.id.cusloan_apply_cusname_tv)
        public TextView cusloan_apply_cusname_tv;

        @Bind(R.id.cusloan_apply_custel_tv)
        public TextView cusloan_apply_custel_tv;
        @Bind(R.id.cusloan_apply_prodcut_tv)
        public TextView cusloan_apply_prodcut_tv;

        public View view;

        CusloanUserInfoViewHolder(View view) {
            // The views are bound before the root is stored, so every annotated field is already
            // set when the constructor returns.
            ButterKnife.bind(this, view);
            this.view = view;
        }
    }
}
