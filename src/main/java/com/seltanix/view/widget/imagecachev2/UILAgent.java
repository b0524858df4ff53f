/*
 * Sets up a shared image loader once, then sends each kind of picture through a preset option set:
 * common, car, advanced, active, and cache-only variants that save traffic. initImageLoader must
 * run first, because every show method except showBankCardImage passes a static option field that
 * stays null until then, and showCarImage also uses a listener created there. The
 * economical-traffic methods read only the cache. On a miss they show a tap-to-load image and hook
 * a click that repeats the request through the normal, network-enabled method and then removes
 * itself. The advanced path reports start and completion to an optional Callback and draws a
 * percentage ring while loading.
 */
package com.seltanix.view.widget.imagecachev2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.seltanix.R;
import com.seltanix.application.AppApplication;
import com.seltanix.common.constants.AppConstant;
import com.seltanix.common.utils.LogUtil;
import com.seltanix.view.widget.ResourceUtil;
import com.seltanix.view.widget.imagecachev2.uil.cache.AnimateFirstDisplayListener;
import com.seltanix.view.widget.imagecachev2.uil.cache.disc.naming.Md5FileNameGenerator;
import com.seltanix.view.widget.imagecachev2.uil.core.DisplayImageOptions;
import com.seltanix.view.widget.imagecachev2.uil.core.ImageLoader;
import com.seltanix.view.widget.imagecachev2.uil.core.ImageLoaderConfiguration;
import com.seltanix.view.widget.imagecachev2.uil.core.assist.FailReason;
import com.seltanix.view.widget.imagecachev2.uil.core.assist.ImageLoadingListener;
import com.seltanix.view.widget.imagecachev2.uil.core.assist.ImageScaleType;
import com.seltanix.view.widget.imagecachev2.uil.core.assist.PauseOnScrollListener;
import com.seltanix.view.widget.imagecachev2.uil.core.assist.QueueProcessingType;
import com.seltanix.view.widget.imagecachev2.uil.core.assist.SimpleImageLoadingListener;
import com.seltanix.view.widget.imagecachev2.uil.core.display.FadeInBitmapDisplayer;
import com.seltanix.view.widget.imagecachev2.uil.core.display.RoundedBitmapDisplayer;
import com.seltanix.view.widget.imagecachev2.uil.utils.StorageUtils;

public class UILAgent {

    private static final String TAG = UILAgent.class.getSimpleName();
    private static DisplayImageOptions carImgOption;
    /**
     * All option fields are written only inside the first run of initImageLoader and are read by
     * the show methods. None of them is reassigned after that.
     */
    private static DisplayImageOptions commonImgOptions, advancedImgOptions, activeImgOption;

    private static DisplayImageOptions commonImgOptionsOfEconomicalTraffic, advancedImgOptionsOfEconomicalTraffic;
    /**
     * A single shared listener is created in initImageLoader. getPauseOnScrollListener returns a
     * fresh instance on each call instead.
     */
    public static PauseOnScrollListener mPauseOnScrollListener;
    public static ImageLoadingListener animateFirstListener;

    /**
     * Optional hooks for the advanced loaders. onStarted fires when a load begins and onCompleted
     * only after a bitmap arrives; neither is called when a load fails or is cancelled.
     */
    public interface Callback {
        void onStarted();
        void onCompleted();
    }


