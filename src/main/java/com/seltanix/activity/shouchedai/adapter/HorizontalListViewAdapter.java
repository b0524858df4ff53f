package com.seltanix.activity.shouchedai.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.seltanix.R;
import com.seltanix.common.utils.CommonUtil;
import com.seltanix.view.widget.imagecachev2.UILAgent;

import java.util.List;

/**
 * Feeds thumbnail images to a list-style view either from Bitmaps in memory or from image URLs.
 * The constructor used decides the mode: the two-argument form stores Bitmaps and clears isUrl,
 * the three-argument form stores URLs with the given flag. getCount, getItem and getView all read
 * isUrl to choose which list to use, and getView reuses rows through a holder kept in the view
 * tag.
 */
public class HorizontalListViewAdapter extends BaseAdapter {

    private List<Bitmap> list;
    private List<String> urlList;
    private Context context;
    /**
     * Fixed at construction; selects urlList when true and list when false.
     */
    private boolean isUrl;

    public HorizontalListViewAdapter(Context context, List<Bitmap> data) {
        this.context = context;
        this.list = data;
        isUrl = false;
    }

    public HorizontalListViewAdapter(Context context, List<String> data, boolean isUrl) {
        this.urlList = data;
        this.context = context;
        this.isUrl = isUrl;
    }

    @Override
    public int getCount() {
        return isUrl ? urlList.size() : list.size();
    }

    @Override
    public Object getItem(int position) {
        return isUrl ? urlList.get(position) : list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyViewHolder viewHolder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_grid_layout, null);
            viewHolder = new MyViewHolder(convertView);
            // Size is applied only when a row is first inflated: 100 by 70 dp converted to pixels,
            // while the margins passed to setMargins are raw pixels, not dp.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.width = CommonUtil.dip2px(context, 100);
            lp.height = CommonUtil.dip2px(context, 70);
            lp.setMargins(5,0,10,0);
            viewHolder.iv.setLayoutParams(lp);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (MyViewHolder) convertView.getTag();
        }

        // URLs are loaded through UILAgent, while Bitmaps are set directly on the image view.
        if (isUrl) {
            UILAgent.showCarImage(urlList.get(position), viewHolder.iv);
        } else {
            viewHolder.iv.setImageBitmap(list.get(position));
        }
        return convertView;
    }

    class MyViewHolder {
        @Bind(R.id.iv)
        ImageView iv;

        public MyViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
