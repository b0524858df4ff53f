package com.seltanix.activity.shouchedai.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.seltanix.R;

import java.util.List;

/**
 * The credit photos of a loan applicant in one row, and after them one cell that adds a photo
 * (the screen opens the picker for position == list size).
 */
public class MyGridAdapter extends BaseAdapter {

    private Context context;
    private List<Bitmap> list;

    public MyGridAdapter(Context context, List<Bitmap> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        return position < list.size() ? list.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_grid_layout, null);
        }
        ImageView iv = (ImageView) convertView.findViewById(R.id.iv);
        if (position < list.size()) {
            iv.setImageBitmap(list.get(position));
        } else {
            iv.setImageResource(R.drawable.icon_addpic_unfocused);
        }
        return convertView;
    }
}
