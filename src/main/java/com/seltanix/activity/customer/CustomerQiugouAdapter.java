/*
 * Binds a list of Demand records to rows of a list widget, one inflated activity_qiugou_body row
 * per record. getView inflates a row only when no recycled view is passed in, caches its child
 * views in a ViewHolder stored as the row's tag, and then always calls setQiugouData to fill the
 * row from the record at that position. setQiugouData turns optional string fields of a Demand
 * into readable Chinese labels, using "unlimited" style texts when a bound or name is missing. The
 * caller shares the list by reference and can swap it through setData.
 */
package com.seltanix.activity.customer;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.seltanix.R;
import com.seltanix.common.entity.Demand;
import com.seltanix.common.utils.StringUtils;

import java.util.List;

public class CustomerQiugouAdapter extends BaseAdapter {
    private Context context;
    /**
     * Backing list, read by getCount, getItem and getView, so it must not be null once the adapter
     * is attached.
     */
    private List<Demand> demands;

    public CustomerQiugouAdapter(Context context, List<Demand> demands) {
        this.context = context;
        this.demands = demands;
    }

    /**
     * Only swaps the reference; nothing here notifies the attached view, so the caller decides
     * when the list is redrawn.
     */
    public void setData(List<Demand> demands) {
        this.demands = demands;
    }

    @Override
    public int getCount() {
        return demands.size();
    }

    @Override
    public Object getItem(int position) {
        return demands.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so an id follows the position, not the record, when
        // the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A null convertView means there is no recycled row: inflate one, attach a fresh holder as
        // its tag and look up its children once. A recycled row already carries its holder from
        // that earlier pass.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(context, R.layout.activity_qiugou_body, null);
            convertView.setTag(viewHolder);
            initQiuGouView(viewHolder, convertView);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Runs for new and recycled rows alike, and every view it touches is written on every
        // branch, so a recycled row never keeps text or visibility from its previous record.
        setQiugouData(viewHolder, demands.get(position));
        return convertView;
    }

    /**
     * Looks up the row's children by id once per inflated row; setQiugouData later writes to only
     * some of them.
     */
    private void initQiuGouView(ViewHolder holder, View view) {
        holder.maizhu = (TextView) view.findViewById(R.id.maizhu);
        holder.item_qiugou_brand = (TextView) view.findViewById(R.id.item_qiugou_brand);
        holder.item_qiugou_price = (TextView) view.findViewById(R.id.item_qiugou_price);
        holder.item_qiugou_age = (TextView) view.findViewById(R.id.item_qiugou_age);
        holder.qiugou_statitcs = view.findViewById(R.id.qiugou_statitcs);

        holder.shengyiquan_remarks = (TextView) view.findViewById(R.id.shengyiquan_remarks);
        holder.mycar_options = (TextView) view.findViewById(R.id.mycar_options);
        holder.tv_common_name = (TextView) view.findViewById(R.id.tv_common_name);
        holder.tv_common_time = (TextView) view.findViewById(R.id.tv_common_time);
        holder.item_qiugou_mile = (TextView) view.findViewById(R.id.item_qiugou_mile);
        holder.item_qiugou_emission_name = (TextView) view.findViewById(R.id.item_qiugou_emission_name);
    }

