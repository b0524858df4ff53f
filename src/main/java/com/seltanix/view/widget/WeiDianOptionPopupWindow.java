/*
 * Builds a bottom-style option popup with three action controls, btn_edit, btn_delete and
 * btn_sold, plus a cancel button. Their labels and visibility are chosen from isCar, the concrete
 * class of the hosting activity, and whether an anchor view was passed. All three action controls
 * share the caller's itemsOnClick listener, so the caller tells them apart by view id. Cancel, or
 * a release above the pop_weidian_layout block, dismisses the popup. The popup takes the anchor
 * view's height when one is given, otherwise the full screen height.
 */
package com.seltanix.view.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seltanix.R;
import com.seltanix.activity.carsource.CarDetailActivity;
import com.seltanix.activity.communicate.activity.ChatActivity;
import com.seltanix.activity.home.MatchQiuGouAcitvity;
import com.seltanix.activity.home.carmgr.MineCarStatusActivity;
import com.seltanix.activity.order.SellCarDetailActivity;

/**
 * 我的微店选择操作的popuwindow
 */
public class WeiDianOptionPopupWindow extends PopupWindow {

	private Button btn_sold;
	private Button btn_delete;
	private Button btn_cancel;
	private RelativeLayout btn_edit;
	private View mMenuView;
	private TextView rly_popu;
	private ImageView tv_new;

	public WeiDianOptionPopupWindow(Context context, View view, boolean isCar, View.OnClickListener itemsOnClick) {

		super(context);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		mMenuView = inflater.inflate(R.layout.weidian_options, null);
		btn_edit = (RelativeLayout) mMenuView.findViewById(R.id.btn_edit);
		rly_popu = (TextView) mMenuView.findViewById(R.id.rly_popu);
		tv_new = (ImageView) mMenuView.findViewById(R.id.tv_new);
		btn_delete = (Button) mMenuView.findViewById(R.id.btn_delete);
		btn_sold = (Button) mMenuView.findViewById(R.id.btn_sold);

		// Branches are tested in order, so the CarDetailActivity cases split on whether view is
		// null. Hosts not listed fall through to the last branch.
		if (!isCar) {

			// The context is cast, so callers must pass an Activity.
			Activity activity = (Activity) context;
			if (activity instanceof SellCarDetailActivity) {

				rly_popu.setText("pos机收款");
				btn_delete.setText("我已在线下完成收款");
				// Here only two rows stay visible, relabelled for collecting payment.
				btn_sold.setVisibility(View.GONE);

			} else if (activity instanceof ChatActivity) {

				rly_popu.setText("免费通话");
				btn_delete.setText("手机拨号");
				tv_new.setVisibility(View.VISIBLE);
				btn_sold.setVisibility(View.GONE);

			} else if (activity instanceof CarDetailActivity && view == null) {

				rly_popu.setText("免费通话");
				btn_delete.setText("手机拨号");
				tv_new.setVisibility(View.VISIBLE);
				btn_sold.setVisibility(View.GONE);

			} else if (activity instanceof MatchQiuGouAcitvity) {

				rly_popu.setText("免费通话");
				btn_delete.setText("手机拨号");
				tv_new.setVisibility(View.VISIBLE);
				btn_sold.setVisibility(View.GONE);

			} else if (activity instanceof CarDetailActivity && view != null) {

				rly_popu.setText("修改");
				btn_delete.setText("删除");
				btn_sold.setText("已售");

			} else {

				rly_popu.setText("修改");
				btn_delete.setText("删除");
				btn_sold.setText("已售");
				// Unlisted hosts keep the edit and delete labels but hide the sold button.
				btn_sold.setVisibility(View.GONE);
			}
		} else {

			Activity activity = (Activity) context;
			// In the car branch, the call layout hides btn_edit as well as btn_sold.
			if (activity instanceof ChatActivity) {

				rly_popu.setText("免费通话");
				btn_delete.setText("手机拨号");
				btn_edit.setVisibility(View.GONE);
				btn_sold.setVisibility(View.GONE);

			} else if (activity instanceof CarDetailActivity && view == null) {

				rly_popu.setText("免费通话");
				btn_delete.setText("手机拨号");
				btn_edit.setVisibility(View.GONE);
				btn_sold.setVisibility(View.GONE);

			} else if (activity instanceof MineCarStatusActivity) {

				// Hides btn_edit but leaves the sold button visible.
				btn_edit.setVisibility(View.GONE);
				rly_popu.setText("修改");
				btn_delete.setText("删除");
				btn_sold.setText("已售");

			} else if (activity instanceof CarDetailActivity && view != null) {

				btn_edit.setVisibility(View.GONE);
				btn_sold.setVisibility(View.GONE);
				rly_popu.setText("修改");
				btn_delete.setText("删除");
				btn_sold.setText("已售");

			} else {

				rly_popu.setText("修改");
				btn_delete.setText("删除");
				btn_sold.setText("已售");
			}
		}

		btn_cancel = (Button) mMenuView.findViewById(R.id.btn_cancel);
		btn_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		// One shared listener serves all three controls; cancel alone is handled inside the popup.
		btn_edit.setOnClickListener(itemsOnClick);
		btn_delete.setOnClickListener(itemsOnClick);
		btn_sold.setOnClickListener(itemsOnClick);
		this.setContentView(mMenuView);
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		if (view != null) {

			// The height is read now, so the anchor must already be laid out or it reports 0.
			this.setHeight(view.getHeight());

		} else {

			this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		}
		// Focusable lets the popup take key events such as back.
		this.setFocusable(true);
		this.setAnimationStyle(R.style.AnimPopu);
		// The alpha byte 0xb0 is 176 of 255, about 69% opaque, which dims the content behind the
		// menu.
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		this.setBackgroundDrawable(dw);
		mMenuView.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {

				// The top of the menu block is measured in mMenuView's coordinates. With top 600,
				// a release at y 300 falls in the dimmed area above it and dismisses.
				int height = mMenuView.findViewById(R.id.pop_weidian_layout).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				// Every touch on the root view is consumed, whether or not it dismisses.
				return true;
			}
		});

	}
}
