/*
 * Supplies banner pages to an AutoScrollViewPager, either from local drawable ids or from image
 * URLs loaded with Glide, and recolours a row of dot views as the page changes. Each constructor
 * registers a page-change listener on the pager, and setViewPagerAdapter moves that listener to
 * another pager. Pages are cached per position in viewMap. When link strings are set, tapping a
 * page opens a fixed in-app screen for known keywords, or opens any other link in a web view with
 * the user's phone number added. startScroll and stopScroll switch auto scrolling, and onDestroy
 * clears the image drawables and drops the cache.
 */
package com.seltanix.view.autoscrollviewpager;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.ImageView;

import com.seltanix.R;
import com.seltanix.activity.home.BaoYangIndexActivity;
import com.seltanix.activity.home.CarInformationActivity;
import com.seltanix.activity.shouchedai.ShouCheDaiActivity2;
import com.seltanix.activity.socializing.SociateActivity;
import com.seltanix.activity.webview.WebViewActivity;
import com.seltanix.activity.zhibiaobank.QuotaMoreActivity;
import com.seltanix.application.AppApplication;
import com.seltanix.network.auth.cjj.AuthManager;
import com.seltanix.view.widget.imagecachev2.GlideUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;

public class ActiveViewPagerAdapter extends PagerAdapter {

    /**
     * Maps a position to its ImageView, so a page that is revisited reuses the same view;
     * onDestroy sets it to null.
     */
    private HashMap<Integer, ImageView> viewMap;

    private Context context;

    /**
     * Indexed by page position in the listener, so it needs at least as many entries as there are
     * pages.
     */
    private List<View> dotsLists = null;
    private AutoScrollViewPager autoScrollViewPager;
    /**
     * Each constructor sets only one of imageUrls and imageSrc.
     */
    private String[] imageUrls = null;
    private int[] imageSrc = null;
    /**
     * When this is null, pages show imageSrc drawables; otherwise Glide loads each page's image
     * from this list by position.
     */
    private List<String> mImageUrlLists = null;// 是否是后台的图片url
    /**
     * Matched to pages by position; each entry is a keyword or a URL.
     */
    private List<String> linkUrlLists = null;
    private MyOnPageChangeListener myOnPageChangeListener;

    public ActiveViewPagerAdapter(Context context, List<View> dots, String[] imageUrls, AutoScrollViewPager autoScrollViewPager) {
        super();
        this.context = context;
        this.imageUrls = imageUrls;
        this.dotsLists = dots;
        this.autoScrollViewPager = autoScrollViewPager;
        myOnPageChangeListener = new MyOnPageChangeListener();
        this.autoScrollViewPager.setOnPageChangeListener(myOnPageChangeListener);
        viewMap = new HashMap<Integer, ImageView>();
    }

    public ActiveViewPagerAdapter(Context context, List<View> dots, int[] imageSrc, AutoScrollViewPager autoScrollViewPager) {
        super();
        this.context = context;
        this.imageSrc = imageSrc;
        this.dotsLists = dots;
        this.autoScrollViewPager = autoScrollViewPager;
        myOnPageChangeListener = new MyOnPageChangeListener();
        this.autoScrollViewPager.setOnPageChangeListener(myOnPageChangeListener);
        viewMap = new HashMap<Integer, ImageView>();
    }

    /**
     * Detaches the old pager by removing all its child views and its listener, then attaches the
     * shared listener to the new pager. oldPostion is reset to 0 so the first selection recolours
     * starting from dot 0.
     */
    public void setViewPagerAdapter(AutoScrollViewPager autoScrollViewPager) {
        if (this.autoScrollViewPager != null) {
            this.autoScrollViewPager.removeAllViews();
            this.autoScrollViewPager.setOnPageChangeListener(null);
            this.autoScrollViewPager = null;
        }
        this.autoScrollViewPager = autoScrollViewPager;

        if (myOnPageChangeListener == null)
            myOnPageChangeListener = new MyOnPageChangeListener();
        myOnPageChangeListener.oldPostion = 0;
        this.autoScrollViewPager.setOnPageChangeListener(myOnPageChangeListener);
    }

    public void setDotsLists(List<View> dotsLists) {
        this.dotsLists = dotsLists;
    }

    public void setImageUrlLists(List<String> mImageUrlLists) {
        this.mImageUrlLists = mImageUrlLists;
    }

    public void setLinkUrlLists(List<String> linkUrlLists) {
        this.linkUrlLists = linkUrlLists;
    }

