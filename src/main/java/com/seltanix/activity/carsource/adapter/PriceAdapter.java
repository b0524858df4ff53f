/*
 * Binds a flat list of filter options to rows of R.layout.priceage_item and highlights the option
 * whose position matches the saved "yzdg_sort" value. getView checks the item's runtime type to
 * pick its label, which may be a NewPrice, NewAge, String, Car_usages or Car_sort. Some positions
 * are fixed in code to show extra icons.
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
import com.seltanix.common.entity.Car_sort;
import com.seltanix.common.entity.Car_usages;
import com.seltanix.common.entity.NewAge;
import com.seltanix.common.entity.NewPrice;
import com.seltanix.common.utils.FontsManager;
import com.seltanix.common.utils.SharedPreferencesUtils;

import java.util.List;

public class PriceAdapter extends BaseAdapter {


    private LayoutInflater layoutInflater;
    /**
     * Items of mixed types are accepted, and getView tells them apart with instanceof.
     */
    private List<? extends Object> obj;
    private Context context;


    public PriceAdapter(Context context, List<? extends Object> objs) {

        this.context = context;
        this.obj = objs;
        layoutInflater = LayoutInflater.from(context);
    }


    @Override
    public int getCount() {
        return obj.size();
    }


    @Override
    public Object getItem(int position) {
        return obj.get(position);
    }


    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so callers must identify rows by position.
        return 0;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View v = convertView;
        // A recycled row is reused as is, so every visibility and color that can differ between
        // rows must be set again below.
        if (convertView == null) {
            v = layoutInflater.inflate(R.layout.priceage_item, null);

        }

        TextView showData = (TextView) v.findViewById(R.id.price_name);
        ImageView into = (ImageView) v.findViewById(R.id.into);
        ImageView iv_hot = (ImageView) v.findViewById(R.id.iv_hot);
        Object object = getItem(position);
        if (object instanceof NewPrice) {
            NewPrice price = (NewPrice) object;
            showData.setText(price.getStrPrivce());
            // Only the NewPrice row at position 11 shows the into arrow. For example, with twelve
            // price options, only the last one gets it.
            if (position == 11) {
                into.setVisibility(View.VISIBLE);
            } else {
                into.setVisibility(View.GONE);
            }
        }

        // This runs for every item type. The row whose position equals the stored int (0 when
        // nothing is saved) turns red, and all other rows are reset to gray.
        if (SharedPreferencesUtils.getInt(context, "yzdg_sort", 0) == position) {
            showData.setTextColor(Color.parseColor("#e60012"));
        } else {
            showData.setTextColor(Color.parseColor("#666666"));
        }
        if (object instanceof NewAge) {

            NewAge age = (NewAge) object;
            showData.setText(age.getStrAge());
        }

        if (object instanceof String) {

            String age = (String) object;
            showData.setText(age);
        }

        if (object instanceof Car_usages) {
            Car_usages usages = (Car_usages) object;
            showData.setText(usages.getName());
            // Among Car_usages rows, only position 1 shows the hot icon.
            if (position == 1) {
                iv_hot.setVisibility(View.VISIBLE);

            } else {
                iv_hot.setVisibility(View.GONE);
            }

        }

        if (object instanceof Car_sort) {
            Car_sort usages = (Car_sort) object;
            showData.setText(usages.getName());
        }

        // Fonts are applied to the whole row tree on every bind, including recycled rows.
        FontsManager.changeFonts((ViewGroup) v, context);

        return v;
    }


}
