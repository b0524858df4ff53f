/*
 * Shows each brand's name in the priceage_item row layout with the into and iv_hot views hidden. A
 * null list counts as empty.
 */
package com.seltanix.activity.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.seltanix.R;

import java.util.List;

/**
 * Brand rows of the group-purchase filter (YzdgFilterLayoutMgr): one name a row.
 */
public class BrandAdapter extends BaseAdapter {
    private Context context;
    private List<YzdgListInfo.BrandBean> brands;

    public BrandAdapter(Context context, List<YzdgListInfo.BrandBean> brands) {
        this.context = context;
        this.brands = brands;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so getView and getItem are not asked for any position.
        return brands == null ? 0 : brands.size();
    }

    @Override
    public Object getItem(int position) {
        return brands.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.priceage_item, null);
            // Hiding happens only when a row is inflated, and recycled rows keep it because
            // nothing here shows these views again.
            convertView.findViewById(R.id.into).setVisibility(View.GONE);
            convertView.findViewById(R.id.iv_hot).setVisibility(View.GONE);
        }
        ((TextView) convertView.findViewById(R.id.price_name)).setText(brands.get(position).name);
        return convertView;
    }
}
