/*
 * Renders a list of car-loan orders as ListView rows, one layout per order, showing the car
 * picture, name and price, borrowed amount, service fee, dates and a repayment status. getView
 * reuses row views through the holder stored in the view's tag, then setItemData fills it;
 * getStatus turns a numeric status code into the label text. The status also chooses between a
 * text label and a badge image, and whether the overdue block is shown.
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
import com.seltanix.common.entity.LoanCarOrderEntity;
import com.seltanix.common.utils.StringUtils;
import com.seltanix.view.widget.imagecachev2.UILAgent;

import java.util.List;

public class CheDaiHuanKuanAdapter extends BaseAdapter {
    private static final String TAG = CheDaiHuanKuanAdapter.class.getSimpleName();
    /**
     * Raw list holding LoanCarOrderEntity items; getView casts each element, so other element
     * types fail there with a ClassCastException.
     */
    private List data;
    private Activity context;

    //构造方法
    public CheDaiHuanKuanAdapter(List data, Activity context) {
        this.data = data;
        this.context = context;

    }

    /**
     * Only swaps the reference; the caller has to call notifyDataSetChanged for the list to
     * redraw.
     */
    public void setData(List<LoanCarOrderEntity> datas) {
        this.data = datas;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView asks for no rows.
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated and bound only when there is no recycled view; otherwise the
        // holder saved in the tag is reused, avoiding repeated view lookups.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_chedai_huankuan, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // If the list shrank after getCount was read, the index lookup throws; the exception is
        // caught so the recycled row is returned with whatever it showed before.
        try {
            LoanCarOrderEntity loanCarOrderEntity = (LoanCarOrderEntity) data.get(position);
            setItemData(holder, loanCarOrderEntity);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }

        return convertView;
    }

    public void setItemData(ViewHolder holder, LoanCarOrderEntity loanCarOrderEntity) {
        // Every field is written on each call because the holder may come from a recycled row
        // showing another order.
        UILAgent.showCarImage(loanCarOrderEntity.originModel.origin.cover_image, holder.mHuankuanItemCarIv);
        holder.mHuankuanBrandnameTv.setText(loanCarOrderEntity.originModel.origin.model_name);
        // The price goes through yuan2wy and is wrapped with a currency sign and a ten-thousand
        // unit suffix.
        holder.mHuankuanCarPriceTv.setText("￥" + StringUtils.yuan2wy(loanCarOrderEntity.originModel.origin.price) + "万");

        String msgResource = context.getResources().getString(R.string.daikuan_red);
        // The daikuan_red string resource is a format with two slots: the label including
        // code_name, and the loan amount divided by 100 then formatted; the result is parsed as
        // HTML so markup in the resource applies.
        String msg = String.format(msgResource, "借款(" + loanCarOrderEntity.code_name + "):", StringUtils.getMoneyType(loanCarOrderEntity.loan_amount / 100));
        holder.mHuankuanJiekuanMoneyTv.setText(Html.fromHtml(msg));
        holder.mHuankuanServiceMoneyTv.setText("服务费: " + StringUtils.getMoneyType(loanCarOrderEntity.server_fee / 100));
        // The label is set even for statuses whose text view is hidden below, so it is already
        // correct if a later bind makes it visible.
        holder.mHuankuanOrderStatusTv.setText(getStatus(loanCarOrderEntity.status));

        holder.mHuankuanTimeHuankuanTv.setText("还款日：" + StringUtils.getDateStr(loanCarOrderEntity.dead_line_time));
        holder.mHuankuanTimeDaozhuangTv.setText("借款到账时间：" + StringUtils.getTimeStr(loanCarOrderEntity.payment_time));
        // Status 8 (the overdue label in getStatus) shows the overdue block and overdue badge and
        // hides the text label. Status 3 (repaid) shows the repaid badge without the overdue
        // block, and any other status shows only the text label. Each branch sets the visibility
        // of all three views so a recycled row never keeps a previous order's state.
        if (loanCarOrderEntity.status == 8) {
            holder.mHuankuanYuqiRl.setVisibility(View.VISIBLE);
            holder.mHuankuanOrderStatusIv.setVisibility(View.VISIBLE);
            holder.mHuankuanOrderStatusIv.setImageResource(R.drawable.shouchedai_yiyuqi);
            holder.mHuankuanOrderStatusTv.setVisibility(View.GONE);

            // The late fee is divided by 100 before display with the yuan unit.
            holder.mHuankuanZhinajinTv.setText("滞纳金" +  loanCarOrderEntity.late_fee/ 100 + "元");

        } else if (loanCarOrderEntity.status == 3) {
            holder.mHuankuanYuqiRl.setVisibility(View.GONE);
            holder.mHuankuanOrderStatusIv.setVisibility(View.VISIBLE);
            holder.mHuankuanOrderStatusTv.setVisibility(View.GONE);
            holder.mHuankuanOrderStatusIv.setImageResource(R.drawable.shouchedai_yihuankuan);
        } else {
            holder.mHuankuanOrderStatusIv.setVisibility(View.GONE);
            holder.mHuankuanYuqiRl.setVisibility(View.GONE);
            holder.mHuankuanOrderStatusTv.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Maps status codes to labels; several codes share one label, e.g. 1, 21 and 22 all read as
     * under review. Codes not listed, such as 9, leave statusText null and that null is returned.
     */
    public String getStatus(int status) {
        String statusText = null;
        switch (status) {
            case 0:
                statusText = "已取消";
                break;
            case 1:
            case 21:
            case 22:
                statusText = "审核中";
                break;
            case 2:
            case 6:
            case 7:
            case 71:
            case 72:
                statusText = "待还款";
                break;
            case 3:
                statusText = "已还款";
                break;
            case 4:
            case 41:
            case 42:
                statusText = "审核失败";
                break;
            case 5:
            case 61:
            case 62:
                statusText = "续借申请中";
                break;
            case 8:
                statusText = "已逾期";
                break;
        }
        return statusText;
    }

    /**
     * Fields are filled by ButterKnife from the matching ids when the holder is built; they stay
     * package-visible so the binder can assign them.
     */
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
