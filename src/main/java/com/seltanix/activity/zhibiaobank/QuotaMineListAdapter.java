/*
 * Renders each QuotaPublishEntity row of the user's quota list: text fields, an optional status
 * badge, and up to two action buttons whose clicks go back to the activity through
 * MineQuotaOperation. The list is the caller's own List object, so the caller changes it and then
 * calls notifyDataSetChanged. getView reuses recycled rows through a ViewHolder and passes all
 * binding to setData(ViewHolder, entity). That method resets the badge and buttons before applying
 * the row's status, because a recycled row still carries the previous row's state. The status set
 * through updateStatus only controls whether badges are shown.
 */
package com.seltanix.activity.zhibiaobank;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltanix.R;

import java.util.List;

public class QuotaMineListAdapter extends BaseAdapter {

    /**
     * Raw list of QuotaPublishEntity; getView casts each element, so any other element type fails
     * at display time.
     */
    private List data;// 数据源
    private Context context;
    /**
     * Current filter from the activity; -1 means all statuses and is the only value under which
     * badges appear.
     */
    private int status;
    private MineQuotaOperation operation;
    private static final String DEF_STR = "- - - -";

    public QuotaMineListAdapter(Context mContext, List mList, int status, MineQuotaOperation operation) {
        this.context = mContext;
        this.data = mList;
        this.status = status;
        this.operation = operation;
    }

    /**
     * Replaces the list reference, so later changes to the previously shared list are no longer
     * seen, then redraws.
     */
    public void resetData(List list) {
        this.data = list;
        this.notifyDataSetChanged();
    }

    /**
     * Appends into the current list object, which is also the caller's list when it was passed in
     * the constructor.
     */
    public void addData(List list) {
        this.data.addAll(list);
        this.notifyDataSetChanged();
    }

    /**
     * Does not redraw; the caller's reload and its notifyDataSetChanged make the new value
     * visible.
     */
    public void updateStatus(int status) {
        this.status = status;
    }

    /**
     * Swaps the list without notifying the view.
     */
    public void setData(List data) {
        this.data = data;
    }


