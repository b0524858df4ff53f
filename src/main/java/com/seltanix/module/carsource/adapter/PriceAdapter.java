/*
 * Shows a list of price or age choices in priceage_item rows and reuses convertView. Each row's
 * text comes from NewPrice.getStrPrivce or NewAge.getStrAge, depending on the item's runtime type.
 */
package com.seltanix.module.carsource.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltanix.R;
import com.seltanix.common.entity.NewAge;
import com.seltanix.common.entity.NewPrice;
import com.seltanix.common.utils.FontsManager;

import java.util.List;

public class PriceAdapter extends BaseAdapter
{
    private Context context;
    /**
     * May hold NewPrice or NewAge items; getView checks each item's type before casting.
     */
    private List<? extends Object> obj;
    private LayoutInflater layoutInflater;

    /**
     * 选择价格或者车龄的适配器
     */
    public PriceAdapter(Context context, List<? extends Object> obj)
    {
        this.context = context;
        this.obj = obj;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount()
    {
        return obj.size();
    }

    @Override
    public Object getItem(int position)
    {
        return obj.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // Returns 0 for every position, so the ids do not tell items apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        if (convertView == null)
        {
            convertView = layoutInflater.inflate(R.layout.priceage_item, null);
        }
        TextView tv = (TextView) convertView.findViewById(R.id.price_name);
        ImageView into = (ImageView) convertView.findViewById(R.id.into);
        Object item = getItem(position);
        if (item instanceof NewPrice)
        {
            NewPrice price = (NewPrice) item;
            tv.setText(price.getStrPrivce());
            // Only a NewPrice at index 11 shows the into image; every other price row hides it,
            // which clears a recycled row.
            if (position == 11)
            {
                into.setVisibility(View.VISIBLE);
            } else
            {
                into.setVisibility(View.GONE);
            }
        }
        // A NewAge row sets only the text and leaves the into image's visibility as the inflated
        // or recycled view had it.
        if (item instanceof NewAge)
        {
            NewAge age = (NewAge) item;
            tv.setText(age.getStrAge());
        }
        FontsManager.changeFonts((ViewGroup) convertView,context);
        return convertView;
    }

}
