/*
 * Hosts a full-size TouchImageView inside a RelativeLayout and shows a local image file in it.
 * When the file cannot be decoded, it shows a bundled drawable instead. Callers reach the inner
 * view through getImageView and can set its scale type.
 */
package com.seltanix.view.touchview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.seltanix.R;
import com.seltanix.common.utils.SavePic;
import com.seltanix.view.widget.MyDialog;

public class CusLoanTouchImageView extends RelativeLayout {
	protected TouchImageView mImageView;
	protected Context mContext;
	private Activity activity;
	private MyDialog myDialog;
	
	
	/**
	 * 保存图片得类
	 */
	private SavePic si;

	public CusLoanTouchImageView(Context context) {
		super(context);
		mContext = context;
		//初始化dialog
		myDialog= new MyDialog(mContext);
		// init builds the child view from mContext, so mContext must be assigned before it runs.
		init();
	}

	public CusLoanTouchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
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

	public void setLocalImagePath(String path){
		// decodeFile yields null for a missing or undecodable path; in that case the built-in
		// drawable is shown rather than leaving the view empty.
		Bitmap bmp = BitmapFactory.decodeFile(path);
		if(bmp != null ){
			mImageView.setImageBitmap(bmp);
		}else{
			mImageView.setImageResource(R.drawable.car_source);
		}
	}
	
	//设置展示图片的缩放样式
	public void setScaleType(ImageView.ScaleType st) {
		mImageView.setScaleType(st);
	}
	
}
