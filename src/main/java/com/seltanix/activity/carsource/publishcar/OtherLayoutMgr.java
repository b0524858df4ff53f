/*
 * Builds and runs the "other info" part of a car-publishing screen: wholesale price,
 * annual-inspection and insurance expiry dates, an optional owner phone, and a growing row of
 * linked customers. The constructor inflates the layout through ViewHolder, and setData then fills
 * it from an Origin that the manager keeps and edits in place. Tapping a customer slot records it
 * in curCustomerLayout and starts a customer picker for a result. The host must pass the returned
 * Intent to setCustomerData, which fills that slot and appends a fresh blank one. The date dialogs
 * write straight into origin, and checkOtherInfo validates the price and copies it and the phone
 * into origin before submit.
 */
package com.seltanix.activity.carsource.publishcar;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.seltanix.R;
import com.seltanix.activity.weizhangcheck.WeiZhangCustomerListActivity;
import com.seltanix.common.constants.OperationType;
import com.seltanix.common.entity.AddcarCustomer;
import com.seltanix.common.entity.Origin;
import com.seltanix.common.utils.LogUtil;
import com.seltanix.common.utils.StringUtils;
import com.seltanix.network.auth.cjj.AuthManager;
import com.seltanix.view.widget.CircleImageView;
import com.seltanix.view.widget.MyAlertDialog;
import com.seltanix.view.widget.imagecachev2.UILAgent;
import com.seltanix.view.widget.wheelview.JudgeDate;
import com.seltanix.view.widget.wheelview.ScreenInfo;
import com.seltanix.view.widget.wheelview.WheelMain;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class OtherLayoutMgr implements View.OnClickListener {

    private static final String TAG = OtherLayoutMgr.class.getSimpleName();
    private ViewHolder viewHolder;
    private FragmentActivity activity;

    /**
     * Parses the unpadded year-month-day string that both date dialogs build for today.
     */
    DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * The record being edited, set by setData and changed in place by the customer, date and
     * validation paths, so setData has to run before any of them.
     */
    private Origin origin;

    private View curCustomerLayout; //跳转到选择客户前点击的布局

    /**
     * The view is inflated at once, but origin stays null until setData is called.
     */
    public OtherLayoutMgr(FragmentActivity activity) {
        this.activity = activity;
        initView();
    }

    /**
     * 获取根布局
     */
    public View getView() {
        return viewHolder.rootView;
    }

    /**
     * 装配数据
     */
    public void setData(@NonNull Origin temp, OperationType operationType) {
        this.origin = temp;
        // Publishing starts with one blank customer slot. Editing first restores the saved price,
        // dates and customers, then appends one blank slot after them.
        if (operationType == OperationType.PUBLISH) {
            // 添加默认一个选择客户布局
            addNewCustomerLayout();
        } else {
            // The price is shown only when it is positive and dispatchable is 1. Otherwise the
            // field stays empty, which checkOtherInfo later reads as 0.
            if (origin.batch_price > 0 && origin.dispatchable == 1) {
                viewHolder.mAddcarBatchpriceEdit.setText("" + StringUtils.yuan2wy(origin.batch_price));
            }

            if (!TextUtils.isEmpty(origin.annual_inspection)) {
                viewHolder.mAddcarYearcheckTv.setText(origin.annual_inspection);
            }

            if (!TextUtils.isEmpty(origin.lnsurance_expires)) {
                viewHolder.mAddcarBaoxianTv.setText(origin.lnsurance_expires);
            }

            initAddCustomer();

            addNewCustomerLayout();
        }
    }

    private void initView() {
        // Inflated without a parent; callers attach getView() to their own hierarchy.
        viewHolder = new ViewHolder(activity.getLayoutInflater().inflate(R.layout.addcar_other_layout, null, false));
        String tip = activity.getString(R.string.addcar_custip);
        // The tip resource is parsed as HTML so that its markup renders as styled text.
        viewHolder.mAddcarCsutomerTip2.setText(Html.fromHtml(tip));
        viewHolder.mAddcarYearcheckRl.setOnClickListener(this);
        viewHolder.mAddcarBaoxianRl.setOnClickListener(this);

        // The phone row is shown only for users whose is_kefu is 1, and checkOtherInfo reads the
        // phone under the same check.
        if (AuthManager.instance.getUserInfo().is_kefu == 1) {
            viewHolder.mAddcarPublishtoLl.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 添加一个 添加客户布局
     */
    private void addNewCustomerLayout() {
        // Each call appends one untagged slot, so setOneCustomerInfo treats it as new when a
        // customer is later chosen into it.
        final View customerItem = View.inflate(activity, R.layout.addcar_customer_layout, null);

        final CircleImageView headIv = (CircleImageView) customerItem.findViewById(R.id.addcar_customer_headpic_iv);
        final TextView firstNameTv = (TextView) customerItem.findViewById(R.id.addcar_customer_firstname_tv);
        TextView nameTv = (TextView) customerItem.findViewById(R.id.addcar_customer_name_tv);
        View headFrame = customerItem.findViewById(R.id.addcar_customer_head_frame);
        headFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                curCustomerLayout = customerItem;
                onClickAddCustomer();
            }
        });
        viewHolder.mAddcarCustomerParentLl.addView(customerItem);
    }

    /**
     * 初始化添加客户的布局
     */
    private void initAddCustomer() {
        // Saved customers are shown from the Origin list. Their ids are not added to custom_ids
        // here, and isUserClick false stops each one from appending an extra blank slot.
        if (origin.customers != null && origin.customers.size() > 0) {
            for (int i = 0; i < origin.customers.size(); i++) {
                final AddcarCustomer dataItem = origin.customers.get(i);
                final View customerItem = View.inflate(activity, R.layout.addcar_customer_layout, null);
                setOneCustomerInfo(customerItem, dataItem, false);
                viewHolder.mAddcarCustomerParentLl.addView(customerItem);
            }
        }
    }

    /**
     * Fills one slot with a customer and keeps origin.custom_ids in step. A tagged slot is being
     * replaced, so the old id's entry is overwritten in place, or nothing changes if that id is
     * absent. An untagged slot picked by the user is the trailing blank one, so its id is appended
     * and a new blank slot follows it. For example, with custom_ids ["5"], re-picking the slot
     * tagged 5 as customer 8 gives ["8"].
     */
    private void setOneCustomerInfo(final View customerItem, AddcarCustomer dataItem, boolean isUserClick) {
        if (customerItem.getTag() != null) {
            // 先更新 origin.custom_ids
            AddcarCustomer oldTag = (AddcarCustomer) customerItem.getTag();
            String id = oldTag.id;
            int index = origin.custom_ids.indexOf(id);
            if (index >= 0) {
                origin.custom_ids.set(index, dataItem.id);
            }
        } else {
            // 先更新 origin.custom_ids
            if (isUserClick) {
                // On this path setCustomerData has already created custom_ids if it was null.
                origin.custom_ids.add(dataItem.id);
                addNewCustomerLayout();
            }
        }
        // The tag holds the customer now shown and marks the slot as filled for any later
        // replacement.
        customerItem.setTag(dataItem);

        final CircleImageView headIv = (CircleImageView) customerItem.findViewById(R.id.addcar_customer_headpic_iv);
        final TextView firstNameTv = (TextView) customerItem.findViewById(R.id.addcar_customer_firstname_tv);
        TextView nameTv = (TextView) customerItem.findViewById(R.id.addcar_customer_name_tv);
        View headFrame = customerItem.findViewById(R.id.addcar_customer_head_frame);

        // Avatar order: the image URL first, else the short form of the name from
        // getShortNameChinese, else the default picture.
        if (!TextUtils.isEmpty(dataItem.custom_image_url)) {
            headIv.setVisibility(View.VISIBLE);
            firstNameTv.setVisibility(View.GONE);
            UILAgent.showImage(dataItem.custom_image_url, headIv);
        } else if (!TextUtils.isEmpty(dataItem.name)) {
            String headTouxiang = StringUtils.getShortNameChinese(dataItem.name);
            if (!TextUtils.isEmpty(headTouxiang)) {
                headIv.setVisibility(View.GONE);
                firstNameTv.setVisibility(View.VISIBLE);
                firstNameTv.setText(headTouxiang);
            } else {
                headIv.setVisibility(View.VISIBLE);
                firstNameTv.setVisibility(View.GONE);
                headIv.setImageResource(R.drawable.cus_def_touxiang);
            }
        } else {
            headIv.setVisibility(View.VISIBLE);
            firstNameTv.setVisibility(View.GONE);
            headIv.setImageResource(R.drawable.cus_def_touxiang);
        }

        // An empty name leaves whatever text the slot already showed.
        if (!TextUtils.isEmpty(dataItem.name)) {
            nameTv.setText(dataItem.name);
        }

        // Replaces the listener the slot got while blank; it still points at this same slot.
        headFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                curCustomerLayout = customerItem;
                onClickAddCustomer();
            }
        });
    }

    /**
     * 添加客户
     */
    private void onClickAddCustomer() {
        Intent intent = new Intent(activity, WeiZhangCustomerListActivity.class);
        // Request code 1. The host has to route the result to setCustomerData with the returned
        // Intent.
        activity.startActivityForResult(intent, 1);
    }

    /**
     * 选择完客户后的数据回填
     */
    public void setCustomerData(Intent data) {
        // Results are ignored when no slot was tapped. A null Intent, a missing id (default -1) or
        // an id of 0 is ignored as well.
        if (curCustomerLayout == null) return;

        if (data != null) {
            String headpic = data.getStringExtra("headpic");
            String name = data.getStringExtra("name");
            int id = data.getIntExtra("id", -1);
            if (id > 0) {
                if (origin.custom_ids == null) {
                    origin.custom_ids = new ArrayList<>();
                }

                // Ids are kept as strings, so the int is turned into text before the duplicate
                // check; for example, id 42 is looked up as "42".
                if (origin.custom_ids.contains("" + id)) {
                    Toast.makeText(activity, "已经添加所选客户", Toast.LENGTH_SHORT).show();
                } else {
                    setOneCustomerInfo(curCustomerLayout, new AddcarCustomer("" + id, headpic, name), true);
                }
            }
        }
    }

    /**
     * 年检日期选择框
     */
    private void onSelectyearCheck() {
        // Today's date is formatted without zero padding, parsed back with dateFormat and used as
        // the wheel's start date. If the check or parse fails, c still holds the current time.
        final Calendar calendar = Calendar.getInstance();
        // 时间选择器
        View outerView = LayoutInflater.from(activity).inflate(R.layout.timepicker,
                null);
        ScreenInfo screenInfo = new ScreenInfo(activity);
        final WheelMain wheelMain = new WheelMain(outerView);
        wheelMain.screenheight = screenInfo.getHeight();
        String time = calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DAY_OF_MONTH);
        Calendar c = Calendar.getInstance();
        if (JudgeDate.isDate(time, "yyyy-MM-dd")) {
            try {
                c.setTime(dateFormat.parse(time));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        int year = c.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based (0 for January) and is passed to the wheel unchanged.
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DATE);
        wheelMain.initDateTimePicker(year, month, day);

        // Cancel has no action of its own, so origin.annual_inspection keeps its old value.
        final MyAlertDialog dialog = new MyAlertDialog(activity)
                .builder()
                .setTitle("年检到期时间")
                .setView(outerView)
                .setNegativeButton("取消",
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        });
        dialog.setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DecimalFormat df = new DecimalFormat("00");
                String time = calendar.get(Calendar.YEAR) + "-" + df.format((calendar.get(Calendar.MONTH) + 1));
                String selectTime = wheelMain.getFormatTime();
                // The label and origin.annual_inspection both take getAddCarTime, so what is shown
                // is what gets submitted.
                viewHolder.mAddcarYearcheckTv.setText(wheelMain.getAddCarTime());
                origin.annual_inspection = wheelMain.getAddCarTime();
                dialog.setDismiss();
            }
        });
        dialog.show();
    }

    /**
     * 保险到期时间选择框
     */
    private void onSelectBaoxian() {

        // Same flow as the annual-inspection picker. It differs only in the title and in writing
        // to mAddcarBaoxianTv and origin.lnsurance_expires.
        final Calendar calendar = Calendar.getInstance();
        // 时间选择器
        View outerView = LayoutInflater.from(activity).inflate(R.layout.timepicker,
                null);
        ScreenInfo screenInfo = new ScreenInfo(activity);
        final WheelMain wheelMain = new WheelMain(outerView);
        wheelMain.screenheight = screenInfo.getHeight();
        String time = calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DAY_OF_MONTH);
        Calendar c = Calendar.getInstance();
        if (JudgeDate.isDate(time, "yyyy-MM-dd")) {
            try {
                c.setTime(dateFormat.parse(time));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DATE);
        wheelMain.initDateTimePicker(year, month, day);

        final MyAlertDialog dialog = new MyAlertDialog(activity)
                .builder()
                .setTitle("保险到期时间")
                .setView(outerView)
                .setNegativeButton("取消",
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        });
        dialog.setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DecimalFormat df = new DecimalFormat("00");
                String time = calendar.get(Calendar.YEAR) + "-" + df.format((calendar.get(Calendar.MONTH) + 1));
                String selectTime = wheelMain.getFormatTime();
                viewHolder.mAddcarBaoxianTv.setText(wheelMain.getAddCarTime());
                // Kept in step with the label, as in the annual-inspection picker.
                origin.lnsurance_expires = wheelMain.getAddCarTime();
                dialog.setDismiss();
            }
        });
        dialog.show();
    }

    static class ViewHolder {
        public View rootView;
        @Bind(R.id.addcar_batchprice_edit)
        EditText mAddcarBatchpriceEdit;
        @Bind(R.id.addcar_yearcheck_tv)
        TextView mAddcarYearcheckTv;
        @Bind(R.id.addcar_yearcheck_rl)
        RelativeLayout mAddcarYearcheckRl;
        @Bind(R.id.addcar_baoxian_tv)
        TextView mAddcarBaoxianTv;
        @Bind(R.id.addcar_baoxian_rl)
        RelativeLayout mAddcarBaoxianRl;
        @Bind(R.id.add_carsource_publishto_phone_edit)
        EditText mAddCarsourcePublishtoPhoneEdit;
        @Bind(R.id.addcar_publishto_ll)
        LinearLayout mAddcarPublishtoLl;
        @Bind(R.id.addcar_customer_parent_ll)
        LinearLayout mAddcarCustomerParentLl;
        @Bind(R.id.addcar_customer_tip2)
        TextView mAddcarCsutomerTip2;

        ViewHolder(View rootView) {
            this.rootView = rootView;
            ButterKnife.bind(this, rootView);
        }

    }

    @Override
    public void onClick(View v) {
        // Only the two date rows register this listener, in initView.
        switch (v.getId()) {
            case R.id.addcar_yearcheck_rl:
                onSelectyearCheck();
                break;
            case R.id.addcar_baoxian_rl:
                onSelectBaoxian();
                break;
        }
    }

    /**
     * 提交之前对数据进行校验合法性
     */
    public boolean checkOtherInfo() {
        // Converts the price text to an int by multiplying by 10000 and truncating; for example,
        // "12.5" gives 125000. Empty or unparsable text is logged and leaves 0.
        String batchPrice = viewHolder.mAddcarBatchpriceEdit.getText().toString();

        int batchPriceInt = 0;

        try {
            batchPriceInt = (int) (Float.valueOf(batchPrice) * 10000f);
        } catch (Exception e) {
            LogUtil.e(TAG, e.getMessage());
        }

        // The comparison is strict, so a wholesale price equal to origin.price passes. On failure
        // nothing in origin changes and false is returned.
        if (batchPriceInt > origin.price) {
            Toast.makeText(activity, "批发价不能高于零售价", Toast.LENGTH_SHORT).show();
        } else {
            origin.batch_price = batchPriceInt;

            if (batchPriceInt > 0) {
                // Wholesale is switched on only for a positive price, so clearing the field turns
                // it off.
                origin.dispatchable = 1;
            } else {
                origin.dispatchable = 0;
            }

            if (AuthManager.instance.getUserInfo().is_kefu == 1) {
                // 添加代录入需要填写电话号码
                origin.owner_tel = viewHolder.mAddCarsourcePublishtoPhoneEdit.getText().toString().trim();
            }

            return true;
        }

        return false;
    }

}
