/*
 * Builds the car form's photo panel: a ViewPager of one or two image-grid pages plus two
 * page-indicator dots. The constructor inflates the layout once into a ViewHolder. Each setData
 * call stores the origin, the image and thumb lists and the operation type, then rebuilds the
 * pager height, a fresh FragmentPagerAdapter and the dots. Page 0 gets the first six images and
 * page 1 the rest. check requires four images and four thumbs before copying both lists into the
 * origin.
 */
package com.seltanix.activity.carsource.publishcar;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.seltanix.R;
import com.seltanix.common.constants.OperationType;
import com.seltanix.common.entity.Origin;
import com.seltanix.common.utils.CommonUtil;
import com.seltanix.common.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 车源照片面板管理类
 */
public class ImageLayoutMgr {
	private static final String TAG = ImageLayoutMgr.class.getSimpleName();

	private Origin origin;


	/**
	 * Empty until setData, so check() called earlier finds fewer than four images and returns
	 * false.
	 */
	private List<String> previewImages = new ArrayList<>();
	private List<String> previewImageThumbs = new ArrayList<>();
	private OperationType operationType;
	/**
	 * Counts buildPage calls; getItemId combines it with the position, so build 1 uses ids 2 and
	 * 3, build 2 uses 4 and 5, and so on.
	 */
	private int builds;

	/**
	 * Fields stay non-private because the binder class in this package assigns them directly.
	 */
	static class ViewHolder {
		@Bind(R.id.addcar_img_viewpager) ViewPager mAddcarImgViewpager;
		@Bind(R.id.addcar_dot1_iv) ImageView mAddcarDot1Iv;
		@Bind(R.id.addcar_dot2_iv) ImageView mAddcarDot2Iv;

		private View rootView;

		ViewHolder(View view) {
			rootView = view;
			ButterKnife.bind(this, view);
		}
	}

	private FragmentActivity activity;
	private ViewHolder viewHolder;

	public ImageLayoutMgr(FragmentActivity activity) {
		this.activity = activity;
		initView();
	}

	public View getView() {
		return viewHolder.rootView;
	}

	/**
	 * The lists are kept by reference, not copied, and every call rebuilds the pager and dots from
	 * them.
	 */
	public void setData(Origin vo, List<String> images, List<String> thumbs, OperationType operationType) {

		this.origin = vo;
		this.operationType = operationType;
		this.previewImages = images;
		this.previewImageThumbs = thumbs;
		LogUtil.e(TAG, "ImageLayoutMgr--previewImages.size" + previewImages.size());
		LogUtil.e(TAG, "ImageLayoutMgr--thumbs.size" + previewImageThumbs.size());
		buildView();
	}

	private void initView() {
		// Inflated without a parent; the caller attaches the view returned by getView.
		viewHolder = new ViewHolder(activity.getLayoutInflater().inflate(R.layout.addcar_img_layout, null, false));
	}

	/**
	 * h is in pixels; buildView converts its dp values with CommonUtil.dip2px first.
	 */
	public void setViewPagerHeight(int h){
		ViewGroup.LayoutParams vlp = viewHolder.mAddcarImgViewpager.getLayoutParams();
		vlp.height = h;
		viewHolder.mAddcarImgViewpager.setLayoutParams(vlp);
	}

	private void buildView() {
		// Pages use a three-column grid, so three or more images need two rows (150dp) and fewer
		// fit one row (75dp); for example, 4 images give 150dp.
		if(previewImages != null && previewImages.size() >= 3){
			setViewPagerHeight(CommonUtil.dip2px(activity, 150.0F));
		}else{
			setViewPagerHeight(CommonUtil.dip2px(activity, 75.0F));
		}

		buildPage();
		buildDots();
	}


	private void buildDots() {
		// Six or more images is the same threshold at which getCount returns 2, so the second dot
		// appears exactly when a second page exists.
		if (previewImages.size() >= 6) {
			viewHolder.mAddcarDot1Iv.setVisibility(View.VISIBLE);
			viewHolder.mAddcarDot1Iv.setImageResource(R.drawable.dot_focus);

			viewHolder.mAddcarDot2Iv.setVisibility(View.VISIBLE);
			viewHolder.mAddcarDot2Iv.setImageResource(R.drawable.dot_normal);

		} else {
			viewHolder.mAddcarDot1Iv.setVisibility(View.VISIBLE);
			viewHolder.mAddcarDot1Iv.setImageResource(R.drawable.dot_focus);
			viewHolder.mAddcarDot2Iv.setVisibility(View.GONE);
		}
	}

