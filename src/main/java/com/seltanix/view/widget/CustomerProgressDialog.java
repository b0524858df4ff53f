/*
 * A ProgressDialog that defaults to a custom theme, uses app_icon as its indeterminate drawable
 * and cannot be dismissed by touching outside. The static show builds, labels and displays one in
 * a single call.
 */
package com.seltanix.view.widget;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;

import com.seltanix.R;

public class CustomerProgressDialog extends ProgressDialog{

	
	
	private Context mContent;
	public CustomerProgressDialog(Context context) {//构造函数
		super(context, R.style.theme_customer_progress_dialog);
		this.mContent=context;
	}
	public CustomerProgressDialog(Context context, int theme) {
		super(context, theme);
		this.mContent=context;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Applied in onCreate, which runs when the dialog is first shown, using the context kept
		// by the constructor.
		this.setIndeterminateDrawable(mContent.getResources().getDrawable(R.drawable.app_icon));
		this.setCanceledOnTouchOutside(false);
	}
	public static CustomerProgressDialog show(Context context,String message){//创建并立即显示dialog
		CustomerProgressDialog dialog=new CustomerProgressDialog(context);
		dialog.setMessage(message);
		dialog.show();
		return dialog;
	}
}
