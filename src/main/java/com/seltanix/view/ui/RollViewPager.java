/*
 * Auto-scrolling image banner. Callers supply image URLs (and optionally link URLs, titles and
 * indicator dots), then call startRoll. startRoll installs the adapter and page listener once and
 * posts a Runnable every 4000 ms. The Runnable advances mCurrentPosition cyclically and messages
 * the handler, which shows that page and schedules the next step. A touch stops the pending step
 * and release restarts it; detach and attach clear and repost the handler queue. Tapping a page
 * opens its link in WebViewActivity.
 */
package com.seltanix.view.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltanix.R;
import com.seltanix.activity.webview.WebViewActivity;
import com.seltanix.view.widget.imagecachev2.UILAgent;

import java.util.ArrayList;
import java.util.List;

public class RollViewPager extends ViewPager {
	private ArrayList<ImageView> mListViews = new ArrayList<ImageView>();
 
	private boolean had_adapter = false;	//看是否建立了适配器， 因为只需要在第一次该表viewPager的适配器， 其他情况不需要了

	
	private Context context;

 
	private List<String> linkUrlLists;		// 图片所含链接的url


	private List<String> mImageUrlLists;	// 首页图片url

 
	private List<String> mTitleLists;		// 首页对应图片的title
 
	private List<View> dotsLists; 
	private String[] imageUrls;	
	private int mCurrentPosition = 0;
	public Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			setCurrentItem(mCurrentPosition);
			startRoll();
		};
	};

	private float downX;
	private float downY;

	public RollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
		tastk = new Task();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if(had_adapter){
			// Clearing before reposting ensures that only one pending step exists after re-attach.
			handler.removeCallbacksAndMessages(null);
			startRoll();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		handler.removeCallbacksAndMessages(null);
		super.onDetachedFromWindow();
	}
	
	public RollViewPager(Context context,List<View> dotLists,String[] imageUrls) {
		super(context);
		this.imageUrls = imageUrls;
		this.context=context;
		
		this.dotsLists =dotLists;
		tastk = new Task();
		new MyOnTouchListener();
	}
	
	
	

	private Task tastk;
	
	
	/**
	 * 解决ScrollView嵌套ViewPager造成的滑动冲突问题
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
	    switch (event.getAction()) {
	    case MotionEvent.ACTION_DOWN:
			
			// The pager claims the gesture on touch-down, so an enclosing scroll view cannot take
			// it before the drag direction is known.
			getParent().requestDisallowInterceptTouchEvent(true);
			downX = event.getX();
			downY = event.getY();
			break;

		case MotionEvent.ACTION_MOVE:
			float moveX = event.getX();
			float moveY = event.getY();
			float disX = Math.abs(downX - moveX);
			float disY = Math.abs(downY - moveY);
			// Horizontal drags stay with the pager, and mostly vertical drags are released to the
			// parent. For example, a move 30 px across and 10 px down keeps the pager in control.
			if (disX > disY) {
				// 拦截
				getParent().requestDisallowInterceptTouchEvent(true);
			} else {
				// 不拦截
				getParent().requestDisallowInterceptTouchEvent(false);
			}
			break;
		default:
			break;
		}
	      return super.dispatchTouchEvent(event);
	}	
	
	
	
	

	public class MyOnTouchListener implements OnTouchListener {
 
		private float touchDownX;
		private long startTimeMillis;

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN: 
				// Dropping queued steps stops auto-rolling while a finger is down; release
				// restarts it.
				handler.removeCallbacksAndMessages(null);
				touchDownX = event.getX();
				startTimeMillis = System.currentTimeMillis();
				break;

			case MotionEvent.ACTION_UP:  
				float TouchUpX = event.getX();
				long endTimeMillis = System.currentTimeMillis() - startTimeMillis;
				if (touchDownX == TouchUpX && endTimeMillis < 500) {

				}
				startRoll();
				break;

			default:
				break;
			}
			
			return true;
		}

	}

	// 设置图片的大小
	private void setBsetBitmap(Bitmap bitmap, ImageView imageView, int width,
			int height) {
		// Fills the view and crops the overflow: the larger of the two scale factors is used and
		// the result is centered. For example, a 200x200 bitmap in a 400x200 view scales by 2 to
		// 400x400 and is shifted up 100 px.
		float widthScale = (float) width / bitmap.getWidth();
		float heightScale = (float) height / bitmap.getHeight();
		float minscale = widthScale;
		if (!(widthScale > heightScale)) {
			minscale = heightScale;
		}

		float diffscaleX = (width - bitmap.getWidth() * minscale) / (float) 2;
		float diffscaleY = (height - bitmap.getHeight() * minscale) / (float) 2;
		Matrix imgMatrix = new Matrix();
		imageView.setScaleType(ImageView.ScaleType.MATRIX);
		imgMatrix.postScale(minscale, minscale);
		imgMatrix.postTranslate(diffscaleX, diffscaleY);
		imageView.setImageMatrix(imgMatrix);
		imageView.setImageBitmap(bitmap);
	}


	public void setImageUrlLists(List<String> imageUrlLists){
		mImageUrlLists=imageUrlLists;
		if(imageUrlLists!=null){
			for(String url :imageUrlLists){
				// Each call appends one inflated page view per URL; pages are matched to these
				// views by index.
				ImageView imageView = (ImageView) View.inflate(context, R.layout.viewpager_item, null);
				mListViews.add(imageView);
			}
		}
		
	}
	
	public void setLinkUrlLists(List<String> lists){
		linkUrlLists=lists;
	}
	
	public void setTitleLists(TextView text,List<String> lists){
		mTitleLists=lists;
		// Only the first title is shown here; onPageSelected does not update this TextView.
		if(text!=null&&lists!=null&&mTitleLists.size()>0){
			text.setText(mTitleLists.get(0));
		}
	}
	
	// 执行轮播图切换任务
	public void startRoll() {
		// The adapter and page listener are installed on the first call only; later calls just
		// schedule the next step.
		if(!had_adapter){
			had_adapter = true;
			OnPageChangeListener listener = new MyOnPageChangeListener();
			setOnPageChangeListener(listener);
			PagerAdapter adapter = new ViewPagerAdapter();
			setAdapter(adapter);			
		}
		handler.postDelayed(tastk, 4000);
		
	}


	private class MyOnPageChangeListener implements OnPageChangeListener {
		 int oldPostion =0;
		@Override
		public void onPageScrollStateChanged(int arg0) {
			
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int position) {
			mCurrentPosition = position;	
			if(dotsLists!=null&&dotsLists.size()>0){
				// Highlights the newly selected dot and resets the previous one. For example,
				// moving from page 0 to 1 focuses dot 1 and resets dot 0. dotsLists needs at least
				// as many entries as there are pages.
				View currentView =  dotsLists.get(position);
				currentView.setBackgroundResource(R.drawable.dot_focus); 
				View oldView =  dotsLists.get(oldPostion);
				oldView.setBackgroundResource(R.drawable.dot_normal); 
			}
			 oldPostion = position;
		}
	}

	private class Task implements Runnable {

		@Override
		public void run() {
			if (mImageUrlLists.size() != 0) {
				// Wraps to the first page after the last: with 3 images, position 2 becomes
				// (2+1)%3 = 0. mImageUrlLists must be set before startRoll.
				mCurrentPosition = (mCurrentPosition + 1) % mImageUrlLists.size();
				handler.obtainMessage().sendToTarget();
			}
		}
	}

	private class ViewPagerAdapter extends PagerAdapter {

		ImageView view ;

		@Override
		public void destroyItem(ViewGroup vg, int position, Object object) {
			vg.removeView((View) object);
		}

		@Override
		public Object instantiateItem(final ViewGroup vg, final int position) {
			// Uses the view prebuilt for this index by setImageUrlLists. A fresh view is inflated
			// only while the field is still null.
			if(mListViews.size() > position){
				view = mListViews.get(position);
			}
			if(view == null) {
				view =  (ImageView)View.inflate(context, R.layout.viewpager_item, null);
			}
			view.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// A page with an empty link does nothing on tap; otherwise its link opens in
					// WebViewActivity.
					if (TextUtils.isEmpty(linkUrlLists.get(position))) {
						return;
					}
					Intent intent = new Intent(context,WebViewActivity.class);
					intent.putExtra("title", "活动详情");
					intent.putExtra("link", linkUrlLists.get(position));
					context.startActivity(intent);
					
					//跳转到H5页面 参数: 链接（linkUrl）
				}
			});

			UILAgent.showActiveImage(mImageUrlLists.get(position),view);
			vg.addView(view);

			return view;
		}

		@Override
		public int getCount() {
			return mImageUrlLists.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object obj) {

			return view == obj;
		}
		
	}

}
