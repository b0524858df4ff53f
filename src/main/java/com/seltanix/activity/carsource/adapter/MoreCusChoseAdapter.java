/*
 * Shows a checkable option list for a filter panel, one row per Car_usages item, with each row's
 * look read from the item's isCheck at bind time. setData only swaps the list reference, so
 * callers must call refresh afterwards for the view to show the new items.
 */
package com.seltanix.activity.carsource.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltanix.R;
import com.seltanix.common.entity.Car_usages;

import java.util.List;

/**
 * Rows of the customer filter (level, status, need): a name each, red with a check mark while the
 * item is checked.
 */
public class MoreCusChoseAdapter extends BaseAdapter {

    private LayoutInflater layoutInflater;
    private List<Car_usages> items;

    public MoreCusChoseAdapter(Context context, List<Car_usages> items) {
        this.items = items;
        layoutInflater = LayoutInflater.from(context);
    }

    public void setData(List<Car_usages> items) {
        this.items = items;
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.priceage_item, null);
            // Done once when the row is inflated; recycled rows keep it hidden.
            convertView.findViewById(R.id.iv_hot).setVisibility(View.GONE);
        }
        Car_usages item = items.get(position);
        TextView name = (TextView) convertView.findViewById(R.id.price_name);
        ImageView check = (ImageView) convertView.findViewById(R.id.into);
        name.setText(item.getName());
        // The colour and the mark follow isCheck on every bind, so a recycled row never keeps the
        // previous item's state.
        name.setTextColor(Color.parseColor(item.isCheck() ? "#e60012" : "#666666"));
        check.setImageResource(R.drawable.check);
        // INVISIBLE rather than GONE keeps the mark's space, so names line up whether or not they
        // are checked.
        check.setVisibility(item.isCheck() ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }
}
