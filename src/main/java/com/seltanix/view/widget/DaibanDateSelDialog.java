/*
 * A bottom dialog, stretched to the display width, that hosts a wheel date picker with confirm and
 * close buttons. The constructor inflates the layout, wires the buttons and builds the picker into
 * layout_group before setting the content. Confirm passes the picker's selected year and date
 * strings to the listener and dismisses; close only dismisses.
 */
package com.seltanix.view.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seltanix.R;
import com.seltanix.view.widget.wheelview.ScreenInfo;
import com.seltanix.view.widget.wheelview.WheelDatePicker;

/**
 * 代办选择日期弹出窗
 *
 */
public class DaibanDateSelDialog extends Dialog {

	private LinearLayout layout_group;
	private TextView tv_sure;
	private TextView tv_close;
	private WheelDatePicker wheelMain;

	private SelectProviceInterface mListener;

	private Context context;

	public DaibanDateSelDialog(Context context, SelectProviceInterface listener) {
		super(context, R.style.MyDialogStyleBottom);
		this.mListener = listener;
		this.context = context;
		View parentView = getLayoutInflater().inflate(R.layout.dialog_sel_daiban_date, null);
		// Android requires window features to be requested before content is set, so this call
		// comes ahead of setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		initView(parentView);
		super.setContentView(parentView);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Window dialogWindow = this.getWindow();
		// Runs after the constructor has set the content and anchors the window to the bottom
		// edge. The width below is the default display's width in pixels.
		dialogWindow.setGravity(Gravity.BOTTOM);
		WindowManager m = this.getWindow().getWindowManager();
		Display d = m.getDefaultDisplay(); // 获取屏幕宽、高用
		WindowManager.LayoutParams p = this.getWindow().getAttributes(); // 获取对话框当前的参数值
		p.width = d.getWidth(); // 宽度设置为屏幕
		getWindow().setAttributes(p);
	}

	private void initView(View parentView) {
		layout_group = (LinearLayout) parentView.findViewById(R.id.layout_group);
		tv_close = (TextView) parentView.findViewById(R.id.tv_close);
		tv_sure = (TextView) parentView.findViewById(R.id.tv_sure);

		tv_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismiss();
			}
		});
		tv_sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The listener is called without a null check, so the listener given to the
				// constructor must not be null.
				mListener.onSelectDate(wheelMain.getSelYear(), wheelMain.getSelDate());
				dismiss();
			}
		});

		initDateView();
	}


	private void initDateView(){
		View timepickerview = LayoutInflater.from(context).inflate(R.layout.timepicker_daiban,null);
		// The context must be an Activity for ScreenInfo. The screen height taken from it is set
		// on the picker before initDateTimePicker runs.
		ScreenInfo screenInfo = new ScreenInfo((Activity) context);
		wheelMain = new WheelDatePicker(timepickerview);
		wheelMain.screenheight = screenInfo.getHeight();
		wheelMain.initDateTimePicker();
		layout_group.addView(timepickerview);
	}

	/**
	 * 选择日期触发接口
	 *
	 */
	public interface SelectProviceInterface {
		/**
		 * Receives the picker's selected year and date as strings.
		 */
		void onSelectDate(String year, String date);
	}
}
