/*
 * Wraps the bundled ImageLoader behind static calls. initImageLoader must run first: it configures
 * the loader once and fills the static DisplayImageOptions fields that every show method passes
 * along. The EconomicalTraffic variants use options built with readCacheOnly(); when
 * onLoadingNoCache fires they show a "click to load" bitmap and install a one-shot click listener
 * that reloads through the matching full-network method. showImageAdvanced also paints a percent
 * ring through UILGraphics while loading, sets a tap-to-retry listener on failure and reports
 * start and completion through Callback.
 */
package com.seltanix.common.widget.imagecachev2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.seltanix.R;
import com.seltanix.common.utils.LogUtil;
import com.seltanix.common.widget.ResourceUtil;
import com.seltanix.common.widget.imagecachev2.uil.cache.disc.naming.Md5FileNameGenerator;
import com.seltanix.common.widget.imagecachev2.uil.core.DisplayImageOptions;
import com.seltanix.common.widget.imagecachev2.uil.core.ImageLoader;
import com.seltanix.common.widget.imagecachev2.uil.core.ImageLoaderConfiguration;
import com.seltanix.common.widget.imagecachev2.uil.core.assist.FailReason;
import com.seltanix.common.widget.imagecachev2.uil.core.assist.ImageLoadingListener;
import com.seltanix.common.widget.imagecachev2.uil.core.assist.ImageScaleType;
import com.seltanix.common.widget.imagecachev2.uil.core.assist.PauseOnScrollListener;
import com.seltanix.common.widget.imagecachev2.uil.core.assist.QueueProcessingType;
import com.seltanix.common.widget.imagecachev2.uil.core.assist.SimpleImageLoadingListener;
import com.seltanix.common.widget.imagecachev2.uil.core.display.FadeInBitmapDisplayer;

public class UILAgent {

	/**
	 * Tag for the log line written when a progress update targets a view that is not shown.
	 */
	static final String TAG = UILAgent.class.getSimpleName();

	/**
	 * The options fields stay null until initImageLoader has run.
	 */
	private static DisplayImageOptions commonImgOptionsOfEconomicalTraffic;

	private static DisplayImageOptions advancedImgOptionsOfEconomicalTraffic;

	private static DisplayImageOptions advancedImgOptions;

	private static DisplayImageOptions commonImgOptions;

	private static DisplayImageOptions carImgOption;

