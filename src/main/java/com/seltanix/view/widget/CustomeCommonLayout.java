/*
 * Compound row view that inflates layout_common_viewgroup into itself. It shows a circular head
 * image, a title line, an optional second line, and an optional right text. initView reads the
 * CustomeCommonLayout styleable attributes by index to set the starting content. The setters then
 * change text, visibility or the image from a bitmap, a URL sent to UILAgent.showImage, or a
 * resource id. getRightTv exposes the right TextView for anything the setters do not cover.
 */
package com.seltanix.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seltanix.R;
import com.seltanix.view.widget.imagecachev2.UILAgent;

public class CustomeCommonLayout extends RelativeLayout {

	private TextView middleAboveTv;
	private TextView middleBelowTv;
	private TextView rightOperateTv;
	private CircleImageView headIconImageView;
	
	private String aboveText;
	private String belowText;
	private String rightOperateText;
	private Integer srcId;
	private Integer rightTextColor;
	private boolean middleBelowVisiblity;
	private boolean rightOperateVisiblity;
	
	
	public CustomeCommonLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context, attrs);
	}
	
	public CustomeCommonLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	private void initView(Context context, AttributeSet attrs) {
		// Passing this as root attaches the inflated children directly to this layout.
		View view = View.inflate(context, R.layout.layout_common_viewgroup, this);
		
		middleAboveTv = (TextView) view.findViewById(R.id.middle_above_tv);
		middleBelowTv = (TextView) view.findViewById(R.id.middle_below_tv);
		rightOperateTv = (TextView) view.findViewById(R.id.right_operate_tv);

		headIconImageView = (CircleImageView) view.findViewById(R.id.circle_head_image);
		// Attributes are read by position: 0 title, 1 second line, 2 second-line visibility, 3
		// right-text visibility, 4 right text, 5 image. These positions must match the indices of
		// R.styleable.CustomeCommonLayout.
		TypedArray mTypeArr = context.obtainStyledAttributes(attrs,R.styleable.CustomeCommonLayout);
		aboveText = mTypeArr.getString(0);
		
		belowText = mTypeArr.getString(1);
		rightOperateText = mTypeArr.getString(4);
		
		// The image id defaults to 0 when the attribute is absent. Unlike the rounded variant,
		// there is no drawable fallback.
		srcId = mTypeArr.getResourceId(5, 0);
		
		middleBelowVisiblity = mTypeArr.getBoolean(2, false);
		rightOperateVisiblity = mTypeArr.getBoolean(3, false);
		
		headIconImageView.setImageResource(srcId);
		
		middleAboveTv.setText(aboveText);
		middleBelowTv.setText(belowText);
		rightOperateTv.setText(rightOperateText);
		
		// Both flags default to false, so the second line and the right text are GONE unless the
		// XML sets them true.
		middleBelowTv.setVisibility(middleBelowVisiblity ? View.VISIBLE : View.GONE);
		rightOperateTv.setVisibility(rightOperateVisiblity ? View.VISIBLE : View.GONE);
		
		// The TypedArray is recycled only after every read, since it cannot be read afterwards.
		mTypeArr.recycle();
	}
	
	public void setHeadImage(Bitmap bitmap){
		// A null bitmap is ignored and the current image stays.
		if(bitmap != null)
			headIconImageView.setImageBitmap(bitmap);
	}
	
	public void setHeadImage(String url){
		// A null or empty URL is ignored. Otherwise the loading is left to UILAgent.showImage.
		if(!TextUtils.isEmpty(url)){
			UILAgent.showImage(url, headIconImageView);
		}
	}
	
	public void setHeadImage(int resourceId){
		// The id goes straight to the image view without a check.
		headIconImageView.setImageResource(resourceId);
	}
	
	public void setMiddleBelowVisible(int visiblity){
		middleBelowTv.setVisibility(visiblity);
	}
	
	public void setRightOperateVisible(int visiblity){
		rightOperateTv.setVisibility(visiblity);
	}
	
	public void setMiddleAboveText(String text){
		middleAboveTv.setText(text);
	}
	
	public void setMiddleBelowText(CharSequence text){
		middleBelowTv.setText(text);
	}
	
	public void setRightOperateText(String text){
		rightOperateTv.setText(text);
	}
	
	/**
	 * Gives callers the right TextView itself, for click listeners or styling that the setters
	 * here do not offer.
	 */
	public TextView getRightTv(){
		return rightOperateTv;
	}
	
}
