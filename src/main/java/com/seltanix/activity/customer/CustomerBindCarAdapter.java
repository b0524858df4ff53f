/*
 * Renders each bound-car row for CustomerBindCarActivity from a list it shares by reference with
 * that activity, so the activity's changes appear after notifyDataSetChanged. getView reuses
 * recycled rows through a ViewHolder stored as the view tag, and setData fills that holder from
 * one Origin.
 */
package com.seltanix.activity.customer;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltanix.R;
import com.seltanix.common.entity.Origin;
import com.seltanix.common.utils.StringUtils;
import com.seltanix.view.widget.imagecachev2.UILAgent;

import java.util.List;

public class CustomerBindCarAdapter extends BaseAdapter {
    private List<Origin> mSingleEntities;
    private Context context;

    public CustomerBindCarAdapter(List<Origin> mSingleEntities, Context context) {
        this.mSingleEntities = mSingleEntities;
        this.context = context;
    }


    @Override
    public int getCount() {
        return mSingleEntities.size();
    }

    @Override
    public Object getItem(int position) {
        return mSingleEntities.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are positions, so they shift when an earlier car is removed from the shared
        // list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A new row is inflated and its child views are looked up once; recycled rows get the same
        // holder back from the tag instead.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(context, R.layout.activity_cum_item_body, null);
            convertView.setTag(viewHolder);
            //获取控件对象
            viewHolder.mCar_cover_img = (ImageView) convertView.findViewById(R.id.car_cover_img);
            viewHolder.mTv_newseach_brandname = (TextView) convertView.findViewById(R.id.tv_newseach_brandname);
            viewHolder.mTv_newseach_price = (TextView) convertView.findViewById(R.id.tv_newseach_price);
            viewHolder.mTv_newseach_miles = (TextView) convertView.findViewById(R.id.tv_newseach_miles);
            viewHolder.mTv_newseach_registime = (TextView) convertView.findViewById(R.id.tv_newseach_registime);
            viewHolder.mTv_car_part = (TextView) convertView.findViewById(R.id.tv_car_part);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        //设置数据
        Origin mSingleEntity = mSingleEntities.get(position);
        setData(viewHolder, mSingleEntity);
        return convertView;
    }

    private void setData(ViewHolder viewHolder, Origin mSingleEntity) {
        // Status 6 shows the extra part label; the same status sends a click to
        // AddCarSourceActivity2 in the activity.
        if (mSingleEntity.status == 6) {
            viewHolder.mTv_car_part.setVisibility(View.VISIBLE);
        } else {
            viewHolder.mTv_car_part.setVisibility(View.GONE);
        }
        // Only the first image is used; a null list, an empty list or a null first entry passes
        // null to UILAgent instead.
        if (mSingleEntity.images != null && mSingleEntity.images.size() > 0 && mSingleEntity.images.get(0) != null) {
            String pic = mSingleEntity.images.get(0);
            UILAgent.showCarImage(pic,viewHolder.mCar_cover_img);
        } else {
            UILAgent.showCarImage(null,viewHolder.mCar_cover_img);
        }

        viewHolder.mTv_newseach_brandname.setText(mSingleEntity.model_name);
        // A price of 0 is shown as unknown; otherwise StringUtils.yuan2wy converts it and the text
        // adds the ten-thousand-yuan suffix.
        if (mSingleEntity.price != 0) {
            viewHolder.mTv_newseach_price.setText("￥" + StringUtils.yuan2wy(mSingleEntity.price) + "万元");
        } else {
            viewHolder.mTv_newseach_price.setText("未知");
        }
        // Every field is set in both branches, so a recycled row never keeps text or visibility
        // from the car it showed before.
        if (mSingleEntity.regist_date != null) {
            viewHolder.mTv_newseach_registime.setText(StringUtils.formatDate_Year(mSingleEntity.regist_date));
        } else {
            viewHolder.mTv_newseach_registime.setText("");
        }
        // Mileage is converted with StringUtils.mi2gl and ends with a slash separator.
        viewHolder.mTv_newseach_miles.setText(TextUtils.isEmpty(mSingleEntity.miles + "") ? "未知/" : StringUtils.mi2gl(mSingleEntity.miles) + "万公里/");
    }

    static class ViewHolder {
        ImageView mCar_cover_img;
        TextView mTv_newseach_brandname;
        TextView mTv_newseach_price;
        TextView mTv_newseach_miles;
        TextView mTv_newseach_registime;
        TextView mTv_car_part;
    }
}
