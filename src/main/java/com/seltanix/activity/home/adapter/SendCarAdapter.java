/*
 * Binds a list of Origins to list rows. Each row shows, from the entry's origin, a cover image, a
 * name, a price and a mileage/registration line. getView inflates item_mycar only when no row is
 * offered for reuse, and keeps the child views in a ViewHolder stored as the row's tag, so later
 * binds only refresh text and the image. The list is held by reference, so count and rows follow
 * the caller's list whenever the widget next asks.
 */
package com.seltanix.activity.home.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltanix.R;
import com.seltanix.common.entity.Origin;
import com.seltanix.common.entity.Origins;
import com.seltanix.common.utils.FontsManager;
import com.seltanix.common.utils.StringUtils;
import com.seltanix.view.widget.imagecachev2.UILAgent;

import java.util.List;

public class SendCarAdapter extends BaseAdapter {

    private Activity context;
    /**
     * Each element wraps the Origin that is actually displayed; getView reads its origin field.
     */
    private List<Origins> Onsaleorigins;

    public SendCarAdapter(Activity context, List<Origins> onsaleorigins) {
        this.context = context;
        this.Onsaleorigins = onsaleorigins;
    }


    @Override
    public int getCount() {
        return Onsaleorigins.size();
    }

    @Override
    public Object getItem(int position) {
        return Onsaleorigins.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is simply the position, so it follows the row's place in the list rather than the
        // entry itself.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Origin carInfo = Onsaleorigins.get(position).origin;
        ViewHolder holder = null;
        // A null convertView means there is no row to reuse, so a new one is inflated and its
        // views are looked up once; otherwise the holder saved in the tag is reused.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_mycar, null);

            holder.iv_img = (ImageView) convertView
                    .findViewById(R.id.car_cover_img);
            holder.tv_che_name = (TextView) convertView
                    .findViewById(R.id.tv_che_name);
            holder.tv_price = (TextView) convertView
                    .findViewById(R.id.main_tv_price);
            holder.tv_des = (TextView) convertView.findViewById(R.id.tv_des);
            holder.channel_name = (TextView) convertView.findViewById(R.id.channel_name);
            holder.settime = (TextView) convertView.findViewById(R.id.settime);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Hidden on every bind, for new and recycled rows alike, since this list never fills these
        // two views.
        holder.channel_name.setVisibility(View.GONE);
        holder.settime.setVisibility(View.GONE);


        UILAgent.showCarImage(carInfo.cover_image, holder.iv_img);

        // An empty or null model_name falls back to brand_name followed directly by series_name
        // with no separator, e.g. brand "A" and series "B" give "AB".
        holder.tv_che_name.setText(TextUtils.isEmpty(carInfo.model_name) ? (carInfo.brand_name + carInfo.series_name) : carInfo.model_name);
        String price = StringUtils.yuan2wy(carInfo.price);
        // The formatted price gets a currency sign in front and a 万元 suffix.
        holder.tv_price.setText("￥" + price + "万元");
        holder.tv_des.setText(StringUtils.mi2gl(carInfo.miles) + "万公里/" + carInfo.regist_date);

        // Runs on every bind, including recycled rows, and applies the app's font handling to the
        // whole row view group.
        FontsManager.changeFonts((ViewGroup) convertView, context);
        return convertView;
    }

    static class ViewHolder {
        ImageView iv_img;
        TextView tv_che_name;
        TextView tv_price;
        TextView tv_des;
        TextView channel_name;
        TextView settime;
    }
}
