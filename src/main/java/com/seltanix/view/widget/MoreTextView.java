/*
 * A text view that shows “等N人” for a count; the count constructor also gives it wrap-content size
 * and 3-pixel side margins for a LinearLayout parent.
 */
package com.seltanix.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 显示“等N人”的文本控件
 */
public class MoreTextView extends TextView {
	
	private int count ;

	public MoreTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MoreTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public MoreTextView(Context context , int count){
		super(context);
		this.count = count ;
		setText("等"+count+"人");
		// -2 is WRAP_CONTENT for both width and height.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-2,-2);
		lp.setMargins(3, 0, 3, 0);
		setLayoutParams(lp);
	}
	
	/**
	 * Only the text changes; the count field keeps the value from the constructor.
	 */
	public void setCount(int cou){
		setText("等"+cou+"人");
	}

}
