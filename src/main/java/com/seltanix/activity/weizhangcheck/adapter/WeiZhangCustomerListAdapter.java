/*
 * Binds a list of WeiZhangCustomerEntity objects to rows of the item_customer_weizhang layout.
 * getView inflates a row once and keeps its child views in a ViewHolder stored as the row's tag.
 * setUiData then fills in the name, phone and avatar, and fills the plate number only when from is
 * 1. setData swaps the list and setFrom sets the mode, but neither refreshes the view, so the
 * caller must still call notifyDataSetChanged afterwards.
 */
package com.seltanix.activity.weizhangcheck.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltanix.R;
import com.seltanix.common.entity.WeiZhangCustomerEntity;
import com.seltanix.common.utils.StringUtils;
import com.seltanix.view.widget.imagecachev2.UILAgent;

import java.util.List;

/**
 * <pre>
 * 客户列表的适配器
 *
 * </pre>
 */
public class WeiZhangCustomerListAdapter extends BaseAdapter {

    private Context context;

    private List<WeiZhangCustomerEntity> mWeiZhangCustomerEntities;
    /**
     * Display mode. Only the value 1 makes setUiData touch the plate field, and it stays 0 until
     * setFrom is called.
     */
    private int from;

    public WeiZhangCustomerListAdapter(List<WeiZhangCustomerEntity> mWeiZhangCustomerEntities, Context context) {
        this.mWeiZhangCustomerEntities = mWeiZhangCustomerEntities;
        this.context = context;
    }

    /**
     * Swaps the list reference only. The list must not be null, because getCount and getView read
     * it directly.
     */
    public void setData(List<WeiZhangCustomerEntity> weiZhangCustomerEntities) {
        this.mWeiZhangCustomerEntities = weiZhangCustomerEntities;
    }

    public void setFrom(int from){
        this.from=from;
    }
    @Override
    public int getCount() {
        return mWeiZhangCustomerEntities.size();
    }

    @Override
    public Object getItem(int position) {
        return mWeiZhangCustomerEntities.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids change whenever the list is replaced or
        // reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Children are inflated and looked up only for a new row. A recycled row reuses the holder
        // kept in its tag, which avoids calling findViewById again.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_customer_weizhang, null);
            convertView.setTag(viewHolder);

            viewHolder.tv_name_head = (TextView) convertView.findViewById(R.id.tv_name_head);
            viewHolder.tv_custmoer_name = (TextView) convertView.findViewById(R.id.tv_custmoer_name);
            viewHolder.tv_custmoer_tel = (TextView) convertView.findViewById(R.id.tv_custmoer_tel);
            viewHolder.cus_touxiang = (ImageView) convertView.findViewById(R.id.cus_touxiang);
            viewHolder.tv_car_num = (TextView) convertView.findViewById(R.id.tv_car_num);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        WeiZhangCustomerEntity weizhang = mWeiZhangCustomerEntities.get(position);
        // A null entry is not bound, so a recycled row keeps the texts and avatar of the entry it
        // showed before.
        if (weizhang != null) {
            setUiData(viewHolder, weizhang);
        }
        return convertView;
    }

    private void setUiData(ViewHolder holder, WeiZhangCustomerEntity weizhang) {
        holder.tv_custmoer_name.setText(weizhang.name);
        holder.tv_custmoer_tel.setText(weizhang.tel);
        // Avatar precedence: a non-empty image URL is loaded by UILAgent. Otherwise the short form
        // of the name from StringUtils.getShortNameChinese is shown as text. If that short form is
        // empty, or the name is empty, the default drawable is shown.
        if (!TextUtils.isEmpty(weizhang.custom_image_url)) {
            holder.cus_touxiang.setVisibility(View.VISIBLE);
            holder.tv_name_head.setVisibility(View.GONE);
            UILAgent.showImage(weizhang.custom_image_url, holder.cus_touxiang);
        } else {
            if (!TextUtils.isEmpty(weizhang.name)) {
                String name = weizhang.name;
                String headTouxiang = StringUtils.getShortNameChinese(name);

                if (!TextUtils.isEmpty(headTouxiang)) {
                    holder.cus_touxiang.setVisibility(View.GONE);
                    holder.tv_name_head.setVisibility(View.VISIBLE);
                    holder.tv_name_head.setText(headTouxiang);
                }else {
                    holder.cus_touxiang.setVisibility(View.VISIBLE);
                    holder.tv_name_head.setVisibility(View.GONE);
                    // Clearing the drawable removes an image left over from a recycled row, so the
                    // default background shows through.
                    holder.cus_touxiang.setImageDrawable(null);
                    holder.cus_touxiang.setBackgroundResource(R.drawable.cus_def_touxiang);
                }
            }else {
                holder.cus_touxiang.setVisibility(View.VISIBLE);
                holder.tv_name_head.setVisibility(View.GONE);
                holder.cus_touxiang.setImageDrawable(null);
                holder.cus_touxiang.setBackgroundResource(R.drawable.cus_def_touxiang);
            }
        }

        // In any other mode the plate view is left untouched, so it keeps the visibility from the
        // layout or from an earlier binding of a recycled row.
        if(from==1){
            if(!TextUtils.isEmpty(weizhang.carNo)){
                holder.tv_car_num.setText(weizhang.carNo);
                holder.tv_car_num.setVisibility(View.VISIBLE);
            }else {
                holder.tv_car_num.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Child views of one row, created once per inflated row and reused through the view tag.
     */
    static class ViewHolder {
        TextView tv_name_head;
        TextView tv_custmoer_name;
        TextView tv_custmoer_tel;
        TextView tv_car_num;
        ImageView cus_touxiang;
    }
}
