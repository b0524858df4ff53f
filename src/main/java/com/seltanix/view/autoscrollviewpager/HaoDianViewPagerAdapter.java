/*
 * Shows groups of up to three stores as auto-scrolling pages, with a row of dot views marking the
 * current page. Each inner list of the outer list becomes one page; instantiateItem inflates that
 * page once, caches it by position in viewMap, and rebinds images, names, companies and click
 * handlers each time the pager asks for it. A nested page-change listener, attached to the pager
 * in the constructor and in setViewPagerAdapter, moves the focused dot. Tapping a store opens that
 * store's page keyed by its tel, or shows a toast when tel is empty. onDestroy clears images from
 * every cached page and drops the cache.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.seltanix.R;
import com.seltanix.activity.dianpu.HisDianpuActivity2;
import com.seltanix.common.entity.Stores;
import com.seltanix.common.utils.FontsManager;
import com.seltanix.network.auth.cjj.AuthManager;
import com.seltanix.view.widget.imagecachev2.UILAgent;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class HaoDianViewPagerAdapter extends PagerAdapter {
    /**
     * Outer list is the pages and inner lists are the stores on a page; only the first three
     * entries of an inner list are shown.
     */
    private ArrayList<ArrayList<Stores>> imageUrlList;
    private Context context;
    /**
     * Dot views indexed by page position; they may be null or shorter than the page count, and
     * onPageSelected checks both cases.
     */
    private List<View> dotsLists;
    private AutoScrollViewPager autoScrollViewPager;
    private MyOnPageChangeListener myOnPageChangeListener;
    /**
     * Page views keyed by position, so each position is inflated once and its view is reused on
     * later instantiateItem calls.
     */
    private HashMap<Integer, View> viewMap;

    /**
     * Registers the adapter's own listener on the pager right away, so dots follow page changes
     * even before setViewPagerAdapter is called.
     */
    public HaoDianViewPagerAdapter(Context context, ArrayList<ArrayList<Stores>> imageUrlList, List<View> dotsLists, AutoScrollViewPager autoScrollViewPager) {
        this.context = context;
        this.imageUrlList = imageUrlList;
        this.dotsLists = dotsLists;
        this.autoScrollViewPager = autoScrollViewPager;
        myOnPageChangeListener = new MyOnPageChangeListener();
        this.autoScrollViewPager.setOnPageChangeListener(myOnPageChangeListener);
        viewMap = new HashMap<>();
    }

    /**
     * Moves the dot listener to a new pager after stripping the old pager's child views and
     * listener.
     */
    public void setViewPagerAdapter(AutoScrollViewPager autoScrollViewPager) {
        if (this.autoScrollViewPager != null) {
            this.autoScrollViewPager.removeAllViews();
            this.autoScrollViewPager.setOnPageChangeListener(null);
            this.autoScrollViewPager = null;
        }
        this.autoScrollViewPager = autoScrollViewPager;
        if (myOnPageChangeListener == null) {
            myOnPageChangeListener = new MyOnPageChangeListener();
        }
        // The new pager starts at page 0, so the remembered previous page is reset; otherwise the
        // first selection would return to the normal state a dot that was never focused in this
        // pager.
        myOnPageChangeListener.oldPostion = 0;
        this.autoScrollViewPager.setOnPageChangeListener(myOnPageChangeListener);
    }

    public void setImageUrlList(ArrayList<ArrayList<Stores>> imageUrlList) {
        this.imageUrlList = imageUrlList;
    }

    public void setDotsLists(List<View> dotsLists) {
        this.dotsLists = dotsLists;
    }

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        /**
         * Page selected before the current one; its dot is returned to the normal drawable on the
         * next selection.
         */
        int oldPostion = 0;

        public MyOnPageChangeListener() {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        /**
         * Moving from page 0 to page 2 sets dot 2 to dot_focus, sets dot 0 to dot_normal and then
         * stores 2 as oldPostion. With no dots, or a position past the last dot, nothing is drawn
         * but oldPostion still updates.
         */
        @Override
        public void onPageSelected(int position) {
            if (dotsLists != null && dotsLists.size() > position) {
                dotsLists.get(position).setBackgroundResource(R.drawable.dot_focus);
                if (dotsLists.size() > oldPostion) {
                    dotsLists.get(oldPostion).setBackgroundResource(R.drawable.dot_normal);
                }
            }
            oldPostion = position;
        }
    }

    @Override
    public int getCount() {
        return imageUrlList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A cached view already carries its ViewHolder in its tag, so the lookups below run only
        // on first inflation.
        View view = viewMap.get(position);
        ViewHolder holder = null;
        if (view == null) {
            view = View.inflate(context, R.layout.view_pager_item_haodian, null);
            holder = new ViewHolder();
            holder.stores_img1 = (ImageView) view.findViewById(R.id.stores_img1);
            holder.stores_img2 = (ImageView) view.findViewById(R.id.stores_img2);
            holder.stores_img3 = (ImageView) view.findViewById(R.id.stores_img3);

            holder.stores_name1 = (TextView) view.findViewById(R.id.stores_name1);
            holder.stores_name2 = (TextView) view.findViewById(R.id.stores_name2);
            holder.stores_name3 = (TextView) view.findViewById(R.id.stores_name3);

            holder.stores_company1 = (TextView) view.findViewById(R.id.stores_company1);
            holder.stores_company2 = (TextView) view.findViewById(R.id.stores_company2);
            holder.stores_company3 = (TextView) view.findViewById(R.id.stores_company3);

            holder.rootLayout = (LinearLayout) view.findViewById(R.id.rootLayout);
            holder.stores_layout1 = (LinearLayout) view.findViewById(R.id.stores_layout1);
            holder.stores_layout2 = (LinearLayout) view.findViewById(R.id.stores_layout2);
            holder.stores_layout3 = (LinearLayout) view.findViewById(R.id.stores_layout3);

            FontsManager.changeFonts(holder.rootLayout, context);

            view.setTag(holder);
            viewMap.put(position, view);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // Binding is driven by how many stores the group holds. Slot 1 is filled whenever the list
        // is non-empty. A null or empty group rebinds nothing, so a reused view keeps whatever it
        // showed before.
        final ArrayList<Stores> imageUrls = imageUrlList.get(position);
        if (imageUrls != null && imageUrls.size() > 0) {
            int length = imageUrls.size();
            if (length >= 1) {
                UILAgent.showImage(imageUrls.get(0).image, holder.stores_img1);
                holder.stores_name1.setText(imageUrls.get(0).name);
                holder.stores_company1.setText(imageUrls.get(0).company);

                holder.stores_layout1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes isSelf as true when the logged-in user's tel equals this store's
                        // tel. The listener reads the captured list when clicked, not when bound.
                        startHisDianpuActivity(imageUrls.get(0).tel, AuthManager.instance.getUserInfo().tel.equals(imageUrls.get(0).tel));
                    }
                });
            }
            if (length >= 2) {
                UILAgent.showImage(imageUrls.get(1).image, holder.stores_img2);
                holder.stores_name2.setText(imageUrls.get(1).name);
                holder.stores_company2.setText(imageUrls.get(1).company);
                // Made visible explicitly because a reused view may have hidden this slot for a
                // shorter group.
                holder.stores_layout2.setVisibility(View.VISIBLE);

                holder.stores_layout2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startHisDianpuActivity(imageUrls.get(1).tel, AuthManager.instance.getUserInfo().tel.equals(imageUrls.get(1).tel));
                    }
                });
            }
            if (length >= 3) {
                UILAgent.showImage(imageUrls.get(2).image, holder.stores_img3);
                holder.stores_name3.setText(imageUrls.get(2).name);
                holder.stores_company3.setText(imageUrls.get(2).company);
                holder.stores_layout3.setVisibility(View.VISIBLE);

                holder.stores_layout3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startHisDianpuActivity(imageUrls.get(2).tel, AuthManager.instance.getUserInfo().tel.equals(imageUrls.get(2).tel));
                    }
                });
            }
            // Blanks and hides the unused slots. For a group of two, only slot 3 is cleared.
            // INVISIBLE rather than GONE keeps the empty slot's space, so the filled slots stay
            // where they are.
            if (length < 2) {
                holder.stores_name2.setText("");
                holder.stores_company2.setText("");
                holder.stores_layout2.setVisibility(View.INVISIBLE);

                holder.stores_name3.setText("");
                holder.stores_company3.setText("");
                holder.stores_layout3.setVisibility(View.INVISIBLE);
            } else if (length < 3) {
                holder.stores_name3.setText("");
                holder.stores_company3.setText("");
                holder.stores_layout3.setVisibility(View.INVISIBLE);
            }
        }

        // A cached view can still be attached to a pager. A view may have only one parent and
        // addView throws if it already has one, so the old pager's children are removed first. Any
        // failure here is logged and ignored.
        try {
            ViewParent vp = view.getParent();
            if (vp != null && vp instanceof ViewPager) {
                ((ViewPager) vp).removeAllViews();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // The view itself is returned as the page key, which isViewFromObject matches by identity.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only detaches the view; it stays in viewMap and is re-added when the position is
        // instantiated again.
        container.removeView((View) object);
    }

    public void startScroll() {
        // Skips the start when scrolling is already running, so repeated calls do not restart it;
        // exceptions from the pager are logged, not rethrown.
        if (autoScrollViewPager != null && !autoScrollViewPager.isAutoScroll()) {
            try {
                autoScrollViewPager.startAutoScroll();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    public void stopScroll() {
        if (autoScrollViewPager != null) {
            try {
                autoScrollViewPager.stopAutoScroll();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * An empty or null tel means the store has no page to open, so a short toast is shown instead.
     * The extras are his_tel and, only for the user's own store, isSelf set to true.
     */
    private void startHisDianpuActivity(String tel, boolean isSelf) {
        if (!TextUtils.isEmpty(tel)) {
            Intent intent = new Intent();
            intent.setClass(context, HisDianpuActivity2.class);
            if (isSelf) {
                intent.putExtra("isSelf", true);
            }
            intent.putExtra("his_tel", tel);
            context.startActivity(intent);
        }else {
            Toast.makeText(context, "该用户还未拥有店铺", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Clears the images of every cached page and sets viewMap to null. Call it last, because
     * instantiateItem reads viewMap.
     */
    public void onDestroy() {
        // Does nothing when the cache is null or empty, so a second call is harmless.
        if (viewMap != null && viewMap.size() != 0) {
            Collection<View> values = viewMap.values();
            for (Iterator iterator = values.iterator(); iterator.hasNext(); ) {
                View next = (View) iterator.next();
                ViewHolder vh = (ViewHolder) next.getTag();
                if (vh != null) {
                    recycleImageView(vh.stores_img1);
                    recycleImageView(vh.stores_img2);
                    recycleImageView(vh.stores_img3);
                }
            }
            viewMap.clear();
            viewMap = null;
        }
    }

    /**
     * Releases an ImageView's bitmap reference by clearing its drawable, but only when the
     * drawable holds a bitmap that has not been recycled. A drawable that is not a BitmapDrawable
     * makes the cast throw, and a null drawable makes getBitmap throw; both are caught and logged.
     */
    private void recycleImageView(ImageView imageView) {
        if (imageView != null) {
            try {
                BitmapDrawable drawable = (BitmapDrawable) imageView.getDrawable();
                Bitmap bitmap = drawable.getBitmap();
                if (bitmap != null && !bitmap.isRecycled()) {
                    imageView.setImageDrawable(null);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Cached lookups for one page: an image, name and company view for each of the three store
     * slots, plus the clickable layout of each slot and the root passed to FontsManager.
     */
    static class ViewHolder {
        LinearLayout rootLayout;
        ImageView stores_img1;
        ImageView stores_img2;
        ImageView stores_img3;
        TextView stores_name1;
        TextView stores_name2;
        TextView stores_name3;
        TextView stores_company1;
        TextView stores_company2;
        TextView stores_company3;
        LinearLayout stores_layout1;
        LinearLayout stores_layout2;
        LinearLayout stores_layout3;
    }

}