    public static void initImageLoader(Context context) {
        StorageUtils.getOwnCacheDirectory(AppApplication.applicationContext, AppConstant.APPLICATIONS_CACHE_DIR);
        // Because of this guard, later calls change nothing. The configuration, all option sets
        // and both listeners are built only on the first call, using that call's context.
        if (!ImageLoader.getInstance().isInited()) {
            // Three worker threads run at NORM_PRIORITY - 2, which is 3 since NORM_PRIORITY is 5,
            // so decoding stays below normal priority. LIFO order serves the most recently
            // requested image first.
            ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context.getApplicationContext())
                    .threadPoolSize(3)
                    .threadPriority(Thread.NORM_PRIORITY - 2)
                    .discCacheFileNameGenerator(new Md5FileNameGenerator())
                    .tasksProcessingOrder(QueueProcessingType.LIFO)
                    .memoryCacheSize(60)
                    .build();
            // Initialize ImageLoader with configuration.
            ImageLoader.getInstance().init(config);


            // Head-image options use the same drawable as stub, failure and empty-URI image.
            // Unlike the car options they have no cacheInMemory call, and corners are drawn by
            // RoundedBitmapDisplayer(5).
            DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
                    .showStubImage(ResourceUtil.getDrawableId(context, "cus_def_touxiang"))          // resource or drawable
                    .showImageOnFail(ResourceUtil.getDrawableId(context, "cus_def_touxiang"))   // resource or drawable
                    .showImageForEmptyUri(ResourceUtil.getDrawableId(context, "cus_def_touxiang")) // resource or drawable
                    .cacheOnDisc()
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .delayBeforeLoading(100)
                    .displayer(new RoundedBitmapDisplayer(5));

            // This set is built before readCacheOnly is applied to the shared builder on the next
            // line, so the common set is taken without that setting; keep the two lines in this
            // order.
            commonImgOptions = builder.build();
            // Both come from the same builder; the economical variant adds readCacheOnly so that
            // showImageOfEconomicalTraffic's listener can offer tap-to-load on a cache miss.
            commonImgOptionsOfEconomicalTraffic = builder.readCacheOnly().build();

            // Car options add memory caching and resetViewBeforeLoading, so the view is reset
            // before each new car picture loads.
            DisplayImageOptions.Builder builder2 = new DisplayImageOptions.Builder()
                    .showStubImage(ResourceUtil.getDrawableId(context, "car_source"))          // resource or drawable
                    .showImageOnFail(ResourceUtil.getDrawableId(context, "car_source"))   // resource or drawable
                    .showImageForEmptyUri(ResourceUtil.getDrawableId(context, "car_source")) // resource or drawable
                    .cacheInMemory()
                    .cacheOnDisc()
                    .resetViewBeforeLoading()
                    .bitmapConfig(Bitmap.Config.RGB_565);
            carImgOption = builder2.build();

            // These options have no empty-URI image and use the click-to-reload drawable on
            // failure. That drawable matches the retry click that onLoadingFailed in
            // showImageAdvanced installs.
            advancedImgOptions = new DisplayImageOptions.Builder()
                    .showStubImage(ResourceUtil.getDrawableId(context, "app_icon"))          // resource or drawable
                    .showImageOnFail(ResourceUtil.getDrawableId(context, "ua_imgcachev2_img_clickreload"))   // resource or drawable
                    .resetViewBeforeLoading()
                    .cacheOnDisc()
                    .imageScaleType(ImageScaleType.EXACTLY)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .displayer(new FadeInBitmapDisplayer(300))//平滑过渡显示图片
                    .build();

            // These are the same settings as advancedImgOptions plus readCacheOnly. Keep the two
            // in step, because a tap after a cache miss reloads through showImageAdvanced with
            // advancedImgOptions.
            advancedImgOptionsOfEconomicalTraffic = new DisplayImageOptions.Builder()
                    .showStubImage(ResourceUtil.getDrawableId(context, "app_icon"))          // resource or drawable
                    .showImageOnFail(ResourceUtil.getDrawableId(context, "ua_imgcachev2_img_clickreload"))   // resource or drawable
                    .readCacheOnly()
                    .resetViewBeforeLoading()
                    .cacheOnDisc()
                    .imageScaleType(ImageScaleType.EXACTLY)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .displayer(new FadeInBitmapDisplayer(300))//平滑过渡显示图片
                    .build();

            // Unlike the other sets, this one resolves its drawable through the application
            // context rather than the argument. It shows ad_default while loading and sets no
            // failure image.
            activeImgOption = new DisplayImageOptions.Builder()
                    .showStubImage(ResourceUtil.getDrawableId(AppApplication.applicationContext, "ad_default"))          // resource or drawable
                    .cacheOnDisc()
                    .imageScaleType(ImageScaleType.EXACTLY)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .delayBeforeLoading(100)
                    .displayer(new FadeInBitmapDisplayer(200))//平滑过渡显示图片
                    .build();

            boolean pauseOnScroll = true;
            boolean pauseOnFling = true;
            // With both flags true, the shared listener pauses loading while a list scrolls and
            // while it flings.
            mPauseOnScrollListener = new PauseOnScrollListener(ImageLoader.getInstance(), pauseOnScroll, pauseOnFling);
            animateFirstListener = new AnimateFirstDisplayListener();
        }

    }

    /**
     * Loads with the cache-only common options. The listener captures context so it can decode the
     * tap-to-load drawable when the cache misses.
     */
    public static void showImageOfEconomicalTraffic(String url, ImageView imageView, final Context context) {
        SimpleImageLoadingListener listener = new SimpleImageLoadingListener(){
            @Override
            public void onLoadingNoCache(final String imageUri, final View view) {
                // An OutOfMemoryError while decoding the placeholder is printed and swallowed. The
                // tap handler below is still installed, so the image can still be loaded.
                try {
                    ((ImageView) view).setImageBitmap(BitmapFactory.decodeResource(context.getResources(), ResourceUtil.getDrawableId(context, "ua_imgcachev2_img_clickload")));
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                }
                // The tap reloads through showImage with commonImgOptions, which lacks
                // readCacheOnly, so this request may use the network. The handler then removes
                // itself so further taps do not start repeat loads.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showImage(imageUri, (ImageView) view);
                        view.setOnClickListener(null);
                    }
                });
            }
        };
        ImageLoader.getInstance().displayImage(url, imageView, commonImgOptionsOfEconomicalTraffic, listener);
    }

    public static void showCarImage(String url, ImageView imageView) {
        try {

            // animateFirstListener is the shared instance from initImageLoader and is null if that
            // method has not run.
            ImageLoader.getInstance().displayImage(url, imageView, carImgOption, animateFirstListener);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showImage(String url, ImageView imageView) {
        try {
            ImageLoader.getInstance().displayImage(url, imageView, commonImgOptions);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showActiveImage(String url, ImageView imageView) {
        try {
            ImageLoader.getInstance().displayImage(url, imageView, activeImgOption);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showBankCardImage(String url, ImageView imageView) {
        try {

            // These options are rebuilt on every call rather than kept in a field, so each bank
            // card load creates a new builder and displayer.
            DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
                    .showStubImage(ResourceUtil.getDrawableId(AppApplication.applicationContext, "bank_default"))          // resource or drawable
                    .cacheOnDisc()
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .delayBeforeLoading(100)
                    .displayer(new FadeInBitmapDisplayer(200));//平滑过渡显示图片
            DisplayImageOptions bankImgOption = builder.build();
            ImageLoader.getInstance().displayImage(url, imageView, bankImgOption);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Works like showImageAdvanced but reads only the cache; on a miss it shows car_source and
     * waits for a tap. Only the started, no-cache and complete events are overridden, so a failed
     * load installs no retry click here.
     */
    public static void showImageAdvancedOfEconomicalTraffic(String uri, ImageView imageView, final Callback callback, final Context context) {
        ImageLoadingListener listener = new SimpleImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                if (callback != null) {
                    callback.onStarted();
                }
            }

            @Override
            public void onLoadingNoCache(final String imageUri, final View view) {
                try {
                    ((ImageView) view).setImageBitmap(BitmapFactory.decodeResource(context.getResources(), ResourceUtil.getDrawableId(context, "car_source")));
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                }
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The tap repeats the request through showImageAdvanced with the same
                        // callback, so onStarted fires again for the network attempt.
                        showImageAdvanced(imageUri, (ImageView) view, callback, context);
                        view.setOnClickListener(null);
                    }
                });
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                if (callback != null) {
                    callback.onCompleted();
                }
            }
        };

        ImageLoader.getInstance().displayImage(uri, imageView, advancedImgOptionsOfEconomicalTraffic, listener);
    }

    public static void showImageAdvanced(String uri, final ImageView imageView, final Callback callback, final Context context) {
        ImageLoadingListener listener = new ImageLoadingListener() {

            @Override
            public void onLoadingStarted(String imageUri, View view) {
                // Clearing the click here removes any retry handler left by an earlier failure, so
                // a tap during loading cannot start a second request.
                view.setOnClickListener(null);
                if (callback != null) {
                    callback.onStarted();
                }
            }

            @Override
            public void onLoadingFailed(final String imageUri, final View view, FailReason failReason) {
                // A failed load sets up a one-shot retry. The tap restarts this same method with
                // the same callback and context, and its onLoadingStarted clears the handler
                // again.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showImageAdvanced(imageUri, (ImageView) view, callback, context);
                        view.setOnClickListener(null);
                    }
                });
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                if (callback != null) {
                    callback.onCompleted();
                }
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
            }

            @Override
            public boolean needCallback() {
                return true;
            }

            @Override
            public void onLoadingProgress(String imageUri, View view, int percent) {
                setLoadingProgress(imageUri, view, percent);
            }

            private void setLoadingProgress(String imageUri, final View view, int percent) {
                // Progress is drawn only on a visible view. Each update fetches default_avatar and
                // creates a new bitmap at its intrinsic size, one per progress call.
                if (view.isShown()) {
                    Bitmap bm = UILGraphics.drawProgressBitmap(context.getResources()
                                    .getDrawable(R.drawable.default_avatar),
                            percent);
                    ((ImageView) view).setImageBitmap(bm);
                } else {
                    LogUtil.d(TAG, "view ", view.toString(), " is not shown!");
                }
            }

            @Override
            public void onLoadingNoCache(String imageUri, final View view) {
            }
        };
        ImageLoader.getInstance().displayImage(uri, imageView, advancedImgOptions, listener);
    }

    public static void clearMemoryCache() {
        ImageLoader.getInstance().clearMemoryCache();
    }

    public static void clearDiscCache() {
        ImageLoader.getInstance().clearDiscCache();
    }

    public static AbsListView.OnScrollListener getPauseOnScrollListener() {
        // Returns a new listener on each call that pauses on both scroll and fling. It does not
        // read mPauseOnScrollListener, but it still uses the loader singleton.
        return new PauseOnScrollListener(ImageLoader.getInstance(), true, true);
    }
    public static AbsListView.OnScrollListener getPauseOnScrollListener(boolean pauseOnScroll, boolean pauseOnFling) {
        return new PauseOnScrollListener(ImageLoader.getInstance(), pauseOnScroll, pauseOnFling);
    }
}
