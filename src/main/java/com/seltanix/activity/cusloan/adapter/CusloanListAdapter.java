/*
 * Supplies rows to an AdapterView, one for each CustomerLoan, showing its apply time, brand logo,
 * agent, amount or phone, car model or ID number, status and product name. getView reuses rows
 * through a ViewHolder kept in the view's tag and passes each non-null entry to the private
 * initData. That initData sets each toggled view's visibility both ways because rows are recycled.
 * Whether the fail-reason button and the account line appear depends on isAdmin, and for the
 * button also on whether a CusLoanOperation has been set. The button's click is forwarded to that
 * operation.
 */
package com.seltanix.activity.cusloan.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.seltanix.R;
import com.seltanix.common.constants.APIURL;
import com.seltanix.common.entity.CustomerLoan;
import com.seltanix.view.widget.imagecachev2.GlideUtil;
import com.seltanix.view.widget.MyDialog;

import java.util.List;

public class CusloanListAdapter extends BaseAdapter {

    private List<CustomerLoan> customerLoanList;
    private Context mContext;
    private int isAdmin; //是否是管理员，1-是

    private CusLoanOperation cusLoanOperation;
    private MyDialog myDialog;

    public CusloanListAdapter(List<CustomerLoan> cusloans, Context context, int isAdmin)
    {
        this.customerLoanList = cusloans;
        this.mContext = context;
        this.isAdmin = isAdmin;

        this.myDialog = new MyDialog(context);
    }

    /**
     * Only swaps the list reference; the caller must still call notifyDataSetChanged for rows to
     * refresh. The list must not be null, because getCount reads its size.
     */
    public void initData(List<CustomerLoan> customerLoans)
    {
        this.customerLoanList = customerLoans;
    }

    /**
     * Set this before rows are bound, or refresh afterwards, because rows drawn while it is null
     * get no reason button.
     */
    public void setCusLoanOperation(CusLoanOperation cusLoanOperation)
    {
        this.cusLoanOperation = cusLoanOperation;
    }

    @Override
    public int getCount() {
        return customerLoanList.size();
    }

    @Override
    public Object getItem(int position) {
        return customerLoanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change whenever the list is reordered or replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewholder;
        if (convertView == null){
            // Inflating with a null parent ignores the layout params on the row layout's root.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_cusloan_agent_order,null);
            viewholder = new ViewHolder(convertView);
            convertView.setTag(viewholder);
        }else {
            viewholder = (ViewHolder) convertView.getTag();
        }
        // Null entries leave the row untouched, so a reused view keeps the previous entry's
        // content.
        if (customerLoanList.get(position)!=null) {
            initData(customerLoanList.get(position), viewholder);
        }
        return convertView;
    }

    private void initData(final CustomerLoan customerLoan, ViewHolder viewholder) {
        viewholder.mItemCusloanTimeTv.setText(customerLoan.applyTime);
        if (!TextUtils.isEmpty(customerLoan.carLogo)) {
            GlideUtil.showCarImage(mContext, APIURL.CJJ_Domain + customerLoan.carLogo, viewholder.mItemCusloanBrandIv);
        } else {
            viewholder.mItemCusloanBrandIv.setImageResource(R.drawable.default_brand);
        }

        if (!TextUtils.isEmpty(customerLoan.applyAgentName))
            viewholder.mItemCusloanCusnameTv.setText(customerLoan.applyAgentName);
        // An empty agent name shows a dash placeholder instead.
        viewholder.mItemCusloanCusnameTv.setText(TextUtils.isEmpty(customerLoan.applyAgentName) ? "- - - -" : customerLoan.applyAgentName);
        // A positive loan_amount shows the amount, while zero or less shows the agent's phone in
        // its place. The car model line below falls back to the ID number the same way.
        viewholder.mItemCusloanLoanmoneyTv.setText(customerLoan.loan_amount > 0 ? "贷款金额:" + customerLoan.loan_amount : "电话:" + customerLoan.applyAgentTel);
        viewholder.mItemCusloanCarmodelTv.setText(TextUtils.isEmpty(customerLoan.carModel) ? "身份证:" + customerLoan.identityId : customerLoan.carModel);
        viewholder.mItemCusloanBtn.setVisibility(View.GONE);
        viewholder.mItemCusloanStatusTv.setText(customerLoan.getStatusStr());

        // Status codes 3 and 5 are drawn in order_green and all others in com_red; the wording
        // itself comes from getStatusStr.
        if ("3".equals(customerLoan.status) || "5".equals(customerLoan.status)){
            viewholder.mItemCusloanStatusTv.setTextColor(mContext.getResources().getColor(R.color.order_green));
        }else {
            viewholder.mItemCusloanStatusTv.setTextColor(mContext.getResources().getColor(R.color.com_red));
        }
        // The reason button appears only when there is a fail reason, an operation has been set
        // and isAdmin is 1. Its listener is set anew on each bind so it carries this row's loan id
        // and reason.
        if (!TextUtils.isEmpty(customerLoan.failReason) && cusLoanOperation != null && isAdmin == 1) {
            viewholder.mItemCusloanShowReasonBtn.setVisibility(View.VISIBLE);
            viewholder
                    .mItemCusloanShowReasonBtn
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            cusLoanOperation.seeReason(customerLoan.id, customerLoan.failReason);
                        }
                    });
        } else {
            viewholder.mItemCusloanShowReasonBtn.setVisibility(View.GONE);
        }

        // When isAdmin is 1 the account name line is hidden, though its text is still set below.
        if (isAdmin == 1) {
            viewholder.item_zhanghao_tv.setVisibility(View.GONE);
        } else {
            viewholder.item_zhanghao_tv.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(customerLoan.name)) {
            viewholder.item_zhanghao_tv.setText(customerLoan.name);
        } else {
            viewholder.item_zhanghao_tv.setText("- -");
        }

        if (!TextUtils.isEmpty(customerLoan.product_name)) {
            viewholder.item_cusloan_productname_tv.setText(customerLoan.product_name);
            viewholder.item_cusloan_productname_tv.setVisibility(View.VISIBLE);
        } else {
            viewholder.item_cusloan_productname_tv.setVisibility(View.GONE);
        }
    }

    class ViewHolder
    {
        @Bind(R.id.item_cusloan_time_tv)
        TextView mItemCusloanTimeTv;
        @Bind(R.id.item_cusloan_status_tv)
        TextView mItemCusloanStatusTv;
        @Bind(R.id.item_cusloan_brand_iv)
        ImageView mItemCusloanBrandIv;
        @Bind(R.id.item_cusloan_cusname_tv)
        TextView mItemCusloanCusnameTv;
        @Bind(R.id.item_cusloan_loanmoney_tv)
        TextView mItemCusloanLoanmoneyTv;
        @Bind(R.id.item_cusloan_carmodel_tv)
        TextView mItemCusloanCarmodelTv;
        @Bind(R.id.item_cusloan_showreason_tv)
        TextView mItemCusloanBtn;
        @Bind(R.id.item_cusloan_showreason_btn)
        TextView mItemCusloanShowReasonBtn;
        @Bind(R.id.item_zhanghao_tv)
        TextView item_zhanghao_tv;
        @Bind(R.id.item_cusloan_productname_tv)
        TextView item_cusloan_productname_tv;

        ViewHolder(View view)
        {
            ButterKnife.bind(this, view);
        }
    }
}
