/*
 * Feeds a grid of car images from a URL array, sizing each cell as a square of about a third of
 * the usable screen width and loading it through UILAgent. Every image view it fills is
 * remembered, so clearView can later drop their drawables.
 */
package com.seltanix.activity.home.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.seltanix.R;
import com.seltanix.common.utils.CommonUtil;
import com.seltanix.view.widget.imagecachev2.UILAgent;
import com.seltanix.view.widget.wheelview.ScreenInfo;

import java.util.ArrayList;

/**
 * 车辆列表的适配器
 */
public class CarListAdapter extends BaseAdapter {

    private String[] imagees;
    private Context context;
    private ScreenInfo screenInfo;
    /**
     * Grows on every getView call and is never trimmed, so a recycled row's ImageView can appear
     * in it several times.
     */
    private ArrayList<ImageView> clearImageViewList = new ArrayList<ImageView>();


    public CarListAdapter(Context context, String[] imagees, ScreenInfo screenInfo) {
        this.imagees = imagees;
        this.context = context;
        this.screenInfo = screenInfo;
    }

    /**
     * Swaps the array only; the caller must still call notifyDataSetChanged for the list to
     * redraw.
     */
    public void setImages(String[] imagees) {
        this.imagees = imagees;
    }

    @Override
    public int getCount() {
        return imagees.length;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The holder caches the image lookup on the row, so recycled rows skip findViewById.
        ItemViewTag viewTag;
        //construct the item view
        if (convertView == null) {
            convertView = View.inflate(this.context, R.layout.item_published_grida, null);
            viewTag = new ItemViewTag();
            viewTag.item_grida_image = (ImageView) convertView.findViewById(R.id.item_grida_image);
            convertView.setTag(viewTag);
        } else {
            viewTag = (ItemViewTag) convertView.getTag();
        }

        ImageView image = viewTag.item_grida_image;
        RelativeLayout.LayoutParams parms = (RelativeLayout.LayoutParams) image.getLayoutParams();

        parms.leftMargin = position == 0 ? 0 : CommonUtil.dip2px(context, 5);
        try {
            if (this.screenInfo != null) {
                // Width and height use the same formula, which gives square cells. Position 0
                // subtracts 5 dp as if it had the margin, so every cell is the same size. For
                // example, width 1080 with 5 dp = 15, 50 dp = 150 and no right margin gives (1080
                // - 30 - 0 - 150) / 3 = 300.
                parms.width = (this.screenInfo.getWidth() - (position == 0 ? CommonUtil.dip2px(context, 5) : parms.leftMargin) * 2 - parms.rightMargin * 2 - CommonUtil.dip2px(context, 50)) / 3;
                parms.height = (this.screenInfo.getWidth() - (position == 0 ? CommonUtil.dip2px(context, 5) : parms.leftMargin) * 2 - parms.rightMargin * 2 - CommonUtil.dip2px(context, 50)) / 3;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        image.setLayoutParams(parms);
        UILAgent.showCarImage(imagees[position], image);
        clearImageViewList.add(image);

        return convertView;
    }


    /**
     * Failures for one view are caught inside recycleImageView, so the loop still visits the rest;
     * the outer catch guards the loop itself.
     */
    public void clearView() {
        try {
            if (clearImageViewList != null && clearImageViewList.size() > 0) {
                int size = clearImageViewList.size();
                for (int i = 0; i < size; i++) {
                    recycleImageView(clearImageViewList.get(i));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only a BitmapDrawable with a live bitmap is detached. Any other drawable, or no drawable at
     * all, throws inside the try and is logged, which leaves the view as it is.
     */
    private void recycleImageView(ImageView imageView) {
        if (imageView != null) {
            try {
                BitmapDrawable bitmapDrawable = (BitmapDrawable) imageView.getDrawable();
                Bitmap bitmap = bitmapDrawable.getBitmap();
                if (bitmap != null && bitmap.isRecycled() == false) {
                    imageView.setImageDrawable(null);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    static class ItemViewTag {
        protected ImageView item_grida_image;
    }
}