    @Override
    public int getCount() {
        // The count comes from imageSrc when it is set and from imageUrls otherwise, so an
        // imageSrc of 3 ids gives 3 pages.
        return imageSrc != null ? imageSrc.length : imageUrls.length;
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // Each page object is the ImageView itself, as returned by instantiateItem.
        return arg0 == arg1;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        ImageView imageview = viewMap.get(position);

        if (imageview == null) {
            // The cast needs viewpager_item's root to be an ImageView.
            imageview = (ImageView) View.inflate(context, R.layout.viewpager_item, null);
            viewMap.put(position, imageview);

            // 如果没有图片url则加载本地图片
            if (mImageUrlLists == null) {
                // The local drawable is stretched to fill the page with FIT_XY.
                imageview.setImageResource(imageSrc[position]);
                imageview.setScaleType(ImageView.ScaleType.FIT_XY);
            } else {
                // 加载imageview
                GlideUtil.showHomeBanner(AppApplication.applicationContext, mImageUrlLists.get(position), imageview);
            }

        }
        // The click listener is set again every time a page is instantiated, replacing any earlier
        // one on a cached view.
        if (linkUrlLists != null && linkUrlLists.size() > 0) {
            imageview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    MobclickAgent.onEvent(context, "home_activity");
                    // A position past the end of the link list logs only the analytics event and
                    // opens nothing.
                    if (linkUrlLists.size() > position) {
                        String url = linkUrlLists.get(position);
                        Intent intent = null;
                        // Keywords are exact matches. Each keyword except information_link also
                        // logs its own analytics event, and newVersion_link leaves intent null.
                        if (!TextUtils.isEmpty(url) && url.equals("information_link")) {
                            intent = new Intent(context, CarInformationActivity.class);
                        } else if (!TextUtils.isEmpty(url) && url.equals("newVersion_link")) {
                            // 不跳转
                        } else if (!TextUtils.isEmpty(url) && url.equals("quotaBank_link")) {
                            MobclickAgent.onEvent(context, "home_indexBank");
                            intent = new Intent(context, QuotaMoreActivity.class);
                        } else if (!TextUtils.isEmpty(url) && url.equals("4SActivityi_link")) {
                            MobclickAgent.onEvent(context, "home_4sActivity");
                            intent = new Intent(context, BaoYangIndexActivity.class);
                        } else if (!TextUtils.isEmpty(url) && url.equals("darkHorse_link")) {
                            MobclickAgent.onEvent(context, "home_darkHorseCamp");
                            intent = new Intent(context, SociateActivity.class);
                        } else if (!TextUtils.isEmpty(url) && url.equals("miniLoan_link")) {
                            MobclickAgent.onEvent(context, "home_miniLoan");
                            intent = new Intent(context, ShouCheDaiActivity2.class);
                        } else if (!TextUtils.isEmpty(url)) {

                            // Any other non-empty string opens in a web view with tel added: "a"
                            // becomes "a?tel=<tel>", and "a?b=1" becomes "a?b=1&tel=<tel>".
                            intent = new Intent(context, WebViewActivity.class);
                            String link;
                            if (url.contains("?")) {
                                link = url + "&tel=" + AuthManager.instance.getUserInfo().tel;
                            } else {
                                link = url + "?tel=" + AuthManager.instance.getUserInfo().tel;
                            }
                            intent.putExtra("link", link);
                            // The banner extra is added only when pages come from local drawable
                            // ids.
                            if (imageSrc != null) {
                                intent.putExtra("banner", true);
                            }

                            // Links containing "huanlegu2017" also get a sharePic extra, and all
                            // WebView cookies are cleared before the page opens.
                            if (!TextUtils.isEmpty(url) && url.contains("huanlegu2017")) {
                                intent.putExtra("sharePic", "http://res.app.example/logo.png");
                                CookieSyncManager.createInstance(context);
                                CookieManager.getInstance().removeAllCookie();
                            }
                        }

                        // An empty link, or newVersion_link, starts nothing.
                        if (intent != null) {
                            context.startActivity(intent);
                        }
                    }
                }
            });
        }

        // 如果父控件不为空则将view从父控件中移除
        try {
            // A cached view can still have the pager as its parent, and addView on a view that
            // already has a parent throws. Removing every view from that pager clears all its
            // pages, not only this one.
            ViewParent parent = imageview.getParent();
            if (parent != null && parent instanceof ViewPager) {
                ((ViewPager) parent).removeAllViews();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        container.addView(imageview);
        return imageview;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The view leaves the container but stays in viewMap for reuse.
        container.removeView((View) object);

    }

    /**
     * 开始滚动
     */
    public void startScroll() {
        try {
            // Auto scroll starts only if it is not already running; any exception is printed and
            // ignored.
            if (autoScrollViewPager != null && !autoScrollViewPager.isAutoScroll()) {
                autoScrollViewPager.startAutoScroll();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 关闭滚动
     */
    public void stopScroll() {
        try {
            if (autoScrollViewPager != null && autoScrollViewPager.isAutoScroll()) {
                autoScrollViewPager.stopAutoScroll();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 当监听到Activity onDestroy时清空资源
     */
    public void onDestroy() {
        // Returns early when no page was ever made, and on a second call, because viewMap is null
        // by then.
        if (viewMap == null || viewMap.size() == 0) {
            return;
        }
        for (ImageView imageView : viewMap.values()) {
            recycleImageView(imageView);
        }
        viewMap.clear();
        viewMap = null;
    }

    /**
     * 回收ImageView
     *
     * @param imageView
     */
    private void recycleImageView(ImageView imageView) {
        if (imageView != null) {
            try {
                // A null drawable, or one that is not a BitmapDrawable, throws here; the exception
                // is caught and that view is left as it is. The drawable is cleared only when its
                // bitmap exists and is not recycled, and the bitmap itself is never recycled.
                BitmapDrawable drawable = (BitmapDrawable) imageView.getDrawable();
                Bitmap bmp = drawable.getBitmap();
                if (bmp != null && !bmp.isRecycled()) {
                    imageView.setImageDrawable(null);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        /**
         * The index of the previously selected page, used to recolour its dot.
         */
        int oldPostion = 0;

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int position) {
            if (dotsLists != null && dotsLists.size() > 0) {
                // Reset to 0 when it is past the end of the dots, for example after setDotsLists
                // passes a shorter list.
                if (oldPostion >= dotsLists.size()) {
                    oldPostion = 0;
                }
                // Moving from page 0 to page 2 gives dot 2 the gray drawable and dot 0 the red
                // one, then stores 2 as oldPostion.
                dotsLists.get(position).setBackgroundResource(R.drawable.ic_vector_graypoint);
                dotsLists.get(oldPostion).setBackgroundResource(R.drawable.ic_vector_redpoint);
            }
            oldPostion = position;
        }

    }
}
