/*
 * Popup window whose constructor keeps the context, gets the system LayoutInflater from it and
 * inflates the shared_popupwindow layout into sharedView.
 */
package com.seltanix.view.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.PopupWindow;

import com.seltanix.R;

public class AddCarGuoBiaoPop extends PopupWindow {
	Context context;
	private View sharedView;
	private MyGridView gv_shared;
	private Button btn_shared_cancel;
	
	public AddCarGuoBiaoPop(Context context, AdapterView.OnItemClickListener onItemClickListener) {
		super(context);
		this.context = context;
			// The inflater comes from the passed context, so the layout is built with that
			// context's resources and theme.
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			if (sharedView == null) {
				sharedView = inflater.inflate(R.layout.shared_popupwindow, null);  //获取shared_pop的布局文件
			}


	}
}
