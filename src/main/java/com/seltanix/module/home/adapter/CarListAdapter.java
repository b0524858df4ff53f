/*
 * Grid adapter that shows car image URLs from a string array as square thumbnails, sized from the
 * screen width so three fit in a row. getView reuses or inflates the item layout, resets the
 * image's layout params for the position and loads the URL through UILAgent.
 */
package com.seltanix.module.home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.seltanix.R;
import com.seltanix.common.utils.CommonUtil;
import com.seltanix.common.widget.imagecachev2.UILAgent;
import com.seltanix.common.widget.wheelview.ScreenInfo;

/**
 * 车子图片列表，每行三张
 */
public class CarListAdapter extends BaseAdapter {

    private Context context;
    private String[] imagees;
    private ScreenInfo screenInfo;

    public CarListAdapter(Context context, String[] imagees, ScreenInfo screenInfo) {
        this.context = context;
        this.imagees = imagees;
        this.screenInfo = screenInfo;
    }

    @Override
    public int getCount() {
        return imagees.length;
    }

    @Override
    public Object getItem(int position) {
        // getItem and getItemId carry no data; the adapter is driven only by indexing imagees with
        // position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_published_grida, null);
        }

        ImageView image = (ImageView) convertView.findViewById(R.id.item_grida_image);

        RelativeLayout.LayoutParams parms = (RelativeLayout.LayoutParams) image.getLayoutParams();
        // Only position 0 gets no left margin, not the first cell of every row. The params are
        // rewritten on every call, so a recycled view never keeps an old margin.
        parms.leftMargin = position == 0 ? 0 : CommonUtil.dip2px(context, 5);
        // Both branches use 5dp, so every cell gets the same size. For example, at width 1080 px,
        // density 3 and rightMargin 0: (1080 − 30 − 0 − 150) / 3 = 300 px.
        parms.width = (screenInfo.getWidth() - (position == 0 ? CommonUtil.dip2px(context, 5) : parms.leftMargin) * 2 - parms.rightMargin * 2 - CommonUtil.dip2px(context, 50)) / 3;
        // Uses the same formula as the width, which keeps each thumbnail square.
        parms.height = (screenInfo.getWidth() - (position == 0 ? CommonUtil.dip2px(context, 5) : parms.leftMargin) * 2 - parms.rightMargin * 2 - CommonUtil.dip2px(context, 50)) / 3;


        image.setLayoutParams(parms);

        UILAgent.showCarImage(imagees[position], image);
        return convertView;
    }
}