    public void setQiugouData(ViewHolder holder, Demand demand) {
        // Each bound starts empty and gets text only when the field is present; Long.valueOf
        // throws NumberFormatException on non-numeric text, so these fields must hold whole-number
        // strings.
        String priceMin = "";
        if (!TextUtils.isEmpty(demand.price_min)) {
            priceMin += StringUtils.yuan2wy(Long.valueOf(demand.price_min));
        }
        String priceMax = "";
        if (!TextUtils.isEmpty(demand.price_max)) {
            priceMax += StringUtils.yuan2wy(Long.valueOf(demand.price_max));
        }
        // With neither brand nor series the label reads 不限车型; otherwise both parts are joined by a
        // space, so brand "A" with no series shows as "A " with a trailing space.
        if (TextUtils.isEmpty(demand.brand_name) && TextUtils.isEmpty(demand.series_name)) {
            holder.item_qiugou_brand.setText("不限车型");
        } else {
            holder.item_qiugou_brand.setText((TextUtils.isEmpty(demand.brand_name) ? "" : demand.brand_name) + " " + (TextUtils.isEmpty(demand.series_name) ? "" : demand.series_name));
        }
        // The four branches cover every mix of present and missing bounds: only a max gives
        // "<max>万以下", both give "<min>-<max>万元", only a min gives "<min>万以上", neither gives 不限价格.
        if (TextUtils.isEmpty(priceMin) && !TextUtils.isEmpty(priceMax)) {
            holder.item_qiugou_price.setText(priceMax + "万以下");
        } else if (!TextUtils.isEmpty(priceMin) && !TextUtils.isEmpty(priceMax)) {
            holder.item_qiugou_price.setText(priceMin + "-" + priceMax + "万元");
        } else if (!TextUtils.isEmpty(priceMin) && TextUtils.isEmpty(priceMax)) {
            holder.item_qiugou_price.setText(priceMin + "万以上");
        } else if (TextUtils.isEmpty(priceMin) && TextUtils.isEmpty(priceMax)) {
            holder.item_qiugou_price.setText("不限价格");
        }
        // Age bounds are shown as given, with no conversion; for example age_min "1" and age_max
        // "3" give "1-3年内", and both missing give 不限车龄.
        if (TextUtils.isEmpty(demand.age_min) && !TextUtils.isEmpty(demand.age_max)) {
            holder.item_qiugou_age.setText(demand.age_max + "年以下");
        } else if (!TextUtils.isEmpty(demand.age_min) && TextUtils.isEmpty(demand.age_max)) {
            holder.item_qiugou_age.setText(demand.age_min + "年以上");
        } else if (!TextUtils.isEmpty(demand.age_min) && !TextUtils.isEmpty(demand.age_max)) {
            holder.item_qiugou_age.setText(demand.age_min + "-" + demand.age_max + "年内");
        } else if (TextUtils.isEmpty(demand.age_min) && TextUtils.isEmpty(demand.age_max)) {
            holder.item_qiugou_age.setText("不限车龄");
        }
        // color_name is written into the item_qiugou_mile view, which is hidden entirely when the
        // color is empty; the emission view below follows the same rule.
        if (TextUtils.isEmpty(demand.color_name)) {
            holder.item_qiugou_mile.setVisibility(View.GONE);
        } else {
            holder.item_qiugou_mile.setVisibility(View.VISIBLE);
            holder.item_qiugou_mile.setText(demand.color_name);
        }
        if (TextUtils.isEmpty(demand.emission_name)) {
            holder.item_qiugou_emission_name.setVisibility(View.GONE);
        } else {
            holder.item_qiugou_emission_name.setVisibility(View.VISIBLE);
            holder.item_qiugou_emission_name.setText(demand.emission_name);
        }
        // Non-empty remarks get the 要求: prefix; otherwise the fixed text 暂无要求 fills the line.
        if (!TextUtils.isEmpty(demand.remarks)) {
            holder.shengyiquan_remarks.setText("要求:" + demand.remarks);
        } else {
            holder.shengyiquan_remarks.setText("暂无要求");
        }

    }

    /**
     * Per-row cache of child views, kept as the row view's tag so the lookups run only when a row
     * is first inflated.
     */
    static class ViewHolder {
        TextView item_car_failure;
        TextView item_car_detail_sys;
        View qiugou_statitcs;
        TextView item_qiugou_brand;
        TextView item_qiugou_price;
        TextView item_qiugou_age;
        TextView maizhu;
        TextView item_qiugou_mile;
        TextView shengyiquan_remarks;
        TextView mycar_options;
        TextView item_qiugou_emission_name;

        TextView tv_common_name;

        TextView tv_common_time;

    }
}
