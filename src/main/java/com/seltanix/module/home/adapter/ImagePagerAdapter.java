/*
 * Pager adapter that shows one FIT_XY ImageView per page, taken from drawable ids or server image
 * URLs. The constructor chosen sets the source: the URL constructor turns on loadImgFromServer,
 * and the others chain to the id constructor, which also builds default_avatar display options.
 * instantiateItem creates a new view for each page, and destroyItem removes it; the ImageView
 * itself is the page key.
 */
package com.seltanix.module.home.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.seltanix.R;
import com.seltanix.common.utils.ImageLoaderUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class ImagePagerAdapter extends PagerAdapter {

    /**
     * 导航页图片数据的id
     */
    private int[] imageIdList;
    /**
     * app上下文
     */
    private Context context;
    /**
     * 是否从服务器获取图片数据的标志
     */
    private boolean loadImgFromServer = false;
    /**
     * 从服务器获取的图片url列表数据
     */
    private List<String> imageUrlList;

    private DisplayImageOptions options;

    private Handler handler;
    private View buttom;

    public ImagePagerAdapter(Context context, int[] imageIdList) {
        super();
        this.context = context;
        this.imageIdList = imageIdList;
        options = ImageLoaderUtils.getOptions(R.drawable.default_avatar,
                R.drawable.default_avatar);
    }


    public ImagePagerAdapter(Context context, List<String> imageUrlList, boolean loadImgFromServer, View buttom) {
        super();
        this.context = context;
        this.imageUrlList = imageUrlList;
        this.loadImgFromServer = true;
        this.buttom = buttom;
    }

    public ImagePagerAdapter(Context context, int[] imageIdList, Handler handler, View buttom) {
        this(context, imageIdList);
        this.handler = handler;
        this.buttom = buttom;
    }

    public ImagePagerAdapter(Context context, int[] imageIdList, View buttom) {
        this(context, imageIdList);
        this.buttom = buttom;
    }

    @Override
    public int getCount() {
        // URL mode counts URLs; otherwise it counts drawable ids, and a null id array gives 0
        // pages.
        if (loadImgFromServer && imageUrlList != null) {
            return imageUrlList.size();
        }
        return imageIdList == null ? 0 : imageIdList.length;
    }


    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /*
     * 每个图都是一个ImageView来实现
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A new view is made for each call; pages are never recycled.
        ImageView imageView = null;
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        //如果是服务器上获取的图片就按url加载
        if (loadImgFromServer && imageUrlList != null && imageUrlList.size() > 0) {
            // Loads the URL asynchronously through ImageLoaderUtils with the stored options.
            String imageUrl = imageUrlList.get(position);
            ImageLoaderUtils.LoadShowImage(imageView, imageUrl, options);
        } else {
            int imageId = imageIdList[position];
            imageView.setImageResource(imageId);
        }
        System.out.println("viewpager++position============" + position);
        ((ViewPager) container).addView(imageView, 0);

        // Returns the ImageView as the page key, which matches the identity check in
        // isViewFromObject and the cast in destroyItem.
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((ImageView) object);
    }

}