    @Override
    public int getCount() {
        // A null list counts as zero rows, so getView is not asked for a position in it.
        return (null == data || data.size() == 0) ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return null == data ? null : data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row id is just the position, so ids do not follow a row across reloads.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;

        // A fresh row is inflated without a parent and its holder stored as the tag; a recycled
        // row returns that same holder.
        if (convertView == null) {
            convertView = View.inflate(context,
                    R.layout.quota_mine_list_item, null);

            holder = new ViewHolder();
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Views are looked up on every call, so the holder matches whatever row view it is
        // attached to.
        holder.ownerTv = (TextView) convertView.findViewById(R.id.quota_mine_listitem_owner_tv);
        holder.numberTv = (TextView) convertView.findViewById(R.id.quota_mine_listitem_numnber_tv);
        holder.rentTimeTv = (TextView) convertView.findViewById(R.id.quota_mine_listitem_renttime_tv);
        holder.priceTv = (TextView) convertView.findViewById(R.id.quota_mine_listitem_price_tv);
        holder.addressTv = (TextView) convertView.findViewById(R.id.quota_mine_listitem_address_tv);
        holder.statusTv = (ImageView) convertView.findViewById(R.id.quota_mine_listitem_status_iv);
        holder.timeTv = (TextView) convertView.findViewById(R.id.quota_mine_listitem_time_tv);
        holder.firstBtnTv = (TextView) convertView.findViewById(R.id.quota_mine_listitem_firstbtn_tv);
        holder.secondBtnTv = (TextView) convertView.findViewById(R.id.quota_mine_listitem_secondbtn_tv);

        // 绑定数据
        QuotaPublishEntity itemData = (QuotaPublishEntity) data.get(position);

        setData(holder, itemData);

        return convertView;
    }

    public void setData(ViewHolder holder, final QuotaPublishEntity data) {
        // An empty or null customer name shows DEF_STR; the other text fields are concatenated as
        // they are, so a null shows as the text null.
        holder.ownerTv.setText("所属人: " + (TextUtils.isEmpty(data.cusName) ? DEF_STR : data.cusName));
        holder.numberTv.setText("编号: " + data.code);
        holder.rentTimeTv.setText("租期: " + data.tenancy + "个月");
        String priceSrc = context.getResources().getString(R.string.quota_rent_price);

        // The price is inserted into the quota_rent_price format string, and the result is
        // rendered through Html.fromHtml.
        String formatPriceStr = String.format(priceSrc, "" + data.rentPrice);
        holder.priceTv.setText(Html.fromHtml(formatPriceStr));
        holder.addressTv.setText("位置: " + data.address);

        // The badge is hidden first, so a recycled row never keeps a previous row's image.
        holder.statusTv.setVisibility(View.GONE);
        // Badges show only under the all filter; the image depends on type "0" or "1" and status
        // "0" to "3", and any other combination leaves it hidden.
        if (status == -1) {
            if ("0".equals(data.type)) {
                if ("0".equals(data.status)) {
                    holder.statusTv.setVisibility(View.VISIBLE);
                    holder.statusTv.setImageResource(R.drawable.quota_rent_yiguanbi);
                } else if ("1".equals(data.status)) {
                    holder.statusTv.setVisibility(View.VISIBLE);
                    holder.statusTv.setImageResource(R.drawable.quota_rent_daizuzhong);
                } else if ("2".equals(data.status)) {
                    holder.statusTv.setVisibility(View.VISIBLE);
                    holder.statusTv.setImageResource(R.drawable.quota_rent_chuzuzhong);
                } else if ("3".equals(data.status)) {
                    holder.statusTv.setVisibility(View.VISIBLE);
                    holder.statusTv.setImageResource(R.drawable.quota_rent_yiwancheng);
                }
            } else if ("1".equals(data.type)) {
                if ("0".equals(data.status)) {
                    holder.statusTv.setVisibility(View.VISIBLE);
                    holder.statusTv.setImageResource(R.drawable.quota_rent_yiguanbi);
                } else if ("1".equals(data.status)) {
                    holder.statusTv.setVisibility(View.VISIBLE);
                    holder.statusTv.setImageResource(R.drawable.quota_rent_qiuzuzhong);
                } else if ("2".equals(data.status)) {
                    holder.statusTv.setVisibility(View.VISIBLE);
                    holder.statusTv.setImageResource(R.drawable.quota_rent_yizudao);
                } else if ("3".equals(data.status)) {
                    holder.statusTv.setVisibility(View.VISIBLE);
                    holder.statusTv.setImageResource(R.drawable.quota_rent_yiwancheng);
                }
            }
        }


        holder.timeTv.setText(data.updateTime);


        // 设置各个按钮

        holder.firstBtnTv.setBackgroundResource(R.drawable.selector_red_btn);
        holder.firstBtnTv.setTextColor(context.getResources().getColor(R.color.com_red));
        holder.secondBtnTv.setBackgroundResource(R.drawable.selector_black_btn);
        holder.secondBtnTv.setTextColor(context.getResources().getColor(R.color.txt_gray));

        holder.firstBtnTv.setVisibility(View.GONE);
        holder.secondBtnTv.setVisibility(View.GONE);

        // Status values are compared as strings; a status outside "0" to "3" leaves both buttons
        // hidden.
        if ("1".equals(data.status)) {
            // 待租中 / 求租中
            if (data.countMatch > 0) { // 有匹配数据  显示匹配信息
                holder.firstBtnTv.setVisibility(View.VISIBLE);
                holder.firstBtnTv.setText(data.countMatch + "个匹配");
                holder.firstBtnTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        operation.goMatchList(data);
                    }
                });
            }
            holder.secondBtnTv.setVisibility(View.VISIBLE);
            holder.secondBtnTv.setText("编辑");
            holder.secondBtnTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    operation.editQuota(data);
                }
            });
        } else if ("2".equals(data.status)) {
            // 已出租 / 已租到
            holder.firstBtnTv.setVisibility(View.GONE);
            holder.secondBtnTv.setVisibility(View.VISIBLE);
            holder.secondBtnTv.setBackgroundResource(R.drawable.selector_red_btn);
            holder.secondBtnTv.setTextColor(context.getResources().getColor(R.color.com_red));
            holder.secondBtnTv.setText("订单管理");
            holder.secondBtnTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    operation.quotaMgr(data);
                }
            });
        } else if ("3".equals(data.status)) {
            // 已完成
            holder.firstBtnTv.setVisibility(View.GONE);
            holder.secondBtnTv.setVisibility(View.VISIBLE);
            holder.secondBtnTv.setBackgroundResource(R.drawable.selector_black_btn);
            holder.secondBtnTv.setTextColor(context.getResources().getColor(R.color.txt_gray));
            holder.secondBtnTv.setText("删除");
            holder.secondBtnTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    operation.delQuota(data);
                }
            });

        } else if ("0".equals(data.status)) {
            // 已关闭
            holder.firstBtnTv.setVisibility(View.GONE);
            holder.secondBtnTv.setVisibility(View.VISIBLE);
            holder.secondBtnTv.setText("编辑");
            holder.secondBtnTv.setBackgroundResource(R.drawable.selector_black_btn);
            holder.secondBtnTv.setTextColor(context.getResources().getColor(R.color.txt_gray));
            holder.secondBtnTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    operation.editQuota(data);
                }
            });
        }
    }


    /**
     * Holds a row's views; its fields are reassigned on every getView call.
     */
    class ViewHolder {
        private TextView ownerTv, numberTv, rentTimeTv, priceTv, addressTv, timeTv, firstBtnTv, secondBtnTv;
        private ImageView statusTv;
    }
}
