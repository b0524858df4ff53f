/*
 * Shows a zoomable image loaded from a URL and lets the user save it or leave the screen. setUrl
 * hands the URL to UILAgent for display. setLongClickSavePic wires a long press to a confirm
 * dialog that saves the given path, and a tap to finishing the hosting Activity. ImageLoadTask is
 * another loader that streams the bitmap itself, reports percent progress and shows a placeholder
 * on failure. Both listeners cast the context to Activity, so it must be one.
 */
package com.seltanix.view.touchview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.seltanix.R;
import com.seltanix.common.utils.SavePic;
import com.seltanix.view.widget.MyDialog;
import com.seltanix.view.widget.imagecachev2.UILAgent;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class UrlTouchImageView extends RelativeLayout {
	protected TouchImageView mImageView;
	protected Context mContext;
	private Activity activity;
	private MyDialog myDialog;
	
	
	/**
	 * 保存图片得类
	 */
	private SavePic si;

	public UrlTouchImageView(Context context) {
		super(context);
		mContext = context;
		
		//初始化dialog
		myDialog= new MyDialog(mContext);
		init();
	}

	public UrlTouchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		//初始化dialog
		myDialog= new MyDialog(mContext);
		init();
	}

	public TouchImageView getImageView() {
		return mImageView;
	}

	protected void init() {
		mImageView = new TouchImageView(mContext);
		
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		
		
		
		mImageView.setLayoutParams(lp);
		addView(mImageView);

		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		layoutParams.setMargins(30, 0, 30, 0);
	}

	public void setUrl(String url){
		UILAgent.showCarImage(url, mImageView);
	}
	
	//点击显示菜单保存图片
	public void setLongClickSavePic(final String imagePath, final Context context){
		
		//点击显示保存图片的Dialog
		mImageView.setOnLongClickListener(new OnLongClickListener() {

			@Override
			public boolean onLongClick(View arg0) {

				// A long press only opens the dialog; saving happens when the sure button is
				// pressed.
				myDialog.toShow();
				myDialog.setMessage("确定要保存图片吗?");
				myDialog.showTwoBtn();

				myDialog.OnSure(new MyDialog.DialogSureListener() {

					@Override
					public void OnSureClick(View viwe) {

						//点击保存图片的Dialog保存图片
						if (si == null) {
							si = new SavePic((Activity)mContext);
						}

						si.setmDownloadPicPath(imagePath);
						si.savePic();

						myDialog.dismiss();
					}
				});
				
				// Returning false leaves the long press unconsumed, so the click listener can
				// still run on release. Its isShowing check keeps the open dialog from closing the
				// screen.
				return false;
			}
		});
		
		//触摸退出界面
		mImageView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0)
			{
				activity=(Activity)mContext;
				if(activity!=null&&!myDialog.isShowing()){
					
					activity.finish();
				}
				
			}
		});
		
	}
	
	//设置展示图片的缩放样式
	public void setScaleType(ImageView.ScaleType st) {
		mImageView.setScaleType(st);
	}
	
	public class ImageLoadTask extends AsyncTask<String, Integer, Bitmap> {
		@Override
		protected Bitmap doInBackground(String... paras) {
			String value = paras[0];
			Bitmap bm = null;

			try {
				URL url = new URL(value);
				URLConnection conn = url.openConnection();
				conn.connect();
				InputStream is = conn.getInputStream();
				int contentLen = conn.getContentLength();
				// The wrapper gets an 8192-byte buffer and the content length, so it can turn
				// bytes read into a fraction of the total.
				InputStreamWrapper bis = new InputStreamWrapper(is, 8192, contentLen);

				bis.setProgressListener(new InputStreamWrapper.InputStreamProgressListener() {
					@Override
					public void onProgress(float progressValue, long bytesLoaded, long bytesTotal) {
						// The fraction from 0 to 1 becomes a whole percent; for example, 0.456
						// gives 45.
						publishProgress((int) (progressValue * 100));
					  }
				});

				BitmapFactory.Options opt = new BitmapFactory.Options();
				opt.inJustDecodeBounds = false;
				// A sample size above 1 decodes a reduced image to limit memory use.
				opt.inSampleSize = 3;
				try {
					bm = BitmapFactory.decodeStream(bis,null,opt);
				} catch (OutOfMemoryError error) {
					error.printStackTrace();
				}
				bis.close();
				is.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return bm;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			// A failed download or decode leaves result null. The placeholder is then centered
			// unscaled, while a real bitmap uses MATRIX so the touch view can zoom it.
			if(result == null) {
				mImageView.setScaleType(ImageView.ScaleType.CENTER);
				try {
					result = BitmapFactory.decodeResource(getResources(), R.drawable.no_photo);
				} catch (OutOfMemoryError error) {
					error.printStackTrace();
				}
				mImageView.setImageBitmap(result);
			} else {
				mImageView.setScaleType(ImageView.ScaleType.MATRIX);
				mImageView.setImageBitmap(result);
			}
			mImageView.setVisibility(View.VISIBLE);
		}
	}
}
