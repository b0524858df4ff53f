package com.seltanix.activity.cusloan.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.seltanix.view.gallerywidget.BasePagerAdapter;

import java.util.List;

/**
 * One zoomable page a picture for the full-screen previews; a path is a local file or a link.
 */
public class PreviewMoreImgPagerAdapter extends BasePagerAdapter {

    public PreviewMoreImgPagerAdapter(Context context, List<String> paths) {
        super(context, paths);
    }

    @Override
    public Object instantiateItem(ViewGroup collection, int position) {
        CusTouchImageView page = new CusTouchImageView(mContext);
        page.setImagePath(mResources.get(position));
        page.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        collection.addView(page, 0);
        return page;
    }
}
