/*
 * Supplies a ViewPager with one stretched ImageView per page. The image comes from local drawable
 * ids or from URLs loaded through UILAgent. The URL constructor switches on URL mode. The other
 * constructors delegate to the id-array constructor, which leaves it off. instantiateItem creates
 * a page, adds it to the container and returns it as the page key. destroyItem removes that view
 * again.
 */
package com.seltanix.activity.home.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.seltanix.view.widget.imagecachev2.UILAgent;

import java.util.List;

/**
 * 首页广告滚动条适配器
 */
public class ImagePagerAdapter extends PagerAdapter {
    private Context context;
    private int[] imageIdList;
    private List<String> imageUrlList;
    private boolean loadImgFromServer;

    private Handler handler;

    public ImagePagerAdapter(Context context, int[] imageIdList) {
        this.context = context;
        this.imageIdList = imageIdList;
    }

    public ImagePagerAdapter(Context context, List<String> imageUrlList, boolean loadImgFromServer, View buttom) {
        this.context = context;
        this.imageUrlList = imageUrlList;

        // Set to true whatever value is passed. getCount and instantiateItem use URL mode only
        // while this flag is on and the list is non-null.
        this.loadImgFromServer = true;
    }

    public ImagePagerAdapter(Context context, int[] imageIdList, Handler handler, View buttom) {
        this(context, imageIdList);
        // The handler is only stored here.
        this.handler = handler;
    }

    public ImagePagerAdapter(Context context, int[] imageIdList, View buttom) {
        this(context, imageIdList);
    }

    @Override
    public int getCount() {
        // the URL constructor leaves imageIdList unset
        if (loadImgFromServer && imageUrlList != null) {
            return imageUrlList.size();
        }
        // Reached by every id-array constructor, so with imageIdList null this would fail.
        return imageIdList.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page key is the ImageView itself, so matching is by identity.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);

        // A URL list that is null or empty falls through to the id array.
        if (loadImgFromServer && imageUrlList != null && imageUrlList.size() > 0) {
            String imageUrl = imageUrlList.get(position);

            UILAgent.showImage(imageUrl, imageView);
        } else {

            int imageId = imageIdList[position];

            imageView.setImageResource(imageId);

        }

        // Inserted at index 0 of the container.
        container.addView(imageView, 0);

        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the view that instantiateItem returned as this page's key.
        container.removeView((ImageView) object);
    }


}
