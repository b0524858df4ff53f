/*
 * Binds a list of MainOrigin car records to recycled list rows, showing each row's name, price,
 * cover image and a status marker. When the type string is "mutilShare", each row also gets a
 * checkbox whose checked state is read from a position-keyed map supplied by the caller. getView
 * reuses or inflates the row, fills the holder's views and hands the car data to setCarMsg.
 */
package com.seltanix.activity.home.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltanix.R;
import com.seltanix.common.entity.MainOrigin;
import com.seltanix.common.entity.Origin;
import com.seltanix.common.utils.StringUtils;
import com.seltanix.view.widget.MyDialog;
import com.seltanix.view.widget.imagecachev2.GlideUtil;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;

public class MutilShareCarAdapter extends BaseAdapter {

    private static final String TAG = MutilShareCarAdapter.class.getSimpleName();

    private Activity context;
    private MyDialog myDialog;
    private List<MainOrigin> datas;
    private Gson gson;
    private String type;
    /**
     * Row position to checked flag, held by reference from the constructor, so the caller and this
     * adapter read the same map; it is read only in "mutilShare" mode.
     */
    private HashMap<Integer, Boolean> selectedMap;

    public MutilShareCarAdapter(Activity context, List<MainOrigin> datas, String type, HashMap<Integer, Boolean> selectedMap) {
        this.datas = datas;
        this.context = context;
        this.myDialog = new MyDialog(context);
        this.gson = new Gson();
        this.type = type;
        this.selectedMap = selectedMap;
    }


    /**
     * Only swaps the list reference; call refresh afterwards so the list re-queries getCount and
     * getView.
     */
    public void setData(List<MainOrigin> array) {
        this.datas = array;
    }

    public void refresh() {
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // A recycled row already carries its ViewHolder as its tag; only a new row is inflated and
        // tagged.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_share_car, null);
            holder = new ViewHolder();

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        //车辆封面图
        holder.share_cover_iv = (ImageView) convertView.findViewById(R.id.share_cover_iv);
        //车源是否已售
        holder.share_yishou_iv = (ImageView) convertView.findViewById(R.id.share_yishou_iv);
        //车名
        holder.share_brandname_tv = (TextView) convertView.findViewById(R.id.share_brandname_tv);
        //车辆正常价格
        holder.share_price_tv = (TextView) convertView.findViewById(R.id.share_price_tv);
        //车辆同行价格
        holder.share_batchprice_tv = (TextView) convertView.findViewById(R.id.share_batch_price_tv);
        //checkbox
        holder.share_checkbox = (CheckBox) convertView.findViewById(R.id.share_checkbox);


        final MainOrigin data = datas.get(position);
        // The type string decides per row whether the checkbox shows, so type must be non-null
        // here.
        if (type.equals("mutilShare")) {
            holder.share_checkbox.setVisibility(View.VISIBLE);
            // The checked state comes from the map rather than the recycled view, so a row reused
            // for another position does not carry over the old row's tick.
            holder.share_checkbox.setChecked(selectedMap.get(position));
        }else{
            holder.share_checkbox.setVisibility(View.GONE);
        }
        setCarMsg(holder, data, position);
        return convertView;
    }


    /**
     * 设置车源信息
     */
    public void setCarMsg(final ViewHolder holder, MainOrigin data, int position) {
        // Every view is written in both branches, so a recycled row never keeps values from the
        // car it showed before.
        Origin origin = data.origin;
        // When origin is null, the row's name, price, image and sold marker are cleared.
        if (origin != null) {
            String brandName = "";
            // model_name wins when non-empty; otherwise brand and series are joined with a space,
            // e.g. brand "A" and series "B" give "A B", and both empty give " ".
            if (!TextUtils.isEmpty(origin.model_name)) {
                brandName = origin.model_name;
            } else {
                String brand = "";
                brand = TextUtils.isEmpty(origin.brand_name) ? "" : origin.brand_name;
                String series = TextUtils.isEmpty(origin.series_name) ? "" : origin.series_name;
                brandName = brand + " " + series;
            }
            holder.share_brandname_tv.setText(brandName);


            //同行设置
            if (origin.dispatchable == 1) {
                //同行批发
                if (origin.batch_price != 0) {
                    // The value from StringUtils.yuan2wy is wrapped as "￥" + value + "万".
                    holder.share_price_tv.setText("￥" + StringUtils.yuan2wy(origin.batch_price) + "万");
                } else {
                    holder.share_price_tv.setText("￥" + StringUtils.yuan2wy(origin.price) + "万");
                }

            } else {
                //同行不批发
                holder.share_price_tv.setText("￥" + StringUtils.yuan2wy(origin.price) + "万");
            }
            GlideUtil.showCarImage(context, origin.cover_image, holder.share_cover_iv);
            // Only status 2 shows the share_yishou_iv marker; every other status hides it
            // explicitly, since a recycled row may still have it visible.
            if (origin.status == 2) {
                holder.share_yishou_iv.setVisibility(View.VISIBLE);
            } else {
                holder.share_yishou_iv.setVisibility(View.GONE);
            }
        } else {
            holder.share_brandname_tv.setText("");
            holder.share_price_tv.setText("");
            // Clearing the drawable stops a reused row from showing the previous car's cover.
            holder.share_cover_iv.setImageDrawable(null);
            holder.share_yishou_iv.setVisibility(View.GONE);
        }
    }


    /**
     * Caches one row's child views and is stored as the row's tag.
     */
    class ViewHolder {
        //车辆封面图
        public ImageView share_cover_iv;
        //车源是否已售
        public ImageView share_yishou_iv;
        //车名
        public TextView share_brandname_tv;
        //车辆正常价格
        public TextView share_price_tv;
        //车辆同行价格
        public TextView share_batchprice_tv;
        //checkbox
        public CheckBox share_checkbox;
    }


}
