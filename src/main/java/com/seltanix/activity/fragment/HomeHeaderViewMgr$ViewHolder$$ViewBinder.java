/*
 * Fills each view field of HomeHeaderViewMgr.ViewHolder from an inflated layout, and clears the
 * same fields again. ButterKnife.bind(holder, view) in the holder's constructor reaches bind here
 * with the header view as source. Each of the 33 fields is looked up by its R.id and stored, in
 * the order the holder declares them. unbind is the reverse step and nulls the same 33 fields.
 */
package com.seltanix.activity.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.seltanix.R;

/**
 * The type bound lets this binder serve ViewHolder or a subclass of it. ButterKnife finds it by
 * the holder's class name plus $$ViewBinder, so renaming or moving ViewHolder without this class
 * breaks the lookup.
 */
public class HomeHeaderViewMgr$ViewHolder$$ViewBinder<T extends HomeHeaderViewMgr.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the inflated header view, and finder decides how ids are looked up in it. Required
   * lookups are not all-or-nothing: if an id is absent from the layout, the lookup throws, and the
   * fields bound before it stay set.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // view is reused for every lookup; each lookup is cast and stored at once, so no value carries
    // over from one pair to the next.
    View view;
    // The quoted description names the target field only for the failure message; it has no effect
    // on a successful lookup.
    view = finder.findRequiredView(source, R.id.autoscrollview, "field 'mAutoscrollview'");
    // The result goes into a field of a specific widget type (AutoScrollViewPager here), so if the
    // layout uses another class for this id, this assignment throws.
    target.mAutoscrollview = finder.castView(view, R.id.autoscrollview, "field 'mAutoscrollview'");
    view = finder.findRequiredView(source, R.id.dots_ll, "field 'mDotsLl'");
    target.mDotsLl = finder.castView(view, R.id.dots_ll, "field 'mDotsLl'");
    view = finder.findRequiredView(source, R.id.home_kucun_tv, "field 'mHomeKucunTv'");
    target.mHomeKucunTv = finder.castView(view, R.id.home_kucun_tv, "field 'mHomeKucunTv'");
    view = finder.findRequiredView(source, R.id.home_rank_tv, "field 'mHomeRankTv'");
    target.mHomeRankTv = finder.castView(view, R.id.home_rank_tv, "field 'mHomeRankTv'");
    view = finder.findRequiredView(source, R.id.home_rongzi_tv, "field 'mHomeRongziTv'");
    target.mHomeRongziTv = finder.castView(view, R.id.home_rongzi_tv, "field 'mHomeRongziTv'");
    view = finder.findRequiredView(source, R.id.home_rongzi_ll, "field 'mHomeRongziLl'");
    target.mHomeRongziLl = finder.castView(view, R.id.home_rongzi_ll, "field 'mHomeRongziLl'");
    // home_credit_score is bound as a LinearLayout container rather than a text view; the
    // manager's click handling keys on this same id.
    view = finder.findRequiredView(source, R.id.home_credit_score, "field 'mHomeCreditScore'");
    target.mHomeCreditScore = finder.castView(view, R.id.home_credit_score, "field 'mHomeCreditScore'");
    view = finder.findRequiredView(source, R.id.home_scd_icon_iv, "field 'mHomeScdIconIv'");
    target.mHomeScdIconIv = finder.castView(view, R.id.home_scd_icon_iv, "field 'mHomeScdIconIv'");
    view = finder.findRequiredView(source, R.id.home_scd_gao_tv, "field 'mHomeScdGaoTv'");
    target.mHomeScdGaoTv = finder.castView(view, R.id.home_scd_gao_tv, "field 'mHomeScdGaoTv'");
    view = finder.findRequiredView(source, R.id.home_scd_di_tv, "field 'mHomeScdDiTv'");
    target.mHomeScdDiTv = finder.castView(view, R.id.home_scd_di_tv, "field 'mHomeScdDiTv'");
    view = finder.findRequiredView(source, R.id.home_scd_kuai_tv, "field 'mHomeScdKuaiTv'");
    target.mHomeScdKuaiTv = finder.castView(view, R.id.home_scd_kuai_tv, "field 'mHomeScdKuaiTv'");
    view = finder.findRequiredView(source, R.id.home_scd_rl, "field 'mHomeScdRl'");
    target.mHomeScdRl = finder.castView(view, R.id.home_scd_rl, "field 'mHomeScdRl'");
    view = finder.findRequiredView(source, R.id.home_fenqi_icon_iv, "field 'mHomeFenqiIconIv'");
    target.mHomeFenqiIconIv = finder.castView(view, R.id.home_fenqi_icon_iv, "field 'mHomeFenqiIconIv'");
    view = finder.findRequiredView(source, R.id.home_fenqi_duo_tv, "field 'mHomeFenqiDuoTv'");
    target.mHomeFenqiDuoTv = finder.castView(view, R.id.home_fenqi_duo_tv, "field 'mHomeFenqiDuoTv'");
    view = finder.findRequiredView(source, R.id.home_fenqi_kuai_tv, "field 'mHomeFenqiKuaiTv'");
    target.mHomeFenqiKuaiTv = finder.castView(view, R.id.home_fenqi_kuai_tv, "field 'mHomeFenqiKuaiTv'");
    view = finder.findRequiredView(source, R.id.home_fenqi_sheng_tv, "field 'mHomeFenqiShengTv'");
    target.mHomeFenqiShengTv = finder.castView(view, R.id.home_fenqi_sheng_tv, "field 'mHomeFenqiShengTv'");
    view = finder.findRequiredView(source, R.id.home_fenqi_rl, "field 'mHomeFenqiRl'");
    target.mHomeFenqiRl = finder.castView(view, R.id.home_fenqi_rl, "field 'mHomeFenqiRl'");
    view = finder.findRequiredView(source, R.id.home_yzdg_ll, "field 'mHomeYzdgLl'");
    target.mHomeYzdgLl = finder.castView(view, R.id.home_yzdg_ll, "field 'mHomeYzdgLl'");
    view = finder.findRequiredView(source, R.id.home_jiqiu_count_tv, "field 'mHomeJiqiuCountTv'");
    target.mHomeJiqiuCountTv = finder.castView(view, R.id.home_jiqiu_count_tv, "field 'mHomeJiqiuCountTv'");
    view = finder.findRequiredView(source, R.id.home_jiqiu_ll, "field 'mHomeJiqiuLl'");
    target.mHomeJiqiuLl = finder.castView(view, R.id.home_jiqiu_ll, "field 'mHomeJiqiuLl'");
    view = finder.findRequiredView(source, R.id.home_shengqian_more_tv, "field 'mHomeShengqianMoreTv'");
    target.mHomeShengqianMoreTv = finder.castView(view, R.id.home_shengqian_more_tv, "field 'mHomeShengqianMoreTv'");
    view = finder.findRequiredView(source, R.id.home_pinggu_ll, "field 'mHomePingguLl'");
    target.mHomePingguLl = finder.castView(view, R.id.home_pinggu_ll, "field 'mHomePingguLl'");
    view = finder.findRequiredView(source, R.id.home_4s_ll, "field 'mHome4sLl'");
    target.mHome4sLl = finder.castView(view, R.id.home_4s_ll, "field 'mHome4sLl'");
    view = finder.findRequiredView(source, R.id.home_daiban_ll, "field 'mHomeDaibanLl'");
    target.mHomeDaibanLl = finder.castView(view, R.id.home_daiban_ll, "field 'mHomeDaibanLl'");
    // The three tool slots (iv_tool, tv_name and tv_desc with suffixes 1 to 3) are bound here and
    // are filled by the manager from toolList entries 0 to 2 in that order.
    view = finder.findRequiredView(source, R.id.iv_tool1, "field 'mIvTool1'");
    target.mIvTool1 = finder.castView(view, R.id.iv_tool1, "field 'mIvTool1'");
    view = finder.findRequiredView(source, R.id.tv_name1, "field 'mTvName1'");
    target.mTvName1 = finder.castView(view, R.id.tv_name1, "field 'mTvName1'");
    view = finder.findRequiredView(source, R.id.tv_desc1, "field 'mTvDesc1'");
    target.mTvDesc1 = finder.castView(view, R.id.tv_desc1, "field 'mTvDesc1'");
    view = finder.findRequiredView(source, R.id.iv_tool2, "field 'mIvTool2'");
    target.mIvTool2 = finder.castView(view, R.id.iv_tool2, "field 'mIvTool2'");
    view = finder.findRequiredView(source, R.id.tv_name2, "field 'mTvName2'");
    target.mTvName2 = finder.castView(view, R.id.tv_name2, "field 'mTvName2'");
    view = finder.findRequiredView(source, R.id.tv_desc2, "field 'mTvDesc2'");
    target.mTvDesc2 = finder.castView(view, R.id.tv_desc2, "field 'mTvDesc2'");
    view = finder.findRequiredView(source, R.id.iv_tool3, "field 'mIvTool3'");
    target.mIvTool3 = finder.castView(view, R.id.iv_tool3, "field 'mIvTool3'");
    view = finder.findRequiredView(source, R.id.tv_name3, "field 'mTvName3'");
    target.mTvName3 = finder.castView(view, R.id.tv_name3, "field 'mTvName3'");
    view = finder.findRequiredView(source, R.id.tv_desc3, "field 'mTvDesc3'");
    target.mTvDesc3 = finder.castView(view, R.id.tv_desc3, "field 'mTvDesc3'");
  }

  /**
   * Nulls each field that bind sets, so the holder stops pointing at the header's views. It only
   * writes null, so it does not depend on bind having run.
   */
  @Override public void unbind(T target) {
    target.mAutoscrollview = null;
    target.mDotsLl = null;
    target.mHomeKucunTv = null;
    target.mHomeRankTv = null;
    target.mHomeRongziTv = null;
    target.mHomeRongziLl = null;
    target.mHomeCreditScore = null;
    target.mHomeScdIconIv = null;
    target.mHomeScdGaoTv = null;
    target.mHomeScdDiTv = null;
    target.mHomeScdKuaiTv = null;
    target.mHomeScdRl = null;
    target.mHomeFenqiIconIv = null;
    target.mHomeFenqiDuoTv = null;
    target.mHomeFenqiKuaiTv = null;
    target.mHomeFenqiShengTv = null;
    target.mHomeFenqiRl = null;
    target.mHomeYzdgLl = null;
    target.mHomeJiqiuCountTv = null;
    target.mHomeJiqiuLl = null;
    target.mHomeShengqianMoreTv = null;
    target.mHomePingguLl = null;
    target.mHome4sLl = null;
    target.mHomeDaibanLl = null;
    target.mIvTool1 = null;
    target.mTvName1 = null;
    target.mTvDesc1 = null;
    target.mIvTool2 = null;
    target.mTvName2 = null;
    target.mTvDesc2 = null;
    target.mIvTool3 = null;
    target.mTvName3 = null;
    target.mTvDesc3 = null;
  }
}