	private void buildPage() {

		// 数据适配器得与构造ViewPager的FragmentManager对象一致。
		viewHolder.mAddcarImgViewpager.setAdapter(null);
		final FragmentManager fragmentManager = activity.getSupportFragmentManager();
		// Fragments the previous adapter added sit in the pager's container, so they share its
		// view id; removing them keeps the new adapter from reattaching stale pages.
		if (fragmentManager.getFragments() != null) {
			FragmentTransaction ft = fragmentManager.beginTransaction();
			for (Fragment f : fragmentManager.getFragments()) {
				if (f != null && f.getId() == viewHolder.mAddcarImgViewpager.getId()) {
					ft.remove(f);
				}
			}
			ft.commitAllowingStateLoss();
		}
		// Incremented before the new adapter exists, so its item ids differ from every earlier
		// build's.
		builds++;

		if (fragmentManager == null) {
			Toast.makeText(activity, "fragment==null", Toast.LENGTH_SHORT).show();

		} else {

			// 初始化数据适配器
			FragmentPagerAdapter mAdapter = new FragmentPagerAdapter(activity.getSupportFragmentManager()) {
				@Override
				public Fragment getItem(int position) {
					LogUtil.e(TAG, "position==" + position);
					CarImgFragment fragment = null;
					// With 8 images, page 0 copies indexes 0–5 and page 1 copies 6–7; with 4
					// images, page 0 takes all four. subList is copied into a new ArrayList
					// because newInstance takes an ArrayList.
					if (position == 0) {
						int size = previewImages.size();
						if (size >= 6) {
							size = 6;
						}
						List<String> tArray = new ArrayList<String>();
						tArray.addAll(previewImages.subList(0, size));
						fragment = CarImgFragment.newInstance(1, (ArrayList<String>) tArray);

					} else {
						if (previewImages.size() > 6) {
							List<String> tArray = new ArrayList<String>();
							tArray.addAll(previewImages.subList(6, previewImages.size()));
							fragment = CarImgFragment.newInstance(2, (ArrayList<String>) tArray);

						} else{
							// Reached only with exactly six images, which still yields two pages,
							// the second one empty.
							fragment = CarImgFragment.newInstance(2, new ArrayList<String>());
						}
					}

					return fragment;
				}

				/**
				 * New ids for each build: the pager finds its pages again by id, and would otherwise
				 * show the pages built from the old images.
				 */
				@Override
				public long getItemId(int position) {
					return builds * 2L + position;
				}

				@Override
				public int getCount() {
					return previewImages.size() >= 6 ? 2 : 1;
				}

			};

			viewHolder.mAddcarImgViewpager.setAdapter(mAdapter);
			// Each rebuild starts on the first page, matching the dot state that buildDots sets.
			viewHolder.mAddcarImgViewpager.setCurrentItem(0);
			viewHolder.mAddcarImgViewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				}

				@Override
				public void onPageSelected(int position) {
					if (position == 0) {
						viewHolder.mAddcarDot1Iv.setImageResource(R.drawable.dot_focus);
						if (viewHolder.mAddcarDot2Iv.getVisibility() == View.VISIBLE) {
							viewHolder.mAddcarDot2Iv.setImageResource(R.drawable.dot_normal);
						}

					} else {
						// Position 1 exists only when the second dot is visible, so it is restyled
						// without a check.
						viewHolder.mAddcarDot1Iv.setImageResource(R.drawable.dot_normal);
						viewHolder.mAddcarDot2Iv.setImageResource(R.drawable.dot_focus);
					}
				}

				@Override
				public void onPageScrollStateChanged(int state) {
				}
			});
		}
	}

	public boolean check() {
		// Needs a prior setData so origin is set; on success, origin holds the same list objects,
		// so later edits to them show there too.
		if (previewImages.size() < 4 || previewImageThumbs.size() < 4) {
			Toast.makeText(activity, "请上传4张以上的图片", Toast.LENGTH_SHORT).show();
			return false;

		} else {
			origin.images = previewImages;
			origin.thumbs = previewImageThumbs;
			return true;
		}
	}
}
