/*
 * Full-width option sheet inflated from chewuproxy_options, with four rows, lly_popu_0 to
 * lly_popu_3, and a cancel label. The rows need no setup beyond their click wiring, and each sends
 * its click to the caller's itemsOnClick. The height follows parent when one is given and
 * otherwise fills the screen. The sheet takes focus, animates with AnimPopu over a translucent
 * background, and is dismissed by cancel or by a release above pop_proxy_layout.
 */
package com.seltanix.view.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.seltanix.R;

public class CheWuProxyPopupWindow extends PopupWindow {
	private View mMenuView;
	private LinearLayout lly_popu_0,lly_popu_1,lly_popu_2,lly_popu_3;
	private TextView tv_cancel;
	
	public CheWuProxyPopupWindow(Context context, View parent, View.OnClickListener itemsOnClick) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.chewuproxy_options, null);
		
		lly_popu_0 = (LinearLayout) mMenuView.findViewById(R.id.lly_popu_0);
		lly_popu_1 = (LinearLayout) mMenuView.findViewById(R.id.lly_popu_1);
		lly_popu_2 = (LinearLayout) mMenuView.findViewById(R.id.lly_popu_2);
		lly_popu_3 = (LinearLayout) mMenuView.findViewById(R.id.lly_popu_3);
		
		tv_cancel = (TextView) mMenuView.findViewById(R.id.tv_cancel);
		
		// Each row passes itself to itemsOnClick as the clicked view, which is how the caller
		// tells the four rows apart.
		tv_cancel.setOnClickListener(itemsOnClick);
		lly_popu_0.setOnClickListener(itemsOnClick);
		lly_popu_1.setOnClickListener(itemsOnClick);
		lly_popu_2.setOnClickListener(itemsOnClick);
		lly_popu_3.setOnClickListener(itemsOnClick);
		// 设置弹出窗体的View
		this.setContentView(mMenuView);
		// 设置弹出窗体的宽
		this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		// 设置弹出窗体的高
		if(parent != null){
			// This height is taken once, at construction. A parent that has not been laid out yet
			// reports 0.
			this.setHeight(parent.getHeight());
		}else{
			this.setHeight(ViewGroup.LayoutParams.FILL_PARENT);
		}
		
		// This replaces the itemsOnClick set on tv_cancel above, because a view keeps one click
		// listener. Cancel only dismisses.
		tv_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		
		this.setFocusable(true);
		// 设置弹出窗体动画效果
		this.setAnimationStyle(R.style.AnimPopu);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0xB0000000);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);

		// mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
		mMenuView.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {

				// The threshold is the sheet's top. For example, a sheet top of 900
				// dismisses on releases above y = 900.
				int height = mMenuView.findViewById(R.id.pop_proxy_layout).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				// Consuming every touch on the root keeps touches from falling through the sheet.
				return true;
			}
		});

	}

}
