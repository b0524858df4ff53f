/*
 * Vouchers screen: one GET request returns an entity with an unused list and a used-or-expired
 * list, and the success callback inflates one row per entry into two containers. A placeholder is
 * shown when the entity is null or both lists are null or empty. Otherwise each section's parent
 * is shown only when its list has entries. The unused list is also stored on the MyDaiJinQuanCache
 * singleton, and tapping one of its rows opens BanLiGuoHuActivity. History rows start collapsed,
 * and the header text view toggles them through isShowing and showHistory.
 */
package com.seltanix.activity.wallet;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seltanix.R;
import com.seltanix.activity.base.BaseActivity;
import com.seltanix.activity.customer.BanLiGuoHuActivity;
import com.seltanix.common.bean.MyDaiJinQuanCache;
import com.seltanix.common.bean.MyWallet;
import com.seltanix.common.constants.APIURL;
import com.seltanix.common.entity.DaiJinQuan;
import com.seltanix.common.entity.DaiJinQuanEntity;
import com.seltanix.common.utils.StringUtils;
import com.seltanix.common.utils.UIUtils;
import com.seltanix.network.api.APIRequest;
import com.seltanix.network.api.APIRequestListener;
import com.seltanix.network.api.APIResult;

import java.util.List;

public class MyVouchersActivity extends BaseActivity {

	private LinearLayout layout_effective_vc_parent;
	private LinearLayout layout_history_vc_parent;
	private LinearLayout layout_effective_vc;
	private LinearLayout layout_history_vc;
	private TextView hongbao_history_tv;
	private LinearLayout default_vouchers;

