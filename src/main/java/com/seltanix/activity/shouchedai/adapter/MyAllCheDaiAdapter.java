/*
 * Shows LoanCarOrderEntity items as list rows and reuses each row's views through a ViewHolder
 * kept in the row's tag. getView takes the item at a position and passes it to setItemData, which
 * fills the picture, model, price, amounts, dates and status. getStatus turns the numeric status
 * into a label. CheDaiUtil.isMini(partner_user_id) splits both methods into two variants of labels
 * and visible rows. The backing list can be replaced with setData, and a null list shows as empty.
 */
package com.seltanix.activity.shouchedai.adapter;

import android.app.Activity;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.seltanix.R;
import com.seltanix.activity.shouchedai.CheDaiUtil;
import com.seltanix.common.entity.LoanCarOrderEntity;
import com.seltanix.common.utils.LogUtil;
import com.seltanix.common.utils.StringUtils;
import com.seltanix.view.widget.imagecachev2.UILAgent;

import java.util.List;

public class MyAllCheDaiAdapter extends BaseAdapter {

    private static final String TAG = "MyAllCheDaiAdapter";

    /**
     * This is a raw list, and getView casts every element to LoanCarOrderEntity. Only an
     * IndexOutOfBoundsException is caught there.
     */
    private List data;

    private Activity context;

    public MyAllCheDaiAdapter(List data, Activity context) {
        this.data = data;
        this.context = context;
    }

    /**
     * Only swaps the reference. The list redraws once the caller invokes notifyDataSetChanged.
     */
    public void setData(List<LoanCarOrderEntity> datas) {
        this.data = datas;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not follow an item when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A new row is inflated only when no recycled view is passed. A recycled view already
        // carries its holder as the tag, and its fields still show what the previous item set.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_chedai_huankuan, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // If the list shrank after getCount was read, the lookup throws and the trace is printed.
        // The row is then returned without new data.
        try {
            LoanCarOrderEntity loanCarOrderEntity = (LoanCarOrderEntity) data.get(position);
            setItemData(viewHolder, loanCarOrderEntity);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }

        return convertView;
    }

