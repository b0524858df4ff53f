/*
 * Pages through a car's image URLs in a ViewPager and loads each page through GlideUtil. Tapping a
 * page opens a gallery screen at that position with the full URL list.
 */
package com.seltanix.activity.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

import com.seltanix.R;
import com.seltanix.activity.home.GalleryUrlActivity;
import com.seltanix.view.widget.imagecachev2.GlideUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;

/**
 * 车辆详情界面中的图片列表适配器
 */
public class CarDetailPicAdapter extends PagerAdapter {

    private List<String> imageUrls;
    private Context context;
    /**
     * Caches one ImageView per position and reuses it when that position is instantiated again, so
     * each page's view is inflated at most once for the adapter's lifetime.
     */
    private HashMap<Integer, ImageView> viewMap;

    public CarDetailPicAdapter(List<String> imageUrls, Context context) {
        this.imageUrls = imageUrls;
        this.context = context;
        viewMap = new HashMap<Integer, ImageView>();
    }

    @Override
    public int getCount() {
        return imageUrls.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(View container, int position) {
        ImageView v = viewMap.get(position);

        if (v == null) {
            v = (ImageView) View.inflate(context, R.layout.carviewpager_item, null);
            viewMap.put(position, v);
        }
        GlideUtil.showCardetailImg(context, imageUrls.get(position), v);
        //缓存的视图已挂在某个ViewPager上时，先清空该ViewPager
        try {
            // A cached view may still have a ViewPager as its parent. Removing all of that
            // parent's children detaches it, so it can be added to the container again, since a
            // view can have only one parent.
            ViewParent parent = v.getParent();
            if (parent != null && parent instanceof ViewPager) {
                ViewPager son = (ViewPager) parent;
                son.removeAllViews();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        setOnClick(v, position);
        ((ViewPager) container).addView(v);
        return v;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * Logs an analytics event on every call, and a call happens each time a page is instantiated,
     * not when it is tapped.
     */
    public void setOnClick(View view, final int position) {
        MobclickAgent.onEvent(context, "carDetail_banner");
        // The URL list is copied into an array now, so the gallery receives the list as it was
        // when this page was bound.
        final String[] imagees = new String[imageUrls.size()];
        imageUrls.toArray(imagees);
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, GalleryUrlActivity.class);
                intent.putExtra("ID", position);
                intent.putExtra("imageUrls", imagees);
                context.startActivity(intent);
            }
        });

    }

}
