/*
 * Inflates a row layout once and reuses it through the row's tag. get returns the existing holder
 * when convertView carries one; otherwise it inflates a new row, so the adapter must return
 * getConvertView rather than convertView. Child views are found by id on first use and then
 * cached. Each setter casts the cached view and returns the holder, so calls can be chained.
 */
package com.seltanix.common.utils;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltanix.view.widget.imagecachev2.GlideUtil;

/**
 * Row views for CommonAdapter, kept as the row's tag and looked up once per id.
 */
public class ViewHolder {

    private final SparseArray<View> mViews = new SparseArray<View>();
    private final View mConvertView;
    private final Context mContext;

    private ViewHolder(Context context, ViewGroup parent, int layoutId) {
        mContext = context;
        mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        mConvertView.setTag(this);
    }

    public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId) {
        // A non-null convertView whose tag is something else gets a fresh row instead of a
        // ClassCastException. layoutId is not compared on reuse, so a holder inflated from another
        // layout is returned unchanged.
        if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
            return new ViewHolder(context, parent, layoutId);
        }
        return (ViewHolder) convertView.getTag();
    }

    public View getConvertView() {
        return mConvertView;
    }

    public View getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            // When the id is not in the row, null is stored and the lookup is repeated on the next
            // call; a setter on that id then fails with NullPointerException.
            mViews.put(viewId, view);
        }
        return view;
    }

    public ViewHolder setText(int viewId, String text) {
        ((TextView) getView(viewId)).setText(text);
        return this;
    }

    public ViewHolder setTextColor(int viewId, int color) {
        ((TextView) getView(viewId)).setTextColor(color);
        return this;
    }

    public ViewHolder setImageResource(int viewId, int drawableId) {
        ((ImageView) getView(viewId)).setImageResource(drawableId);
        return this;
    }

    public ViewHolder setImageByUrl(int viewId, String url) {
        GlideUtil.showCarImage(mContext, url, (ImageView) getView(viewId));
        return this;
    }
}
