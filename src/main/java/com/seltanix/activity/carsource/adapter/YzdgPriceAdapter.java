/*
 * Each bind reads the stored index fresh from SharedPreferences. The checked cell therefore moves
 * only after a new value is saved and the grid redraws its cells.
 */
package com.seltanix.activity.carsource.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.seltanix.R;
import com.seltanix.common.utils.SharedPreferencesUtils;

import java.util.List;

/**
 * Down-payment ranges of the group-purchase filter (YzdgFilterLayoutMgr), one a grid cell; the
 * range last picked ("yzdg_price") is checked.
 */
public class YzdgPriceAdapter extends BaseAdapter {
    private Context context;
    private List<String> prices;

    public YzdgPriceAdapter(Context context, List<String> prices) {
        this.context = context;
        this.prices = prices;
    }

    @Override
    public int getCount() {
        return prices.size();
    }

    @Override
    public String getItem(int position) {
        return prices.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated against the parent without attaching, so the cell layout's own size
            // parameters apply.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_text, parent, false);
        }
        CheckedTextView text = (CheckedTextView) convertView.findViewById(R.id.tv_value);
        text.setText(prices.get(position));
        // The default 0 checks the first range when nothing is stored; a stored index past the end
        // checks no cell.
        text.setChecked(SharedPreferencesUtils.getInt(context, "yzdg_price", 0) == position);
        return convertView;
    }
}