	/**
	 * 初始化imageLoader
	 *
	 * @param context
	 * @instructions
	 */
	public static void initImageLoader(final Context context) {
		// The isInited guard makes repeated calls no-ops, so the options are built only once per
		// process.
		if (!ImageLoader.getInstance().isInited()) {
			// Five loader threads at priority NORM_PRIORITY - 2 (5 - 2 = 3), LIFO task order, and
			// MD5-based disc cache file names.
			ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context.getApplicationContext()).threadPoolSize(5).threadPriority(Thread.NORM_PRIORITY - 2)
					.denyCacheImageMultipleSizesInMemory().discCacheFileNameGenerator(new Md5FileNameGenerator()).
							tasksProcessingOrder(QueueProcessingType.LIFO).enableLogging().build();
			ImageLoader.getInstance().init(config);

			DisplayImageOptions.Builder commonImgBuilder = new DisplayImageOptions.Builder().showStubImage(ResourceUtil.getDrawableId(context, "default_avatar")).cacheInMemory()
					.cacheOnDisc().displayer(new FadeInBitmapDisplayer(200));
			// commonImgOptions is built before readCacheOnly() is applied to the same builder.
			commonImgOptions = commonImgBuilder.build();
			commonImgOptionsOfEconomicalTraffic = commonImgBuilder.readCacheOnly().build();

			// car img
			DisplayImageOptions.Builder carImgBuilder = new DisplayImageOptions.Builder().showStubImage(ResourceUtil.getDrawableId(context, "car_source")).cacheInMemory()
					.cacheOnDisc().displayer(new FadeInBitmapDisplayer(200));
			carImgOption = carImgBuilder.build();
			carImgBuilder.readCacheOnly();

			// Advanced options cache on disc only (no cacheInMemory call), scale EXACTLY, decode
			// as RGB_565, clear the view before loading and show a click-to-reload image on
			// failure.
			DisplayImageOptions.Builder advancedImgBuilder = new DisplayImageOptions.Builder().showStubImage(ResourceUtil.getDrawableId(context, "app_icon"))
					.showImageOnFail(ResourceUtil.getDrawableId(context, "ua_imgcachev2_img_clickreload")).resetViewBeforeLoading().cacheOnDisc()
					.imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565).displayer(new FadeInBitmapDisplayer(300));
			advancedImgOptions = advancedImgBuilder.build();
			advancedImgOptionsOfEconomicalTraffic = advancedImgBuilder.readCacheOnly().build();

		}
	}

	/**
	 * 展示图片---经济流量模式
	 *
	 * @param uri
	 * @param imageView
	 * @instructions
	 */
	public static void showImageOfEconomicalTraffic(final String uri, final ImageView imageView, final Context context) {
		ImageLoadingListener listener = new SimpleImageLoadingListener() {
			@Override
			public void onLoadingNoCache(final String imageUri, View view) {
				// A failed placeholder decode (OutOfMemoryError) is caught so the click listener
				// below is still installed.
				try {
					((ImageView) view).setImageBitmap(((BitmapFactory.decodeResource(context.getResources(), ResourceUtil.getDrawableId(context, "ua_imgcachev2_img_clickload")))));
				} catch (OutOfMemoryError e) {
					e.printStackTrace();
				}
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// The tap reloads with the full-network options, then removes the listener
						// so later taps do not start another load.
						showImage(imageUri, (ImageView) view);
						view.setOnClickListener(null);
					}
				});
			}
		};

		ImageLoader.getInstance().displayImage(uri, imageView, commonImgOptionsOfEconomicalTraffic, listener);

	}

	/**
	 * 展示展示供求原图。必须全网
	 *
	 * @param uri
	 * @param imageView
	 * @instructions
	 */
	public static void showCarImage(final String uri, final ImageView imageView) {
		// Uses the car_source stub and no listener, so there is no tap-to-load fallback.
		ImageLoader.getInstance().displayImage(uri, imageView, carImgOption);
	}

	/**
	 * 展示图片---全网
	 *
	 * @param uri
	 * @param imageView
	 * @instructions
	 */
	public static void showImage(final String uri, final ImageView imageView) {
		ImageLoader.getInstance().displayImage(uri, imageView, commonImgOptions);
	}

	/**
	 * 展示图片---高级模式---经济流量模式
	 *
	 * @param uri
	 * @param imageView
	 * @param context
	 * @instructions
	 */
	public static void showImageAdvancedOfEconomicalTraffic(final String uri, final ImageView imageView, final Callback callback, final Context context) {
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
					((ImageView) view).setImageBitmap(((BitmapFactory.decodeResource(context.getResources(), ResourceUtil.getDrawableId(context, "ua_imgcachev2_img_clickload")))));
				} catch (OutOfMemoryError e) {
					e.printStackTrace();
				}
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// Retries through the full-network advanced path with the same callback
						// and context.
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

	/**
	 * 展示图片---高级模式---全网
	 *
	 * @param uri
	 * @param imageView
	 * @param context
	 * @instructions
	 */
	public static void showImageAdvanced(final String uri, final ImageView imageView, final Callback callback, final Context context) {
		// Implements the full ImageLoadingListener rather than SimpleImageLoadingListener, so
		// every event method is overridden here.
		ImageLoadingListener listener = new ImageLoadingListener() {
			@Override
			public void onLoadingStarted(String imageUri, View view) {
				// Clearing the listener drops any retry handler left by an earlier failure, so
				// taps during a load do not queue another one.
				view.setOnClickListener(null);
				if (callback != null) {
					callback.onStarted();
				}
			}

			@Override
			public void onLoadingProgress(final String imageUri, View view, int percent) {
				setLoadingProgress(imageUri, view, percent);
			}

			@Override
			public void onLoadingFailed(final String imageUri, final View view, FailReason failReason) {
				// Pairs with the showImageOnFail image: the view shows the reload image and a tap
				// restarts the load.
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						showImageAdvanced(imageUri, (ImageView) view, callback, context);
						view.setOnClickListener(null);
					}
				});
			}

			@Override
			public void onLoadingNoCache(String imageUri, View view) {

			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				if (callback != null) {
					callback.onCompleted();
				}
			}

			@Override
			public void onLoadingCancelled(String s, View view) {

			}

			private void setLoadingProgress(final String imageUri, final View view, int percent) {
				// Progress frames are drawn only while the view is shown; otherwise the event is
				// just logged.
				if (view.isShown()) {
					Bitmap bm;
					// Each update draws the percent over the default_avatar drawable into a fresh
					// bitmap.
					bm = UILGraphics.drawProgressBitmap(context.getResources().getDrawable(R.drawable.default_avatar), percent);
					((ImageView) view).setImageBitmap(bm);
				} else {
					LogUtil.d(TAG, "view ", view.toString(), " is not shown!");
				}
			}

			@Override
			public boolean needCallback() {
				return true;
			}
		}

				;

		ImageLoader.getInstance().displayImage(uri, imageView, advancedImgOptions, listener);

	}

	/**
	 * 清空内存缓存
	 */
	public static void clearMemoryCache() {
		ImageLoader.getInstance().clearMemoryCache();
	}

	/**
	 * 清空磁盘缓存
	 */
	public static void clearDiscCache() {
		ImageLoader.getInstance().clearDiscCache();
	}

	/**
	 * 快速滚动时禁用ImageLoader的加载指令</br>
	 * 使用方法:</br>
	 * <p/>
	 * <pre>
	 * AbsListView.OnScrollListener listener = UILAgent.getPauseOnScrollListener();
	 * listView.setOnScrollListener(listener);
	 * </pre>
	 *
	 * @return
	 */
	public static AbsListView.OnScrollListener getPauseOnScrollListener() {
		// Same as getPauseOnScrollListener(true, true).
		return new PauseOnScrollListener(ImageLoader.getInstance(), true, true);
	}

	/**
	 * 快速滚动时禁止加载指令
	 *
	 * @param pauseOnScroll
	 * @param pauseOnFling
	 * @instructions 使用方法:</br>
	 *
	 *               <pre>
	 *               AbsListView.OnScrollListener listener = getPauseOnScrollListener(true,true);
	 *               listView.setOnScrollListener(listener);
	 *               </pre>
	 */
	public static AbsListView.OnScrollListener getPauseOnScrollListener(boolean pauseOnScroll, boolean pauseOnFling) {
		return new PauseOnScrollListener(ImageLoader.getInstance(), pauseOnScroll, pauseOnFling);
	}

	/**
	 * onStarted comes from onLoadingStarted and onCompleted from onLoadingComplete; no method
	 * reports failure or cancellation.
	 */
	public interface Callback {
		void onStarted();

		void onCompleted();
	}

}
