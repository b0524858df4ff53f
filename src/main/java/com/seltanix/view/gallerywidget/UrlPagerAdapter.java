package com.seltanix.view.gallerywidget;

import android.content.Context;
import android.view.ViewGroup;

import com.seltanix.view.touchview.UrlTouchImageView;

import java.util.List;

/**
 * One zoomable page per picture address: a tap closes the gallery, a long press offers to save.
 */
public class UrlPagerAdapter extends BasePagerAdapter {

    public UrlPagerAdapter(Context context, List<String> resources) {
        super(context, resources);
    }

    @Override
    public Object instantiateItem(ViewGroup collection, int position) {
        UrlTouchImageView page = new UrlTouchImageView(mContext);
        String url = mResources.get(position);
        page.setUrl(url);
        page.setLongClickSavePic(url, mContext);
        page.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        collection.addView(page, 0);
        return page;
    }
}
