/*
 * Adapts a list of YzdgListInfo.ListBean entries to item_yzdg_list rows. Each row shows the car's
 * first image, series and model names, guide price, down payment and monthly payment. Rows are
 * recycled through a ViewHolder stored as the view's tag, and setData swaps in a new list.
 */
package com.seltanix.activity.fragment.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.seltanix.R;
import com.seltanix.activity.fragment.YzdgListInfo;
import com.seltanix.view.widget.imagecachev2.GlideUtil;

import java.util.ArrayList;

/**
 * 列表页数据适配器
 */

public class YzdgAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<YzdgListInfo.ListBean> mData;

    private static final String TAG = "YzdgAdapter";
    public YzdgAdapter(Context context, ArrayList<YzdgListInfo.ListBean> datas) {
        mContext = context;
        mData = datas;
    }


    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Logs only when a new row is inflated, not when a row is reused.
            Log.e(TAG, "getView: count = " + getCount());
            convertView = View.inflate(mContext, R.layout.item_yzdg_list, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        YzdgListInfo.ListBean data = mData.get(position);
        // images.get(0) requires every entry to have at least one image; an empty list throws
        // IndexOutOfBoundsException here.
        GlideUtil.showCarImage(mContext, data.images.get(0), holder.mIvItemCar);
        holder.mTvTitle.setText(data.series_name);
        holder.mTvDesc.setText(data.model_name);
        // Values are placed between the fixed labels; for example, guide_price 12.5 gives
        // 厂商指导价：12.5万, and monthly_rent 3000 gives 月供3000元.
        holder.mTvPrice.setText("厂商指导价：" + data.guide_price + "万");
        holder.mTvFirst.setText(data.down_payment + "万");
        holder.mTvYue.setText("月供" + data.monthly_rent + "元");

        return convertView;
    }

    /**
     * Only the list reference changes and notifyDataSetChanged is not called, so rows already on
     * screen keep the old data until the caller triggers a refresh.
     */
    public void setData(ArrayList<YzdgListInfo.ListBean> data) {
        this.mData = data;
    }

    /**
     * Declared static, so it holds no reference to the adapter; its fields have package access so
     * the view binder can assign them.
     */
    static class ViewHolder {
        @Bind(R.id.iv_item_car)
        ImageView mIvItemCar;
        @Bind(R.id.tv_title)
        TextView mTvTitle;
        @Bind(R.id.tv_desc)
        TextView mTvDesc;
        @Bind(R.id.tv_price)
        TextView mTvPrice;
        @Bind(R.id.tv1)
        TextView mTv1;
        @Bind(R.id.tv_first)
        TextView mTvFirst;
        @Bind(R.id.tv_yue)
        TextView mTvYue;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
