/*
 * Hosts the order detail fragment in contentFrame and wires it to a GuoHuProxyDetailPresenter.
 * Intent extras id (default -1) and isfirstEnter (default true) are copied into the fragment's
 * arguments, and the same id goes to the presenter. The share button is hidden, but its click
 * still goes to the presenter. The back key simply finishes the activity, and Umeng analytics is
 * told of every resume and pause.
 */
package com.seltanix.activity.order.guohuproxydetail;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import com.seltanix.R;
import com.seltanix.activity.base.BaseMVPActivity;
import com.seltanix.common.utils.ActivityUtils;
import com.umeng.analytics.MobclickAgent;

public class GuoHuProxyDetailActivity extends BaseMVPActivity {

    private GuoHuProxyDetailContract.Presenter mPresenter;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_mvp_base);
        setDetailTitleView("订单详情");
        base_shared.setVisibility(View.GONE);
        base_shared.setOnClickListener(shareClickListener);

        int id = getIntent().getIntExtra("id", -1);
        boolean isfirstEnter = getIntent().getBooleanExtra("isfirstEnter", true);
        GuoHuProxyDetailFragment fragment = (GuoHuProxyDetailFragment) getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        // Reuses a fragment already in contentFrame, such as after recreation, instead of adding a
        // second one.
        if (fragment == null) {
            fragment = GuoHuProxyDetailFragment.newInstance();
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), fragment, R.id.contentFrame);
        }
        Bundle bundle = new Bundle();
        bundle.putInt("id", id);
        bundle.putBoolean("isfirstEnter", isfirstEnter);
        Log.i("GuoHuProxy", "" + id);
        // Arguments are set on both new and reused fragments, so the fragment reads this intent's
        // values.
        fragment.setArguments(bundle);
        // The presenter gets the id directly as well as through the fragment's arguments.
        mPresenter = new GuoHuProxyDetailPresenter(id, fragment, this);
    }

    // 分享点击事件
    private View.OnClickListener shareClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mPresenter.share();
        }
    };

    @Override
    protected void showBaseToast(String msg) {
        super.showBaseToast(msg);
    }

    @Override
    protected void showProgressDialog(String message) {
        super.showProgressDialog(message);
    }

    @Override
    protected void closeProgressDialog() {
        super.closeProgressDialog();
    }

    public void doFinish() {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity and returns false without calling super, so the base class
        // never sees the back press.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //back键控制
            doFinish();
            return false;
        }else
            return super.onKeyDown(keyCode, event);
    }
}
