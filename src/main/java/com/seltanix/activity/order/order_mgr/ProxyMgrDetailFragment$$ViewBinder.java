/*
 * Connects each view field of ProxyMgrDetailFragment to its view in the inflated layout, and later
 * clears those fields. bind looks up every id in source, casts the view to the field's type and
 * stores it on target. Six of the views also get a listener that forwards clicks to
 * target.onClick. unbind sets the same 27 fields back to null, so bind must run before the
 * fragment reads any field.
 */
package com.seltanix.activity.order.order_mgr;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.seltanix.R;

/**
 * ButterKnife finds this class by the fragment's class name plus the $$ViewBinder suffix; the type
 * bound lets it accept the fragment or any subclass of it.
 */
public class ProxyMgrDetailFragment$$ViewBinder<T extends ProxyMgrDetailFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view goes through two steps: findRequiredView fails with the quoted description if the id
   * is absent from source, and castView fails with it if the view is not of the field's declared
   * type. When the view is also wired to onClick, the description names both the field and the
   * method, so a failure points at the annotation that asked for it. target is final because the
   * anonymous listeners capture it.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Reused holder for each lookup; every lookup overwrites it before the cast reads it.
    View view;
    view = finder.findRequiredView(source, R.id.mgr_detail_order_no_tv, "field 'mMgrDetailOrderNoTv'");
    target.mMgrDetailOrderNoTv = finder.castView(view, R.id.mgr_detail_order_no_tv, "field 'mMgrDetailOrderNoTv'");
    view = finder.findRequiredView(source, R.id.mgr_detail_status_tv, "field 'mMgrDetailStatusTv'");
    target.mMgrDetailStatusTv = finder.castView(view, R.id.mgr_detail_status_tv, "field 'mMgrDetailStatusTv'");
    view = finder.findRequiredView(source, R.id.mgr_detail_create_time_tv, "field 'mMgrDetailCreateTimeTv'");
    target.mMgrDetailCreateTimeTv = finder.castView(view, R.id.mgr_detail_create_time_tv, "field 'mMgrDetailCreateTimeTv'");
    view = finder.findRequiredView(source, R.id.mgr_detail_car_model_tv, "field 'mMgrDetailCarModelTv'");
    target.mMgrDetailCarModelTv = finder.castView(view, R.id.mgr_detail_car_model_tv, "field 'mMgrDetailCarModelTv'");
    view = finder.findRequiredView(source, R.id.mgr_detail_car_number_tv, "field 'mMgrDetailCarNumberTv'");
    target.mMgrDetailCarNumberTv = finder.castView(view, R.id.mgr_detail_car_number_tv, "field 'mMgrDetailCarNumberTv'");
    view = finder.findRequiredView(source, R.id.mgr_detail_car_chejiahao_tv, "field 'mMgrDetailCarChejiahaoTv'");
    target.mMgrDetailCarChejiahaoTv = finder.castView(view, R.id.mgr_detail_car_chejiahao_tv, "field 'mMgrDetailCarChejiahaoTv'");
    view = finder.findRequiredView(source, R.id.mgr_detail_car_fadongji_tv, "field 'mMgrDetailCarFadongjiTv'");
    target.mMgrDetailCarFadongjiTv = finder.castView(view, R.id.mgr_detail_car_fadongji_tv, "field 'mMgrDetailCarFadongjiTv'");
    view = finder.findRequiredView(source, R.id.mgr_detail_car_jieche_address_tv, "field 'mMgrDetailCarJiecheAddressTv'");
    target.mMgrDetailCarJiecheAddressTv = finder.castView(view, R.id.mgr_detail_car_jieche_address_tv, "field 'mMgrDetailCarJiecheAddressTv'");
    view = finder.findRequiredView(source, R.id.mgr_detail_car_jieche_address_rl, "field 'mMgrDetailCarJiecheAddressRl'");
    target.mMgrDetailCarJiecheAddressRl = finder.castView(view, R.id.mgr_detail_car_jieche_address_rl, "field 'mMgrDetailCarJiecheAddressRl'");
    view = finder.findRequiredView(source, R.id.mgr_detail_car_huizhi_iv, "field 'mMgrDetailCarHuizhiIv' and method 'onClick'");
    target.mMgrDetailCarHuizhiIv = finder.castView(view, R.id.mgr_detail_car_huizhi_iv, "field 'mMgrDetailCarHuizhiIv'");
    // The listener captures target, not the field, and the debouncing base class collapses rapid
    // repeat taps into one call. A later setOnClickListener on the same view replaces this
    // listener, and the fragment does that for several of these ids.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The upload button is wired here as well. Until the fragment installs its own listener on it,
    // a tap arrives at onClick, which has no case for this id.
    view = finder.findRequiredView(source, R.id.mgr_detail_car_sure_uploadhuizhi_btn, "field 'mMgrDetailCarSureUploadhuizhiBtn' and method 'onClick'");
    target.mMgrDetailCarSureUploadhuizhiBtn = finder.castView(view, R.id.mgr_detail_car_sure_uploadhuizhi_btn, "field 'mMgrDetailCarSureUploadhuizhiBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.mgr_detail_car_huizhi_rl, "field 'mMgrDetailCarHuizhiRl'");
    target.mMgrDetailCarHuizhiRl = finder.castView(view, R.id.mgr_detail_car_huizhi_rl, "field 'mMgrDetailCarHuizhiRl'");
    view = finder.findRequiredView(source, R.id.tv_pay_amount, "field 'mTvPayAmount'");
    target.mTvPayAmount = finder.castView(view, R.id.tv_pay_amount, "field 'mTvPayAmount'");
    // tv_Left and tv_Right get forwarding listeners here, but the fragment's per-status code
    // replaces them with its own. These listeners therefore act only while no status branch has
    // set a listener on the button.
    view = finder.findRequiredView(source, R.id.tv_Left, "field 'mTvLeft' and method 'onClick'");
    target.mTvLeft = finder.castView(view, R.id.tv_Left, "field 'mTvLeft'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_Right, "field 'mTvRight' and method 'onClick'");
    target.mTvRight = finder.castView(view, R.id.tv_Right, "field 'mTvRight'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_two_btn, "field 'mLayoutTwoBtn'");
    target.mLayoutTwoBtn = finder.castView(view, R.id.layout_two_btn, "field 'mLayoutTwoBtn'");
    // The root container is looked up like the other views; the fragment hides it on resume and
    // shows it again once order data arrives.
    view = finder.findRequiredView(source, R.id.proxy_mgr_detail_root, "field 'mProxyMgrDetailRoot'");
    target.mProxyMgrDetailRoot = finder.castView(view, R.id.proxy_mgr_detail_root, "field 'mProxyMgrDetailRoot'");
    view = finder.findRequiredView(source, R.id.jieche_contractor_txt, "field 'jiecheContractorTxt'");
    target.jiecheContractorTxt = finder.castView(view, R.id.jieche_contractor_txt, "field 'jiecheContractorTxt'");
    view = finder.findRequiredView(source, R.id.jieche_contractor_tv, "field 'jiecheContractorTv'");
    target.jiecheContractorTv = finder.castView(view, R.id.jieche_contractor_tv, "field 'jiecheContractorTv'");
    view = finder.findRequiredView(source, R.id.jieche_contractor_iv, "field 'jiecheContractorIv' and method 'onClick'");
    target.jiecheContractorIv = finder.castView(view, R.id.jieche_contractor_iv, "field 'jiecheContractorIv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.jieche_chat_iv, "field 'jiecheChatIv' and method 'onClick'");
    target.jiecheChatIv = finder.castView(view, R.id.jieche_chat_iv, "field 'jiecheChatIv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.jieche_contractor_container, "field 'jiecheContractorContainer'");
    target.jiecheContractorContainer = finder.castView(view, R.id.jieche_contractor_container, "field 'jiecheContractorContainer'");
    view = finder.findRequiredView(source, R.id.mgr_detail_scroll, "field 'mgrScrollView'");
    target.mgrScrollView = finder.castView(view, R.id.mgr_detail_scroll, "field 'mgrScrollView'");
    view = finder.findRequiredView(source, R.id.mgr_detail_yuyue_time_ll, "field 'mgrDetailYuyueTimeLl'");
    target.mgrDetailYuyueTimeLl = finder.castView(view, R.id.mgr_detail_yuyue_time_ll, "field 'mgrDetailYuyueTimeLl'");
    view = finder.findRequiredView(source, R.id.mgr_detail_yuyue_time_tv, "field 'mgrDetailYuyueTimeTv'");
    target.mgrDetailYuyueTimeTv = finder.castView(view, R.id.mgr_detail_yuyue_time_tv, "field 'mgrDetailYuyueTimeTv'");
    view = finder.findRequiredView(source, R.id.mgr_detail_remarks_ll, "field 'mgrDetailRemarksLl'");
    target.mgrDetailRemarksLl = finder.castView(view, R.id.mgr_detail_remarks_ll, "field 'mgrDetailRemarksLl'");
    view = finder.findRequiredView(source, R.id.mgr_detail_remarks_tv, "field 'mgrDetailRemarksTv'");
    target.mgrDetailRemarksTv = finder.castView(view, R.id.mgr_detail_remarks_tv, "field 'mgrDetailRemarksTv'");
  }

  /**
   * Only the fields are cleared; the listeners set in bind stay on their views. After this runs,
   * every bound field of the fragment is null until bind runs again.
   */
  @Override public void unbind(T target) {
    target.mMgrDetailOrderNoTv = null;
    target.mMgrDetailStatusTv = null;
    target.mMgrDetailCreateTimeTv = null;
    target.mMgrDetailCarModelTv = null;
    target.mMgrDetailCarNumberTv = null;
    target.mMgrDetailCarChejiahaoTv = null;
    target.mMgrDetailCarFadongjiTv = null;
    target.mMgrDetailCarJiecheAddressTv = null;
    target.mMgrDetailCarJiecheAddressRl = null;
    target.mMgrDetailCarHuizhiIv = null;
    target.mMgrDetailCarSureUploadhuizhiBtn = null;
    target.mMgrDetailCarHuizhiRl = null;
    target.mTvPayAmount = null;
    target.mTvLeft = null;
    target.mTvRight = null;
    target.mLayoutTwoBtn = null;
    target.mProxyMgrDetailRoot = null;
    target.jiecheContractorTxt = null;
    target.jiecheContractorTv = null;
    target.jiecheContractorIv = null;
    target.jiecheChatIv = null;
    target.jiecheContractorContainer = null;
    target.mgrScrollView = null;
    target.mgrDetailYuyueTimeLl = null;
    target.mgrDetailYuyueTimeTv = null;
    target.mgrDetailRemarksLl = null;
    target.mgrDetailRemarksTv = null;
  }
}
