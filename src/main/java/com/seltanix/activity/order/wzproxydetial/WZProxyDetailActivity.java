/*
 * Hosts a detail screen on the shared MVP layout. It sets the title, hides the share control and
 * places the detail fragment in the content frame. It then builds the presenter with the id taken
 * from the intent.
 */
package com.seltanix.activity.order.wzproxydetial;

import android.view.KeyEvent;
import android.view.View;

import com.seltanix.R;
import com.seltanix.activity.base.BaseMVPActivity;
import com.seltanix.common.utils.ActivityUtils;

public class WZProxyDetailActivity extends BaseMVPActivity {

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_mvp_base);
		setDetailTitleView("违章代办详情");
		this.base_shared.setVisibility(View.GONE);

		// The id is -1 when the extra is absent and is passed to the presenter unchecked.
		int id = getIntent().getIntExtra("id", -1);

		// Reuses a fragment the manager already holds in the frame, so a recreated activity does
		// not add a second one.
		WZProxyDetailFragment fragment = (WZProxyDetailFragment) getSupportFragmentManager().findFragmentById(
				R.id.contentFrame);
		if (fragment == null) {
			fragment = WZProxyDetailFragment.newInstance();
			ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), fragment, R.id.contentFrame);
		}

		new WZProxyDetailPresenter(id, fragment, this);

	}

	@Override
	protected void showBaseToast(String msg) {
		super.showBaseToast(msg);
	}

	@Override
	protected void showProgressDialog(String msg) {
		super.showProgressDialog(msg);
	}

	@Override
	protected void closeProgressDialog() {
		super.closeProgressDialog();
	}

	public void doFinish() {
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back finishes the activity directly; returning false reports the key as not
			// consumed.
			doFinish();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

}
