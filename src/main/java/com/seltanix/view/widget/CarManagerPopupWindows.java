/*
 * Full-width option sheet inflated from qiugou_options, with four rows and a cancel label. When
 * iscar is true, the rows get icon backgrounds and the labels collect payment, edit, delete and
 * sold, and row 4 is hidden if yishou is true. Otherwise the layout's own icons and labels stay,
 * and row 3 is hidden if isfinish is true. Every row sends its click to itemsOnClick. Cancel only
 * dismisses. A release above pop_weidian_layout also dismisses the sheet.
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

public class CarManagerPopupWindows extends PopupWindow {
	private View mMenuView;
	private LinearLayout lly_popu_1,lly_popu_2,lly_popu_3,lly_popu_4;
	private TextView tv_popu_img_1,tv_popu_img_2,tv_popu_img_3,tv_popu_img_4,  tv_popu_1,tv_popu_2,tv_popu_3,tv_popu_4 ,tv_cancel;
	
	/**
	 * parent only supplies the height. iscar picks the row setup, and yishou and isfinish each
	 * hide one row within their branch.
	 */
	public CarManagerPopupWindows(Context context, View parent, boolean iscar , final boolean yishou, View.OnClickListener itemsOnClick, final boolean isfinish) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.qiugou_options, null);
		
		lly_popu_1 = (LinearLayout) mMenuView.findViewById(R.id.lly_popu_1);
		lly_popu_2 = (LinearLayout) mMenuView.findViewById(R.id.lly_popu_2);
		lly_popu_3 = (LinearLayout) mMenuView.findViewById(R.id.lly_popu_3);
		lly_popu_4 = (LinearLayout) mMenuView.findViewById(R.id.lly_popu_4);
		
		tv_popu_img_1 = (TextView) mMenuView.findViewById(R.id.tv_popu_img_1);
		tv_popu_img_2 = (TextView) mMenuView.findViewById(R.id.tv_popu_img_2);
		tv_popu_img_3 = (TextView) mMenuView.findViewById(R.id.tv_popu_img_3);
		tv_popu_img_4 = (TextView) mMenuView.findViewById(R.id.tv_popu_img_4);
		
		tv_popu_1 = (TextView) mMenuView.findViewById(R.id.tv_popu_1);
		tv_popu_2 = (TextView) mMenuView.findViewById(R.id.tv_popu_2);
		tv_popu_3 = (TextView) mMenuView.findViewById(R.id.tv_popu_3);
		tv_popu_4 = (TextView) mMenuView.findViewById(R.id.tv_popu_4);
		tv_cancel = (TextView) mMenuView.findViewById(R.id.tv_cancel);
		if(iscar){
			tv_popu_img_1.setBackgroundResource(R.drawable.gathering_selector);
			tv_popu_img_2.setBackgroundResource(R.drawable.edit_selector);
			tv_popu_img_3.setBackgroundResource(R.drawable.car_delete_selecter);
			tv_popu_img_4.setBackgroundResource(R.drawable.selled_selector);
			
			// INVISIBLE rather than GONE keeps the row's space, so the rows beside it keep their
			// positions.
			if(!yishou){
				lly_popu_4.setVisibility(View.VISIBLE);
			}else{
				lly_popu_4.setVisibility(View.INVISIBLE);
			}
			
			tv_popu_1.setText("收款");
			tv_popu_2.setText("修改");
			tv_popu_3.setText("删除");
			tv_popu_4.setText("已售");
		}else{
			// In this branch the rows keep the icons and labels defined in qiugou_options. Only
			// row 3's visibility changes.
			if(isfinish){
				lly_popu_3.setVisibility(View.INVISIBLE);
			}else{
				lly_popu_3.setVisibility(View.VISIBLE);
			}
		}
		
		
		// The view passed to itemsOnClick is the LinearLayout row that was tapped, so the caller
		// can tell rows apart by that view.
		tv_cancel.setOnClickListener(itemsOnClick);
		lly_popu_1.setOnClickListener(itemsOnClick);
		lly_popu_2.setOnClickListener(itemsOnClick);
		lly_popu_3.setOnClickListener(itemsOnClick);
		lly_popu_4.setOnClickListener(itemsOnClick);
		// 设置弹出窗体的View
		this.setContentView(mMenuView);
		// 设置弹出窗体的宽
		this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		// 设置弹出窗体的高
		if(parent != null){
			// getHeight gives the parent's laid-out height at construction time. It is 0 if parent
			// has not been laid out yet.
			this.setHeight(parent.getHeight());
		}else{
			this.setHeight(ViewGroup.LayoutParams.FILL_PARENT);
		}
		
		// A view holds only one click listener, so this replaces the itemsOnClick set on tv_cancel
		// above. Cancel therefore dismisses without notifying the caller.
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

				// Example: layout top 800, so a release above y = 800 on mMenuView dismisses.
				int height = mMenuView.findViewById(R.id.pop_weidian_layout).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				// Returning true consumes every touch that reaches the root, including touches
				// inside the sheet that no child handles.
				return true;
			}
		});

	}

}