	/**
	 * Whether history rows are expanded; false matches the GONE visibility they get when filled.
	 */
	private boolean isShowing = false;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_my_vouchers);
		setTitleBarView(false, "红包", null, null);
	}

	@Override
	protected void findViewById() {

		default_vouchers = (LinearLayout) findViewById(R.id.default_vouchers);
		layout_effective_vc_parent = (LinearLayout) findViewById(R.id.layout_effective_vc_parent);
		layout_history_vc_parent = (LinearLayout) findViewById(R.id.layout_history_vc_parent);
		layout_effective_vc = (LinearLayout) findViewById(R.id.layout_effective_vc);
		layout_history_vc = (LinearLayout) findViewById(R.id.layout_history_vc);
		hongbao_history_tv = (TextView) findViewById(R.id.hongbao_history_tv);
	}

	@Override
	protected void processLogic() {

	}

	@Override
	protected void setListener() {

		hongbao_history_tv.setOnClickListener(this);
		initData();

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.layout_thaw:
			if (MyWallet.getInstance().identify_lever <= 1) {
				showBaseToast("你还未开通担保服务，请先开通");
			} else {
				if (MyWallet.getInstance().canFreezeRefund == 1) {
					Intent intent = new Intent(MyVouchersActivity.this, MarginUnfreezeActivity.class);
					startActivity(intent);
					finish();
				} else {
					showBaseToast("你还有订单未处理完，暂不能解冻担保金");
				}
			}
			break;

		case R.id.hongbao_history_tv:
			// Each tap flips the flag, so the rows and the arrow icon alternate between open and
			// closed.
			isShowing = !isShowing;
			showHistory();
			break;
		}
	}

	public void showHistory() {
		layout_history_vc.setVisibility(isShowing ? View.VISIBLE : View.GONE);
		// setBounds with the drawable's minimum size is needed because setCompoundDrawables draws
		// using bounds already set on the drawable.
		Drawable drawable = getResources().getDrawable(isShowing ? R.drawable.hongbao_up : R.drawable.hongbao_down);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		hongbao_history_tv.setCompoundDrawables(null, null, drawable, null);
	}

	private void initData() {
		// This loading dialog is closed first thing in both the success and the failure callback.
		UIUtils.showDialog(this, "正在加载", true);

		APIRequest.get(APIURL.URL_GET_DAIJINQUAN, new APIRequestListener(this) {

			@Override
			public void onSuccess(APIResult result) {
				UIUtils.dismissDialog();
				if (result != null) {
					DaiJinQuanEntity djq = result.getObj(DaiJinQuanEntity.class);
					if (null != djq) {
						// Only when both lists are null or empty does the placeholder show and the
						// method return early; a single empty list just hides its own section
						// below.
						if ((djq.hasuseDaijinquans == null) || (djq.hasuseDaijinquans.size() == 0)) {
							if ((djq.unuseDaijinquans == null) || (djq.unuseDaijinquans.size() == 0)) {
								default_vouchers.setVisibility(View.VISIBLE);
								return;
							}
						}

						default_vouchers.setVisibility(View.GONE);
						if ((djq.unuseDaijinquans != null) && (djq.unuseDaijinquans.size() > 0)) {
							// The cache is written only when the unused list has entries, so an
							// empty response leaves the earlier cached list in place.
							MyDaiJinQuanCache.getInstance().unuseDaijinquans = djq.unuseDaijinquans;
							// 有效代金券
							layout_effective_vc_parent.setVisibility(View.VISIBLE);
							// Clearing before adding keeps a repeated load from duplicating rows.
							layout_effective_vc.removeAllViews();
							addDaijinquanView(djq.unuseDaijinquans, 1);
						} else {
							layout_effective_vc_parent.setVisibility(View.GONE);
						}

						if ((djq.hasuseDaijinquans != null) && (djq.hasuseDaijinquans.size() > 0)) {
							// 已使用或过期代金券
							layout_history_vc_parent.setVisibility(View.VISIBLE);

							// History rows are filled but stay collapsed until the header is
							// tapped.
							layout_history_vc.setVisibility(View.GONE);
							layout_history_vc.removeAllViews();
							addDaijinquanView(djq.hasuseDaijinquans, 0);
						} else {
							layout_history_vc_parent.setVisibility(View.GONE);
						}
					} else {
						default_vouchers.setVisibility(View.VISIBLE);
					}

				}
			}

			@Override
			public void onGetDataFailed(String msg, int code) {
				UIUtils.dismissDialog();
				showBaseToast(msg);
			}

		});

	}

	/**
	 * Inflates one row per voucher; type 1 styles it as usable and adds it to the effective
	 * container, any other type styles it as history. The amount is divided by 100 before
	 * StringUtils.yuan formats it, so 1500 becomes 15.0.
	 */
	private void addDaijinquanView(List<DaiJinQuan> daiJinQuenList, int type) {
		for (DaiJinQuan info : daiJinQuenList) {
			View view = LayoutInflater.from(this).inflate(R.layout.hongbao_item_layout_keyong, null);
			RelativeLayout vouchers_bg = (RelativeLayout) view.findViewById(R.id.layout_vouchers_bg);
			TextView text_effective_date = (TextView) view.findViewById(R.id.hongbao_use_time);
			TextView hongbao_amount = (TextView) view.findViewById(R.id.hongbao_amount);
			hongbao_amount.setText("" + StringUtils.yuan(info.amount * 1.0 / 100));
			ImageView hongbao_use_soon = (ImageView) view.findViewById(R.id.hongbao_use_soon);
			ImageView left_bg_color = (ImageView) view.findViewById(R.id.left_hongbao_cs_image);
			// Validity text is the formatted begin time and end time joined by a separator
			// character.
			text_effective_date.setText(StringUtils.getTimeStr(info.validtime_begin) + "至" + StringUtils.getTimeStr(info.validtime_end));
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			if (type == 1) {
				text_effective_date.setTextColor(Color.RED);
				ImageView image = (ImageView) view.findViewById(R.id.image_will_expire);
				// The will-expire badge shows only when isToExpire equals 1.
				if (info.isToExpire == 1) {
					image.setVisibility(View.VISIBLE);
				} else {
					image.setVisibility(View.GONE);
				}
				// Only usable rows get a click listener; history rows are not clickable.
				setListener(vouchers_bg);
				layout_effective_vc.addView(view);
			} else {
				left_bg_color.setImageResource(R.drawable.left_bg_gray);
				text_effective_date.setTextColor(Color.BLACK);
				// has_use equal to 1 sets the used image as the ImageView's source; any other
				// value sets the expired image as its background instead.
				if (info.has_use == 1) {
					hongbao_use_soon.setImageResource(R.drawable.has_used_image);
				} else {
					hongbao_use_soon.setBackgroundResource(R.drawable.has_guoyi_image);
				}
				layout_history_vc.addView(view);
			}

		}
	}

	/**
	 * Overload of the base setListener that takes a row view; the click opens BanLiGuoHuActivity
	 * through the base IntentTo helper.
	 */
	private void setListener(View vouchers_bg) {
		vouchers_bg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				IntentTo(BanLiGuoHuActivity.class);
			}
		});
	}

}
