/*
 * Hosts an order-operation fragment and a fee-management fragment in one container, and picks the
 * screen's layout from the signed-in user's role. loadViewLayout sets the layout, binds views,
 * then calls init before setMyListener, so both fragment fields are set before any listener can
 * touch them. Role 7 gets only the order fragment under a fixed title. Other roles get a radio
 * group that swaps the two fragments with hide and show, plus a history link that opens
 * StreamAccountActivity. Fragments are looked up by tag first, so one the FragmentManager already
 * holds is reused instead of being added again.
 */
package com.seltanix.activity.shouchedai.mgr;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.seltanix.R;
import com.seltanix.activity.base.BaseMVPActivity;
import com.seltanix.common.bean.AppServerConstant;
import com.seltanix.network.auth.cjj.AuthManager;

/**
 * 贷款代理
 *
 */
public class DaikuanMgrActiyity extends BaseMVPActivity {

    @Bind(R.id.back_image)
    ImageView backImage;
    @Bind(R.id.history_icon)
    TextView historyTv;
    @Bind(R.id.daikuan_mgr_operate)
    RadioButton daikuanMgrOperate;
    @Bind(R.id.daikuan_mgr_fee)
    RadioButton daikuanMgrFee;
    @Bind(R.id.proxy_mgr_radiogroup)
    RadioGroup proxyMgrRadiogroup;
    @Bind(R.id.fragment_container)
    RelativeLayout fragmentContainer;
    @Bind(R.id.lly_rootlayout)
    LinearLayout llyRootlayout;
    @Bind(R.id.diakuan_mgr_title_tv)
    TextView daikuanMgrTitleTv;

    /**
     * Both fields are filled in init. For role 7, feeManageFragment stays null, and the radio
     * group that dereferences it is set to GONE for that role.
     */
    private Fragment dingdanOperateFragment;
    private Fragment feeManageFragment;

    private void init() {
        // Role 7 sees only order operation: the title text is shown, and the tab group and history
        // link are hidden.
        if (AuthManager.instance.getUserInfo().role == 7) {
            daikuanMgrTitleTv.setVisibility(View.VISIBLE);
            proxyMgrRadiogroup.setVisibility(View.GONE);
            historyTv.setVisibility(View.GONE);
            // A fragment already registered under this tag, for example after the activity is
            // recreated, is reused, so a second copy is never stacked in the container.
            dingdanOperateFragment = getFragmentManager().findFragmentByTag("dingdan_operate");
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            if (dingdanOperateFragment == null) {
                dingdanOperateFragment = new DingdanOperateFragment();
                transaction.add(R.id.fragment_container, dingdanOperateFragment, "dingdan_operate");
            }
            transaction.show(dingdanOperateFragment);
            transaction.commit();
        } else {
            daikuanMgrTitleTv.setVisibility(View.GONE);
            proxyMgrRadiogroup.setVisibility(View.VISIBLE);
            historyTv.setVisibility(View.VISIBLE);
            dingdanOperateFragment = getFragmentManager().findFragmentByTag("dingdan_operate");
            feeManageFragment = getFragmentManager().findFragmentByTag("fee_manage");
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            if (dingdanOperateFragment == null) {
                dingdanOperateFragment = new DingdanOperateFragment();
                transaction.add(R.id.fragment_container, dingdanOperateFragment, "dingdan_operate");
            }
            if (feeManageFragment == null) {
                feeManageFragment = new FeeManageFragment();
                transaction.add(R.id.fragment_container, feeManageFragment, "fee_manage");
            }
            // Both fragments share fragment_container, so hiding the fee one leaves order
            // operation visible first.
            transaction.hide(feeManageFragment);
            transaction.show(dingdanOperateFragment);
            transaction.commit();
        }
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_huankuan_order);
        // init must run after binding because it sets visibility on bound views.
        ButterKnife.bind(this);
        init();
        setMyListener();

    }

    private void setMyListener() {
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        proxyMgrRadiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // hide and show in one transaction keep both fragments attached, so each keeps its
                // view and list state across tab switches instead of being rebuilt.
                switch (checkedId) {
                    case R.id.daikuan_mgr_operate:
                        FragmentTransaction transaction = getFragmentManager().beginTransaction();
                        transaction.hide(feeManageFragment);
                        transaction.show(dingdanOperateFragment);
                        transaction.commit();
                        break;
                    case R.id.daikuan_mgr_fee:
                        FragmentTransaction transaction2 = getFragmentManager().beginTransaction();
                        transaction2.hide(dingdanOperateFragment);
                        transaction2.show(feeManageFragment);
                        transaction2.commit();
                        break;
                }
            }
        });
        historyTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DaikuanMgrActiyity.this, StreamAccountActivity.class);
                // The history screen gets the partner user id held by the app-wide
                // AppServerConstant instance.
                intent.putExtra("partern_user_id", AppServerConstant.getInstance().partern_user_id);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinding after super.onDestroy releases ButterKnife's references to this activity's
        // views.
        ButterKnife.unbind(this);
    }
}