    /**
     * 设置item的数据
     */
    public void setItemData(ViewHolder holder, LoanCarOrderEntity loanCarOrderEntity) {
        // 图片
        try {
            // This runs before the null check on originModel and origin below, so a missing model
            // lands in the catch. The failure is logged, the picture is cleared and the text fields
            // still get filled.
            UILAgent.showCarImage(loanCarOrderEntity.originModel.origin.cover_image, holder.mHuankuanItemCarIv);
        } catch (Exception e) {
            LogUtil.e(TAG, e.getMessage());
            holder.mHuankuanItemCarIv.setImageDrawable(null);
        }
        // 车型，车价
        if (loanCarOrderEntity.originModel != null && loanCarOrderEntity.originModel.origin != null) {
            holder.mHuankuanBrandnameTv.setText(loanCarOrderEntity.originModel.origin.model_name);
            // price is divided by 10000.0, and the double is appended as it is. So price 158000
            // gives "￥15.8万" and price 150000 gives "￥15.0万".
            holder.mHuankuanCarPriceTv.setText("￥" + loanCarOrderEntity.originModel.origin.price / 10000.0 + "万");
        } else {
            holder.mHuankuanBrandnameTv.setText("");
            holder.mHuankuanCarPriceTv.setText("");
        }
        // The resource is used as a format with two arguments, a label holding code_name and an
        // amount. The result is parsed as HTML below.
        String msgResource = context.getResources().getString(R.string.daikuan_red);
        String msg;
        // The approved amount wins when it is positive, otherwise loan_amount is shown. Either is
        // divided by 100 first, so loan_amount 500000 with approval_amount 0 passes 500000 / 100
        // to getMoneyType.
        if (loanCarOrderEntity.approval_amount > 0 ){
            msg = String.format(msgResource, "借款("+ loanCarOrderEntity.code_name +"):", StringUtils.getMoneyType(loanCarOrderEntity.approval_amount / 100));
        } else {
            msg = String.format(msgResource, "借款("+ loanCarOrderEntity.code_name +"):", StringUtils.getMoneyType(loanCarOrderEntity.loan_amount / 100));
        }
        holder.mHuankuanJiekuanMoneyTv.setText(Html.fromHtml(msg));
        // Both branches set visibility because a recycled row may come from an item of the other
        // variant.
        if (CheDaiUtil.isMini(loanCarOrderEntity.partner_user_id)) {
            holder.mHuankuanTimeRl.setVisibility(View.GONE);
        } else {
            holder.mHuankuanTimeRl.setVisibility(View.VISIBLE);
        }
        holder.mHuankuanServiceMoneyTv.setText("服务费:"  + StringUtils.getMoneyType(loanCarOrderEntity.server_fee / 100));
        // 订单状态
        holder.mHuankuanOrderStatusTv.setText(getStatus(loanCarOrderEntity));
        // 时间及滞纳金
        holder.mHuankuanTimeHuankuanTv.setText("还款日："+ StringUtils.getDateStr(loanCarOrderEntity.dead_line_time));
        // Rows of the isMini variant show update_time as the confirmation time only when status is
        // 2, and "--" otherwise. Other rows show payment_time.
        if (CheDaiUtil.isMini(loanCarOrderEntity.partner_user_id)) {
            //微车贷要显示 “确认贷款时间”
            if (loanCarOrderEntity.status == 2) {
                holder.mHuankuanTimeDaozhuangTv.setText("确认贷款时间："+ StringUtils.getTimeStr(loanCarOrderEntity.update_time));
            } else {
                holder.mHuankuanTimeDaozhuangTv.setText("确认贷款时间：--");
            }
        } else {
            holder.mHuankuanTimeDaozhuangTv.setText("借款到账时间："+ StringUtils.getTimeStr(loanCarOrderEntity.payment_time));
        }

        // Each of the three branches sets the overdue row, the status icon and the status text, so
        // a recycled row never keeps the icon or overdue row of its previous item. Statuses 8 and
        // 3 show an icon in place of the text label.
        if (loanCarOrderEntity.status == 8) {
            // 已逾期
            holder.mHuankuanYuqiRl.setVisibility(View.VISIBLE);
            holder.mHuankuanOrderStatusIv.setVisibility(View.VISIBLE);
            holder.mHuankuanOrderStatusIv.setImageResource(R.drawable.shouchedai_yiyuqi);
            holder.mHuankuanOrderStatusTv.setVisibility(View.GONE);
            // 滞纳金
            holder.mHuankuanZhinajinTv.setText("滞纳金" + loanCarOrderEntity.late_fee/100 + "元");
        } else if (loanCarOrderEntity.status == 3) {
            // 已还款
            holder.mHuankuanYuqiRl.setVisibility(View.GONE);
            holder.mHuankuanOrderStatusIv.setImageResource(R.drawable.shouchedai_yihuankuan);
            holder.mHuankuanOrderStatusIv.setVisibility(View.VISIBLE);
            holder.mHuankuanOrderStatusTv.setVisibility(View.GONE);
        } else {
            holder.mHuankuanOrderStatusIv.setVisibility(View.GONE);
            holder.mHuankuanYuqiRl.setVisibility(View.GONE);
            holder.mHuankuanOrderStatusTv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 订单状态
     */
    public String getStatus(LoanCarOrderEntity entity){
        // Stays null when the status matches no case, for example 9, and that null is returned.
        String status = null;
        switch (entity.status){
            case 0: status = "已取消";break;
            // Status 21 gets a different label for the isMini variant. Statuses 22 and 1 always
            // get the label the other variant uses for 21.
            case 21:
                if (CheDaiUtil.isMini(entity.partner_user_id)) {
                    status = "审核已通过，请确认";
                } else {
                    status = "审核中";
                }
                break;
            case 22: status = "审核中";break;
            case 4:
            case 41:
            case 42:
                status = "审核失败";break;
            // Statuses 6, 7, 71, 72 and, further down, 2 share one pair of labels, chosen by
            // isMini.
            case 6:
            case 7:
            case 71:
            case 72:
                if (CheDaiUtil.isMini(entity.partner_user_id)) {
                    status = "已完成";
                } else {
                    status = "待还款";
                }
                break;
            case 8: status = "已逾期";break;
            case 5:
            case 61:
            case 62:
                status = "续借申请中";break;
            case 2: {
                if (CheDaiUtil.isMini(entity.partner_user_id)) {
                    status = "已完成";
                } else {
                    status = "待还款";
                }
                break;
            }
            // 已还款
            case 3: status = "已还款";break;
            // 审核中
            case 1: status = "审核中";break;
        }
        return status;
    }

    static class ViewHolder {
        @Bind(R.id.huankuan_item_car_iv)
        ImageView mHuankuanItemCarIv;
        @Bind(R.id.huankuan_brandname_tv)
        TextView mHuankuanBrandnameTv;
        @Bind(R.id.huankuan_car_price_tv)
        TextView mHuankuanCarPriceTv;
        @Bind(R.id.huankuan_order_status_tv)
        TextView mHuankuanOrderStatusTv;
        @Bind(R.id.huankuan_order_status_iv)
        ImageView mHuankuanOrderStatusIv;
        @Bind(R.id.huankuan_jiekuan_money_tv)
        TextView mHuankuanJiekuanMoneyTv;
        @Bind(R.id.huankuan_service_money_tv)
        TextView mHuankuanServiceMoneyTv;
        @Bind(R.id.huankuan_money_rl)
        RelativeLayout mHuankuanMoneyRl;
        @Bind(R.id.huankuan_time_daozhuang_tv)
        TextView mHuankuanTimeDaozhuangTv;
        @Bind(R.id.huankuan_time_huankuan_tv)
        TextView mHuankuanTimeHuankuanTv;
        @Bind(R.id.huankuan_time_rl)
        RelativeLayout mHuankuanTimeRl;
        @Bind(R.id.huankuan_yuqi_days_tv)
        TextView mHuankuanYuqiDaysTv;
        @Bind(R.id.huankuan_zhinajin_tv)
        TextView mHuankuanZhinajinTv;
        @Bind(R.id.huankuan_yuqi_rl)
        RelativeLayout mHuankuanYuqiRl;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
