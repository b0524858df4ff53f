/*
 * Sets up a loan-management screen: it sets the layout and title, binds ButterKnife, then looks up
 * the fragment already placed in the fragment container and keeps it in a field.
 */
package com.seltanix.activity.shouchedai.mgr;

import android.app.Fragment;

import butterknife.ButterKnife;

import com.seltanix.R;
import com.seltanix.activity.base.BaseMVPActivity;

/**
 * 类描述：审核员的创客空间贷款管理
 */
public class ShenHeYuanActivity extends BaseMVPActivity {

    private Fragment fragment;


    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activiy_shen_he_yuan);
        setTitleBarView(false, "创客空间贷款管理", null, null);
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        fragment = getFragmentManager().findFragmentById(R.id.fragment_container);
    }


}
