/*
 * Compound row view that inflates layout_common_viewgroup2 into itself. It shows a rounded head
 * image, a title line, an optional second line, and an optional colored text on the right.
 * initView sets the starting content from the CommonLayoutWithRounded styleable attributes. After
 * that, the setters change text, visibility or the image, and a non-empty URL is handed to
 * UILAgent.showImage.
 */
package com.seltanix.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seltanix.R;
import com.seltanix.view.widget.imagecachev2.UILAgent;
import com.seltanix.view.widget.roundedImageView.RoundedImageView;

public class CommonLayoutWithRounded extends RelativeLayout {

	private TextView middleAboveTv;
	private TextView middleBelowTv;
	private TextView rightOperateTv;
	private RoundedImageView headIconImageView;
	
	private String aboveText;
	private String belowText;
	private String rightOperateText;
	private Integer srcId;
	private Integer rightTextColor;
	private boolean middleBelowVisiblity;
	private boolean rightOperateVisiblity;
	
	
	public CommonLayoutWithRounded(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context, attrs);
	}
	
	public CommonLayoutWithRounded(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	private void initView(Context context, AttributeSet attrs) {
		// Passing this as root attaches the inflated children directly to this layout, so
		// findViewById on the result searches them.
		View view = View.inflate(context, R.layout.layout_common_viewgroup2, this);
		
		middleAboveTv = (TextView) view.findViewById(R.id.middle_above_tv);
		middleBelowTv = (TextView) view.findViewById(R.id.middle_below_tv);
		rightOperateTv = (TextView) view.findViewById(R.id.right_operate_tv);

		headIconImageView = (RoundedImageView) view.findViewById(R.id.circle_head_image);
		// Attributes are read by position: 0 title, 1 second line, 2 second-line visibility, 3
		// right-text visibility, 4 right text, 5 image, 6 right-text color. These positions must
		// match the indices of R.styleable.CommonLayoutWithRounded.
		TypedArray mTypeArr = context.obtainStyledAttributes(attrs,R.styleable.CommonLayoutWithRounded);
		aboveText = mTypeArr.getString(0);
		
		belowText = mTypeArr.getString(1);
		rightOperateText = mTypeArr.getString(4);
		
		// When no image attribute is set, the head image falls back to app_icon.
		srcId = mTypeArr.getResourceId(5, R.drawable.app_icon);
		
		middleBelowVisiblity = mTypeArr.getBoolean(2, false);
		rightOperateVisiblity = mTypeArr.getBoolean(3, false);
		// When no color attribute is set, the right text is white.
		rightTextColor = mTypeArr.getColor(6, Color.WHITE);
		
		headIconImageView.setImageResource(srcId);
		
		middleAboveTv.setText(aboveText);
		middleBelowTv.setText(belowText);
		rightOperateTv.setText(rightOperateText);
		
		rightOperateTv.setTextColor(rightTextColor);
		
		// Both flags default to false, so the second line and the right text are GONE, taking no
		// space, unless the XML sets them true.
		middleBelowTv.setVisibility(middleBelowVisiblity ? View.VISIBLE : View.GONE);
		rightOperateTv.setVisibility(rightOperateVisiblity ? View.VISIBLE : View.GONE);
		
		// The TypedArray is recycled only after the last attribute read, because values cannot be
		// read once it is recycled.
		mTypeArr.recycle();
	}
	
	public void setHeadImage(Bitmap bitmap){
		// A null bitmap is ignored and the current image stays.
		if(bitmap != null)
			headIconImageView.setImageBitmap(bitmap);
	}
	
	public void setHeadImage(String url){
		// A null or empty URL is ignored and the current image stays.
		if(!TextUtils.isEmpty(url)){
			UILAgent.showImage(url, headIconImageView);
		}
	}
	
	/**
	 * Expects a View visibility constant: VISIBLE, INVISIBLE or GONE.
	 */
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
	
	
}
