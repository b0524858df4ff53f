/*
 * Copies views from the fragment's inflated layout into the matching fields of a MineFragment3,
 * wires up its click handling, and later clears those fields again. bind walks the layout once.
 * For each id it looks the view up through the Finder, casts it to the field's declared type and
 * stores it on the target. For clickable ids it also attaches a listener that forwards to the
 * target's single onViewClicked method, which then decides what to do by the clicked view's id.
 * unbind sets each field that bind filled back to null, so fields must not be read after unbind
 * unless bind runs again.
 */
package com.seltanix.activity.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.seltanix.R;
import com.seltanix.view.widget.CircleImageView;
import com.seltanix.view.widget.CompleteGridview;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

/**
 * Generic over T, so the same binder serves MineFragment3 and any subclass of it. It writes the
 * fragment's fields directly from the same package, so none of those fields can be private.
 */
public class MineFragment3$$ViewBinder<T extends com.seltanix.activity.fragment.MineFragment3> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the root view that the fragment inflated, and each lookup searches it by id.
   * findRequiredView throws on the first id that is absent, with the quoted description in its
   * message. Fields after that point stay unset, so the layout must contain every id listed here.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup. It holds each view only until the view is stored in a
    // field and, where needed, given a listener.
    View view;
    // This is the plain pattern: find the view, then castView it to the field's declared type. If
    // the layout holds a different view type at this id, binding fails here rather than later at
    // use.
    view = finder.findRequiredView(source, R.id.mine_user_name_tv, "field 'mMineUserNameTv'");
    target.mMineUserNameTv = finder.castView(view, R.id.mine_user_name_tv, "field 'mMineUserNameTv'");
    // When an id carries both a field and a click method, the description names both uses. A
    // failed lookup then points at whichever one needs it.
    view = finder.findRequiredView(source, R.id.mine_setting_iv, "field 'mMineSettingIv' and method 'onViewClicked'");
    target.mMineSettingIv = finder.castView(view, R.id.mine_setting_iv, "field 'mMineSettingIv'");
    // DebouncingOnClickListener drops a click that arrives before the previous click's reset has
    // been processed on the main thread. Quick double taps on this view, or on any other view
    // bound this way, therefore do not open two screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every listener in this method forwards to the same onViewClicked, and the target's
        // choice depends only on p0's id. A new clickable id needs a listener here and a case
        // there, or the click falls into that switch's empty default.
        target.onViewClicked(p0);
      }
    });
    // These four image ids are bound as fields only. They get no listener, so taps on them reach
    // no handler from this binder.
    view = finder.findRequiredView(source, R.id.mine_item_header_iv, "field 'mMineItemHeaderIv'");
    target.mMineItemHeaderIv = finder.castView(view, R.id.mine_item_header_iv, "field 'mMineItemHeaderIv'");
    view = finder.findRequiredView(source, R.id.mine_item_shiming_iv, "field 'mMineItemShimingIv'");
    target.mMineItemShimingIv = finder.castView(view, R.id.mine_item_shiming_iv, "field 'mMineItemShimingIv'");
    view = finder.findRequiredView(source, R.id.mine_item_baozheng_iv, "field 'mMineItemBaozhengIv'");
    target.mMineItemBaozhengIv = finder.castView(view, R.id.mine_item_baozheng_iv, "field 'mMineItemBaozhengIv'");
    view = finder.findRequiredView(source, R.id.mine_item_chehang_iv, "field 'mMineItemChehangIv'");
    target.mMineItemChehangIv = finder.castView(view, R.id.mine_item_chehang_iv, "field 'mMineItemChehangIv'");
    view = finder.findRequiredView(source, R.id.mine_item_xiehui_iv, "field 'mMineItemXiehuiIv'");
    target.mMineItemXiehuiIv = finder.castView(view, R.id.mine_item_xiehui_iv, "field 'mMineItemXiehuiIv'");
    // The container at this id is both stored and made clickable, so a tap anywhere inside it
    // counts as a click on the container.
    view = finder.findRequiredView(source, R.id.mine_item_renzheng_ll, "field 'mMineItemRenzhengLl' and method 'onViewClicked'");
    target.mMineItemRenzhengLl = finder.castView(view, R.id.mine_item_renzheng_ll, "field 'mMineItemRenzhengLl'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Text fields with no click handling; the fragment fills them from the car-data response.
    view = finder.findRequiredView(source, R.id.mine_item_liulanliang_tv, "field 'mMineItemLiulanliangTv'");
    target.mMineItemLiulanliangTv = finder.castView(view, R.id.mine_item_liulanliang_tv, "field 'mMineItemLiulanliangTv'");
    view = finder.findRequiredView(source, R.id.mine_item_paihang_tv, "field 'mMineItemPaihangTv'");
    target.mMineItemPaihangTv = finder.castView(view, R.id.mine_item_paihang_tv, "field 'mMineItemPaihangTv'");
    // The ids header_bg, erwerma, into and mark each get their own listener instance. The target
    // maps three of them (header_bg, erwerma, into) to one shared case and handles mark in a
    // separate case.
    view = finder.findRequiredView(source, R.id.mine_item_erwerma_iv, "field 'mMineItemErwermaIv' and method 'onViewClicked'");
    target.mMineItemErwermaIv = finder.castView(view, R.id.mine_item_erwerma_iv, "field 'mMineItemErwermaIv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.mine_item_into_iv, "field 'mMineItemIntoIv' and method 'onViewClicked'");
    target.mMineItemIntoIv = finder.castView(view, R.id.mine_item_into_iv, "field 'mMineItemIntoIv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.mine_item_mark_tv, "field 'mMineItemMarkTv' and method 'onViewClicked'");
    target.mMineItemMarkTv = finder.castView(view, R.id.mine_item_mark_tv, "field 'mMineItemMarkTv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.mine_item_header_bg, "field 'mMineItemHeaderBg' and method 'onViewClicked'");
    target.mMineItemHeaderBg = finder.castView(view, R.id.mine_item_header_bg, "field 'mMineItemHeaderBg'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The money text, its container and its red point are bound as fields only. Taps in that area
    // reach onViewClicked through the separate mine_item_money_outer listener bound near the end
    // of this method.
    view = finder.findRequiredView(source, R.id.mine_item_money_tv, "field 'mMineItemMoneyTv'");
    target.mMineItemMoneyTv = finder.castView(view, R.id.mine_item_money_tv, "field 'mMineItemMoneyTv'");
    view = finder.findRequiredView(source, R.id.mine_item_money_ll, "field 'mMineItemMoneyLl'");
    target.mMineItemMoneyLl = finder.castView(view, R.id.mine_item_money_ll, "field 'mMineItemMoneyLl'");
    view = finder.findRequiredView(source, R.id.mine_item_money_redpoint_iv, "field 'mMineItemMoneyRedpointIv'");
    target.mMineItemMoneyRedpointIv = finder.castView(view, R.id.mine_item_money_redpoint_iv, "field 'mMineItemMoneyRedpointIv'");
    view = finder.findRequiredView(source, R.id.mine_item_hongbao_tv, "field 'mMineItemHongbaoTv'");
    target.mMineItemHongbaoTv = finder.castView(view, R.id.mine_item_hongbao_tv, "field 'mMineItemHongbaoTv'");
    view = finder.findRequiredView(source, R.id.mine_item_jifen_tv, "field 'mMineItemJifenTv'");
    target.mMineItemJifenTv = finder.castView(view, R.id.mine_item_jifen_tv, "field 'mMineItemJifenTv'");
    // Each list entry from here on is a clickable text paired with a field-only red-point image
    // bound right after it. The fragment toggles that image's visibility from response counts.
    view = finder.findRequiredView(source, R.id.mine_item_kucun_tv, "field 'mMineItemKucunTv' and method 'onViewClicked'");
    target.mMineItemKucunTv = finder.castView(view, R.id.mine_item_kucun_tv, "field 'mMineItemKucunTv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.mine_item_kucun_redpoint_iv, "field 'mMineItemKucunRedpointIv'");
    target.mMineItemKucunRedpointIv = finder.castView(view, R.id.mine_item_kucun_redpoint_iv, "field 'mMineItemKucunRedpointIv'");
    view = finder.findRequiredView(source, R.id.mine_item_shop_tv, "field 'mMineItemShopTv' and method 'onViewClicked'");
    target.mMineItemShopTv = finder.castView(view, R.id.mine_item_shop_tv, "field 'mMineItemShopTv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.mine_item_shop_redpoint_iv, "field 'mMineItemShopRedpointIv'");
    target.mMineItemShopRedpointIv = finder.castView(view, R.id.mine_item_shop_redpoint_iv, "field 'mMineItemShopRedpointIv'");
    view = finder.findRequiredView(source, R.id.mine_item_order_tv, "field 'mMineItemOrderTv' and method 'onViewClicked'");
    target.mMineItemOrderTv = finder.castView(view, R.id.mine_item_order_tv, "field 'mMineItemOrderTv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.mine_item_order_redpoint_iv, "field 'mMineItemOrderRedpointIv'");
    target.mMineItemOrderRedpointIv = finder.castView(view, R.id.mine_item_order_redpoint_iv, "field 'mMineItemOrderRedpointIv'");
    view = finder.findRequiredView(source, R.id.mine_item_jiqiu_tv, "field 'mMineItemJiqiuTv' and method 'onViewClicked'");
    target.mMineItemJiqiuTv = finder.castView(view, R.id.mine_item_jiqiu_tv, "field 'mMineItemJiqiuTv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.mine_item_jiqiu_redpoint_iv, "field 'mMineItemJiqiuRedpointIv'");
    target.mMineItemJiqiuRedpointIv = finder.castView(view, R.id.mine_item_jiqiu_redpoint_iv, "field 'mMineItemJiqiuRedpointIv'");
    view = finder.findRequiredView(source, R.id.mine_item_guanzhu_tv, "field 'mMineItemGuanzhuTv' and method 'onViewClicked'");
    target.mMineItemGuanzhuTv = finder.castView(view, R.id.mine_item_guanzhu_tv, "field 'mMineItemGuanzhuTv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.mine_item_guanzhu_redpoint_iv, "field 'mMineItemGuanzhuRedpointIv'");
    target.mMineItemGuanzhuRedpointIv = finder.castView(view, R.id.mine_item_guanzhu_redpoint_iv, "field 'mMineItemGuanzhuRedpointIv'");
    // Here the red point is bound before its clickable row, the reverse of the text-then-point
    // order above. Order makes no difference, since each lookup is independent.
    view = finder.findRequiredView(source, R.id.mine_item_shouchedai_redpoint_iv, "field 'mMineItemShouchedaiRedpointIv'");
    target.mMineItemShouchedaiRedpointIv = finder.castView(view, R.id.mine_item_shouchedai_redpoint_iv, "field 'mMineItemShouchedaiRedpointIv'");
    view = finder.findRequiredView(source, R.id.mine_item_shouchedai_rl, "field 'mMineItemShouchedaiRl' and method 'onViewClicked'");
    target.mMineItemShouchedaiRl = finder.castView(view, R.id.mine_item_shouchedai_rl, "field 'mMineItemShouchedaiRl'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.mine_item_gouchefenqi_redpoint_iv, "field 'mMineItemGouchefenqiRedpointIv'");
    target.mMineItemGouchefenqiRedpointIv = finder.castView(view, R.id.mine_item_gouchefenqi_redpoint_iv, "field 'mMineItemGouchefenqiRedpointIv'");
    view = finder.findRequiredView(source, R.id.mine_item_gouchefenqi_rl, "field 'mMineItemGouchefenqiRl' and method 'onViewClicked'");
    target.mMineItemGouchefenqiRl = finder.castView(view, R.id.mine_item_gouchefenqi_rl, "field 'mMineItemGouchefenqiRl'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.mine_item_yizudaigou_redpoint_iv, "field 'mMineItemYizudaigouRedpointIv'");
    target.mMineItemYizudaigouRedpointIv = finder.castView(view, R.id.mine_item_yizudaigou_redpoint_iv, "field 'mMineItemYizudaigouRedpointIv'");
    view = finder.findRequiredView(source, R.id.mine_item_yizudaigou_rl, "field 'mMineItemYizudaigouRl' and method 'onViewClicked'");
    target.mMineItemYizudaigouRl = finder.castView(view, R.id.mine_item_yizudaigou_rl, "field 'mMineItemYizudaigouRl'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The grid is bound as a field only. The fragment hands it to a separate manager that handles
    // its contents and red points.
    view = finder.findRequiredView(source, R.id.mine_item_gridview, "field 'mMineItemGridview'");
    target.mMineItemGridview = finder.castView(view, R.id.mine_item_gridview, "field 'mMineItemGridview'");
    view = finder.findRequiredView(source, R.id.mine_item_daikuanshenhe_tv, "field 'mMineItemDaikuanshenheTv' and method 'onViewClicked'");
    target.mMineItemDaikuanshenheTv = finder.castView(view, R.id.mine_item_daikuanshenhe_tv, "field 'mMineItemDaikuanshenheTv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.mine_item_daikuanshenhe_redpoint_iv, "field 'mMineItemDaikuanshenheRedpointIv'");
    target.mMineItemDaikuanshenheRedpointIv = finder.castView(view, R.id.mine_item_daikuanshenhe_redpoint_iv, "field 'mMineItemDaikuanshenheRedpointIv'");
    view = finder.findRequiredView(source, R.id.mine_item_fenqidai_shenhe_tv, "field 'mMineItemFenqidaiShenheTv' and method 'onViewClicked'");
    target.mMineItemFenqidaiShenheTv = finder.castView(view, R.id.mine_item_fenqidai_shenhe_tv, "field 'mMineItemFenqidaiShenheTv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.mine_item_fenqidai_redpoint_iv, "field 'mMineItemFenqidaiRedpointIv'");
    target.mMineItemFenqidaiRedpointIv = finder.castView(view, R.id.mine_item_fenqidai_redpoint_iv, "field 'mMineItemFenqidaiRedpointIv'");
    view = finder.findRequiredView(source, R.id.mine_item_jiedan_tv, "field 'mMineItemJiedanTv' and method 'onViewClicked'");
    target.mMineItemJiedanTv = finder.castView(view, R.id.mine_item_jiedan_tv, "field 'mMineItemJiedanTv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.mine_item_jiedan_redpoint_iv, "field 'mMineItemJiedanRedpointIv'");
    target.mMineItemJiedanRedpointIv = finder.castView(view, R.id.mine_item_jiedan_redpoint_iv, "field 'mMineItemJiedanRedpointIv'");
    // Structural containers with no click handling. The swipe container's refresh listener is
    // attached by the fragment itself, not here.
    view = finder.findRequiredView(source, R.id.swipe_container, "field 'mSwipeContainer'");
    target.mSwipeContainer = finder.castView(view, R.id.swipe_container, "field 'mSwipeContainer'");
    view = finder.findRequiredView(source, R.id.root_mine_layout, "field 'mRootMineLayout'");
    target.mRootMineLayout = finder.castView(view, R.id.root_mine_layout, "field 'mRootMineLayout'");
    // These six fields are declared as plain View, so no castView step is needed and any view type
    // at these ids is accepted. The fragment only switches their visibility.
    view = finder.findRequiredView(source, R.id.mine_item_daikuanshenhe_rl, "field 'daikuanShenheRl'");
    target.daikuanShenheRl = view;
    view = finder.findRequiredView(source, R.id.mine_item_fenqidai_shenhe_rl, "field 'fenqidaiShenheRl'");
    target.fenqidaiShenheRl = view;
    view = finder.findRequiredView(source, R.id.mine_item_jiedan_rl, "field 'jiedanRl'");
    target.jiedanRl = view;
    view = finder.findRequiredView(source, R.id.mine_item_shenhe_place1, "field 'placeHolder1'");
    target.placeHolder1 = view;
    view = finder.findRequiredView(source, R.id.mine_item_shenhe_place2, "field 'placeHolder2'");
    target.placeHolder2 = view;
    view = finder.findRequiredView(source, R.id.mine_item_shenhe_place3, "field 'placeHolder3'");
    target.placeHolder3 = view;
    // A label next to the money text; the fragment's wallet handler rewrites it depending on how
    // large the amount is.
    view = finder.findRequiredView(source, R.id.mine_item_money_yuan_tv, "field 'yuanTv'");
    target.yuanTv = finder.castView(view, R.id.mine_item_money_yuan_tv, "field 'yuanTv'");
    view = finder.findRequiredView(source, R.id.scroll_View, "field 'mScrollView'");
    target.mScrollView = finder.castView(view, R.id.scroll_View, "field 'mScrollView'");
    view = finder.findRequiredView(source, R.id.ll_shenheyuan, "field 'mLlShenheyuan'");
    target.mLlShenheyuan = finder.castView(view, R.id.ll_shenheyuan, "field 'mLlShenheyuan'");
    // The last id in this method that binds both a field and a click method.
    view = finder.findRequiredView(source, R.id.superman_iv, "field 'mSupermanIv' and method 'onViewClicked'");
    target.mSupermanIv = finder.castView(view, R.id.superman_iv, "field 'mSupermanIv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The last three ids bind only a click method, with no field. The fragment cannot reference
    // these views directly, and unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.mine_item_money_outer, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.mine_item_hongbao_outer, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.mine_item_jifen_outer, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Clears, in the same order, each field that bind assigned. The listeners set in bind are left
   * attached to their views and still refer to the target.
   */
  @Override
  public void unbind(T target) {
    // Once this runs, the fragment's null checks on bound fields (for example mMineItemJifenTv and
    // mMineItemMoneyTv) take their early-return paths for responses that arrive late.
    target.mMineUserNameTv = null;
    target.mMineSettingIv = null;
    target.mMineItemHeaderIv = null;
    target.mMineItemShimingIv = null;
    target.mMineItemBaozhengIv = null;
    target.mMineItemChehangIv = null;
    target.mMineItemXiehuiIv = null;
    target.mMineItemRenzhengLl = null;
    target.mMineItemLiulanliangTv = null;
    target.mMineItemPaihangTv = null;
    target.mMineItemErwermaIv = null;
    target.mMineItemIntoIv = null;
    target.mMineItemMarkTv = null;
    target.mMineItemHeaderBg = null;
    target.mMineItemMoneyTv = null;
    target.mMineItemMoneyLl = null;
    target.mMineItemMoneyRedpointIv = null;
    target.mMineItemHongbaoTv = null;
    target.mMineItemJifenTv = null;
    target.mMineItemKucunTv = null;
    target.mMineItemKucunRedpointIv = null;
    target.mMineItemShopTv = null;
    target.mMineItemShopRedpointIv = null;
    target.mMineItemOrderTv = null;
    target.mMineItemOrderRedpointIv = null;
    target.mMineItemJiqiuTv = null;
    target.mMineItemJiqiuRedpointIv = null;
    target.mMineItemGuanzhuTv = null;
    target.mMineItemGuanzhuRedpointIv = null;
    target.mMineItemShouchedaiRedpointIv = null;
    target.mMineItemShouchedaiRl = null;
    target.mMineItemGouchefenqiRedpointIv = null;
    target.mMineItemGouchefenqiRl = null;
    target.mMineItemYizudaigouRedpointIv = null;
    target.mMineItemYizudaigouRl = null;
    target.mMineItemGridview = null;
    target.mMineItemDaikuanshenheTv = null;
    target.mMineItemDaikuanshenheRedpointIv = null;
    target.mMineItemFenqidaiShenheTv = null;
    target.mMineItemFenqidaiRedpointIv = null;
    target.mMineItemJiedanTv = null;
    target.mMineItemJiedanRedpointIv = null;
    target.mSwipeContainer = null;
    target.mRootMineLayout = null;
    target.daikuanShenheRl = null;
    target.fenqidaiShenheRl = null;
    target.jiedanRl = null;
    target.placeHolder1 = null;
    target.placeHolder2 = null;
    target.placeHolder3 = null;
    target.yuanTv = null;
    target.mScrollView = null;
    target.mLlShenheyuan = null;
    target.mSupermanIv = null;
  }
}
