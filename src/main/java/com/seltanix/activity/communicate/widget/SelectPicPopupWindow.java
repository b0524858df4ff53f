/*
 * Builds a full-width, wrap-height popup from select_pic_popup_window with two option buttons and
 * a cancel button. The two shorter constructors fill in the take-photo and pick-photo strings and
 * chain to the full constructor, which sets the texts and wires the clicks.
 */
package com.seltanix.activity.communicate.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.seltanix.R;

/**
 * 底部弹出的两个选项（默认“拍照”“从相册选择”）和取消按钮。
 * 两个选项的点击交给调用方，id 是 btn_take_photo、btn_pick_photo。
 */
public class SelectPicPopupWindow extends PopupWindow {

	public SelectPicPopupWindow(Activity context, View.OnClickListener itemsOnClick) {
		this(context, null, itemsOnClick);
	}

	public SelectPicPopupWindow(Activity context, View parent, View.OnClickListener itemsOnClick) {
		this(context, parent, context.getString(R.string.select_pic_take_photo),
				context.getString(R.string.select_pic_pick_photo), itemsOnClick);
	}

	/**
	 * @param parent 弹窗显示在其上的页面，由调用方 showAtLocation 时再传入，这里不用
	 */
	public SelectPicPopupWindow(Activity context, View parent, String firstItem, String secondItem,
			View.OnClickListener itemsOnClick) {
		super(context);
		View view = LayoutInflater.from(context).inflate(R.layout.select_pic_popup_window, null);
		Button takePhoto = (Button) view.findViewById(R.id.btn_take_photo);
		Button pickPhoto = (Button) view.findViewById(R.id.btn_pick_photo);
		Button cancel = (Button) view.findViewById(R.id.btn_cancel);
		takePhoto.setText(firstItem);
		pickPhoto.setText(secondItem);
		// Both options share the caller's listener, which tells them apart by view id. Only cancel
		// calls dismiss here, so the listener must close the window itself if it should close on a
		// choice.
		takePhoto.setOnClickListener(itemsOnClick);
		pickPhoto.setOnClickListener(itemsOnClick);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		setContentView(view);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Focusable together with a non-null background lets a touch outside or the back key
		// dismiss the popup, and the transparent drawable leaves the layout's own look visible.
		setFocusable(true);
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}
}
