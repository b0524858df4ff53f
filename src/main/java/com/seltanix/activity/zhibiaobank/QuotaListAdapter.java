/*
 * Adapts a list of QuotaPublishEntity to quota_list_item rows showing avatar, an optional rent-out
 * or seek-rent tag, tenancy, price, location and creation time. The adapter keeps the caller's
 * list reference, so callers such as QuotaIndexActivity change that list and then call
 * notifyDataSetChanged. getView takes each row's ViewHolder back from the view's tag, and
 * setData(holder, entity) fills it from one entity.
 */
package com.seltanix.activity.zhibiaobank;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltanix.R;
import com.seltanix.view.widget.imagecachev2.GlideUtil;

import java.util.List;

public class QuotaListAdapter extends BaseAdapter {
    private Context context;
    private List<QuotaPublishEntity> data;
    /**
     * When true, each row shows a coloured type tag; when false, the tag is hidden. It starts as
     * false.
     */
    private boolean isShowType;

    public QuotaListAdapter(Context context, List data) {
        this.context = context;
        this.data = data;
    }

    public void setShowType(boolean isShowType) {
        this.isShowType = isShowType;
    }

    /**
     * Replaces only the list reference; the caller must then call notifyDataSetChanged to redraw.
     */
    public void setData(List<QuotaPublishEntity> data) {
        this.data = data;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return data == null || data.size() == 0 ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null only for a null list; an out-of-range position throws from List.get.
        return data == null ? null : data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.quota_list_item, null);
            holder = new ViewHolder();
            // The holder is stored on the row, so a recycled convertView brings its holder back.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // 头像
        holder.headPicIv = (ImageView) convertView.findViewById(R.id.quota_item_user_iv);
        // 租期
        holder.rentTimeTv = (TextView) convertView.findViewById(R.id.quota_item_renttime);
        // 租金
        holder.priceTv = (TextView) convertView.findViewById(R.id.quota_item_price);
        // 位置
        holder.addressTv = (TextView) convertView.findViewById(R.id.quota_item_address);
        // type(出租还是求租)
        holder.typeTv = (TextView) convertView.findViewById(R.id.quota_item_status_tv);
        // 创建时间
        holder.creatTime = (TextView) convertView.findViewById(R.id.creat_time);

        QuotaPublishEntity itemData = data.get(position);
        setData(holder, itemData);
        return convertView;
    }

    public void setData(ViewHolder holder, QuotaPublishEntity data) {
        // A null headPic leaves the ImageView showing whatever image it already had.
        if (data.headPic != null) {
            GlideUtil.showHeadImg(context, data.headPic, holder.headPicIv);
        }
        if (isShowType) {
            holder.typeTv.setVisibility(View.VISIBLE);
            // Only the string "0" gets the rent-out style; every other value, null included, gets
            // the seek-rent style.
            if ("0".equals(data.type)) { // 出租
                holder.typeTv.setText("出租");
                holder.typeTv.setBackgroundResource(R.drawable.selector_chuzu_bg);
                holder.typeTv.setTextColor(context.getResources().getColor(R.color.quota_green));
            } else { // 求租
                holder.typeTv.setText("求租");
                holder.typeTv.setBackgroundResource(R.drawable.selector_red_btn);
                holder.typeTv.setTextColor(context.getResources().getColor(R.color.com_red));
            }
        } else {
            holder.typeTv.setVisibility(View.GONE);
        }
        // String concatenation prints a null tenancy or address as the word null.
        holder.rentTimeTv.setText("租期: " + data.tenancy + "个月"); // 租期
        String priceSrc = context.getResources().getString(R.string.quota_rent_price);
        // The price is turned into text and put into the quota_rent_price resource's format
        // placeholder; Html.fromHtml then renders any markup in that resource.
        String formatPriceStr = String.format(priceSrc, "" + data.rentPrice);
        holder.priceTv.setText(Html.fromHtml(formatPriceStr)); // 租金
        holder.addressTv.setText("位置: " + data.address);
        holder.creatTime.setText(data.createTime);
    }

    class ViewHolder {
        private ImageView headPicIv;// 头像
        private TextView priceTv;// 租金
        private TextView rentTimeTv;// 租期
        private TextView addressTv;// 位置
        private TextView typeTv;// type(出租还是求租)
        private TextView creatTime;// 创建时间
    }
}
