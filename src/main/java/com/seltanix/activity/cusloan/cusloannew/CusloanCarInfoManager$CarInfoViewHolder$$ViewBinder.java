/*
 * Stores every view field of CarInfoViewHolder from an inflated layout by resource id, and clears
 * those fields again. bind looks up each id in source through the finder, casts the result to the
 * field's declared type and assigns it to the target. unbind sets the same fields back to null.
 * The fields listed in bind and in unbind have to stay the same set, and each id has to match the
 * @Bind annotation on the matching holder field.
 */
package com.seltanix.activity.cusloan.cusloannew;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.seltanix.R;

/**
 * T is bounded by CarInfoViewHolder, so this binder fills that holder or any subclass of it; the
 * holder's fields are package-private and this class sits in the same package, which is what
 * allows the direct assignments below.
 */
public class CusloanCarInfoManager$CarInfoViewHolder$$ViewBinder<T extends CusloanCarInfoManager.CarInfoViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field takes two calls with the same id: findRequiredView throws when the id is not found
   * in source, and castView throws when the found view is not of the field's type. The quoted
   * field name only feeds those error messages. The single local view is reused for every lookup,
   * so only the assignment to target keeps each result.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.cusloan_apply_xingshizheng_iv, "field 'mCusloanApplyXingshizhengIv'");
    target.mCusloanApplyXingshizhengIv = (ImageView) finder.castView(view, R.id.cusloan_apply_xingshizheng_iv, "field 'mCusloanApplyXingshizhengIv'");
    view = (View) finder.findRequiredView(source, R.id.cusloan_apply_xingshizheng_iv1, "field 'mCusloanApplyXingshizhengIv1'");
    target.mCusloanApplyXingshizhengIv1 = (ImageView) finder.castView(view, R.id.cusloan_apply_xingshizheng_iv1, "field 'mCusloanApplyXingshizhengIv1'");
    view = (View) finder.findRequiredView(source, R.id.cusloan_more_iv, "field 'mCusloanMoreIv'");
    target.mCusloanMoreIv = (ImageView) finder.castView(view, R.id.cusloan_more_iv, "field 'mCusloanMoreIv'");
    // The id reads as a list, but the field and the cast are HorizontalScrollView, so the layout
    // element with this id has to be a HorizontalScrollView or a subclass, otherwise castView
    // fails as soon as the holder is built.
    view = (View) finder.findRequiredView(source, R.id.horizontalListView, "field 'mHorizontalListView'");
    target.mHorizontalListView = (HorizontalScrollView) finder.castView(view, R.id.horizontalListView, "field 'mHorizontalListView'");
    // Bound as a LinearLayout because the manager appends extra item rows into it and later reads
    // every child back as a LinearLayout to relabel it.
    view = (View) finder.findRequiredView(source, R.id.dengjizheng_parent_layout, "field 'mDengjizhengParentLayout'");
    target.mDengjizhengParentLayout = (LinearLayout) finder.castView(view, R.id.dengjizheng_parent_layout, "field 'mDengjizhengParentLayout'");
    // Item layouts inflated later reuse this same image id, but only the main layout is in source
    // when bind runs, so this lookup resolves to the fixed first slot and not to any added row.
    view = (View) finder.findRequiredView(source, R.id.cusloan_apply_dengjizheng_iv, "field 'mDengjizhengIvOne'");
    target.mDengjizhengIvOne = (ImageView) finder.castView(view, R.id.cusloan_apply_dengjizheng_iv, "field 'mDengjizhengIvOne'");
    view = (View) finder.findRequiredView(source, R.id.cusloan_apply_mingpai_iv, "field 'mCusloanApplyMingpaiIv'");
    target.mCusloanApplyMingpaiIv = (ImageView) finder.castView(view, R.id.cusloan_apply_mingpai_iv, "field 'mCusloanApplyMingpaiIv'");
    view = (View) finder.findRequiredView(source, R.id.cusloan_apply_fadongjicang_iv, "field 'mFadongjicang'");
    target.mFadongjicang = (ImageView) finder.castView(view, R.id.cusloan_apply_fadongjicang_iv, "field 'mFadongjicang'");
    view = (View) finder.findRequiredView(source, R.id.cusloan_apply_zhongkong_iv, "field 'mCusloanApplyZhongkongIv'");
    target.mCusloanApplyZhongkongIv = (ImageView) finder.castView(view, R.id.cusloan_apply_zhongkong_iv, "field 'mCusloanApplyZhongkongIv'");
    view = (View) finder.findRequiredView(source, R.id.cusloan_apply_fangxiangpan_iv, "field 'mCusloanApplyFangxiangpanIv'");
    target.mCusloanApplyFangxiangpanIv = (ImageView) finder.castView(view, R.id.cusloan_apply_fangxiangpan_iv, "field 'mCusloanApplyFangxiangpanIv'");
    view = (View) finder.findRequiredView(source, R.id.cusloan_apply_yibiaopan_iv, "field 'mCusloanApplyYibiaopanIv'");
    target.mCusloanApplyYibiaopanIv = (ImageView) finder.castView(view, R.id.cusloan_apply_yibiaopan_iv, "field 'mCusloanApplyYibiaopanIv'");
    view = (View) finder.findRequiredView(source, R.id.cusloan_apply_leftfront45_iv, "field 'mCusloanApplyLeftfront45Iv'");
    target.mCusloanApplyLeftfront45Iv = (ImageView) finder.castView(view, R.id.cusloan_apply_leftfront45_iv, "field 'mCusloanApplyLeftfront45Iv'");
    view = (View) finder.findRequiredView(source, R.id.cusloan_apply_rightfront45_iv, "field 'mCusloanApplyRightfront45Iv'");
    target.mCusloanApplyRightfront45Iv = (ImageView) finder.castView(view, R.id.cusloan_apply_rightfront45_iv, "field 'mCusloanApplyRightfront45Iv'");
    view = (View) finder.findRequiredView(source, R.id.cusloan_apply_leftback45_iv, "field 'mCusloanApplyLeftback45Iv'");
    target.mCusloanApplyLeftback45Iv = (ImageView) finder.castView(view, R.id.cusloan_apply_leftback45_iv, "field 'mCusloanApplyLeftback45Iv'");
    view = (View) finder.findRequiredView(source, R.id.cusloan_apply_rightback45_iv, "field 'mCusloanApplyRightback45Iv'");
    target.mCusloanApplyRightback45Iv = (ImageView) finder.castView(view, R.id.cusloan_apply_rightback45_iv, "field 'mCusloanApplyRightback45Iv'");
    // Two video slots come next; unlike the photo slots, the manager wires both of them to its
    // non-photo click listener, so they never start an upload.
    view = (View) finder.findRequiredView(source, R.id.cusloan_apply_yanshivideo_iv, "field 'mCusloanApplyYanshivideoIv'");
    target.mCusloanApplyYanshivideoIv = (ImageView) finder.castView(view, R.id.cusloan_apply_yanshivideo_iv, "field 'mCusloanApplyYanshivideoIv'");
    view = (View) finder.findRequiredView(source, R.id.cusloan_apply_video_iv, "field 'mCusloanApplyVideoIv'");
    target.mCusloanApplyVideoIv = (ImageView) finder.castView(view, R.id.cusloan_apply_video_iv, "field 'mCusloanApplyVideoIv'");
    // These seven image fields are written and read by the manager as one comma-joined group whose
    // order the manager fixes itself; the order of binding here has no effect on that group.
    view = (View) finder.findRequiredView(source, R.id.cusloan_apply_shenfenzhengmian_iv, "field 'mCusloanApplyShenfenzhengmianIv'");
    target.mCusloanApplyShenfenzhengmianIv = (ImageView) finder.castView(view, R.id.cusloan_apply_shenfenzhengmian_iv, "field 'mCusloanApplyShenfenzhengmianIv'");
    view = (View) finder.findRequiredView(source, R.id.cusloan_apply_shenfenfanmian_iv, "field 'mCusloanApplyShenfenfanmianIv'");
    target.mCusloanApplyShenfenfanmianIv = (ImageView) finder.castView(view, R.id.cusloan_apply_shenfenfanmian_iv, "field 'mCusloanApplyShenfenfanmianIv'");
    view = (View) finder.findRequiredView(source, R.id.cusloan_apply_jiazhaozhengmian_iv, "field 'mCusloanApplyJiazhaozhengmianIv'");
    target.mCusloanApplyJiazhaozhengmianIv = (ImageView) finder.castView(view, R.id.cusloan_apply_jiazhaozhengmian_iv, "field 'mCusloanApplyJiazhaozhengmianIv'");
    view = (View) finder.findRequiredView(source, R.id.cusloan_apply_jiazhaofanmian_iv, "field 'mCusloanApplyJiazhaofanmianIv'");
    target.mCusloanApplyJiazhaofanmianIv = (ImageView) finder.castView(view, R.id.cusloan_apply_jiazhaofanmian_iv, "field 'mCusloanApplyJiazhaofanmianIv'");
    view = (View) finder.findRequiredView(source, R.id.cusloan_apply_shouquanshuqianming_iv, "field 'mCusloanApplyShouquanshuqianmingIv'");
    target.mCusloanApplyShouquanshuqianmingIv = (ImageView) finder.castView(view, R.id.cusloan_apply_shouquanshuqianming_iv, "field 'mCusloanApplyShouquanshuqianmingIv'");
    view = (View) finder.findRequiredView(source, R.id.cusloan_apply_xieyishuqianming_iv, "field 'mCusloanApplyXieyishuqianmingIv'");
    target.mCusloanApplyXieyishuqianmingIv = (ImageView) finder.castView(view, R.id.cusloan_apply_xieyishuqianming_iv, "field 'mCusloanApplyXieyishuqianmingIv'");
    view = (View) finder.findRequiredView(source, R.id.cusloan_apply_shenqingbiao_iv, "field 'mCusloanApplyShenqingbiaoIv'");
    target.mCusloanApplyShenqingbiaoIv = (ImageView) finder.castView(view, R.id.cusloan_apply_shenqingbiao_iv, "field 'mCusloanApplyShenqingbiaoIv'");
    // The more-info image is bound like the others, but in the manager it opens a separate screen
    // instead of taking a single upload.
    view = (View) finder.findRequiredView(source, R.id.cusloan_apply_moreinfo_iv, "field 'mCusloanApplyMoreinfoIv'");
    target.mCusloanApplyMoreinfoIv = (ImageView) finder.castView(view, R.id.cusloan_apply_moreinfo_iv, "field 'mCusloanApplyMoreinfoIv'");
    // From here on the field names drop the m prefix; the string in each call still has to name
    // the exact field being assigned, or a failure message would point at the wrong field.
    view = (View) finder.findRequiredView(source, R.id.cusloan_apply_fadongjigai_iv, "field 'fadongjiGaiIV'");
    target.fadongjiGaiIV = (ImageView) finder.castView(view, R.id.cusloan_apply_fadongjigai_iv, "field 'fadongjiGaiIV'");
    view = (View) finder.findRequiredView(source, R.id.cusloan_apply_leftjianzhenqi_iv, "field 'leftJianzhenQiIv'");
    target.leftJianzhenQiIv = (ImageView) finder.castView(view, R.id.cusloan_apply_leftjianzhenqi_iv, "field 'leftJianzhenQiIv'");
    view = (View) finder.findRequiredView(source, R.id.cusloan_apply_rightjianzhenqi_iv, "field 'rightJianzhenQiIv'");
    target.rightJianzhenQiIv = (ImageView) finder.castView(view, R.id.cusloan_apply_rightjianzhenqi_iv, "field 'rightJianzhenQiIv'");
    view = (View) finder.findRequiredView(source, R.id.cusloan_apply_frontlogo_iv, "field 'frontLogoIv'");
    target.frontLogoIv = (ImageView) finder.castView(view, R.id.cusloan_apply_frontlogo_iv, "field 'frontLogoIv'");
    view = (View) finder.findRequiredView(source, R.id.cusloan_apply_frontchejiahao_iv, "field 'frontChejiahaoIv'");
    target.frontChejiahaoIv = (ImageView) finder.castView(view, R.id.cusloan_apply_frontchejiahao_iv, "field 'frontChejiahaoIv'");
    view = (View) finder.findRequiredView(source, R.id.cusloan_apply_rightAB_iv, "field 'rightABIv'");
    target.rightABIv = (ImageView) finder.castView(view, R.id.cusloan_apply_rightAB_iv, "field 'rightABIv'");
    view = (View) finder.findRequiredView(source, R.id.cusloan_apply_rightBC_iv, "field 'rightBCIV'");
    target.rightBCIV = (ImageView) finder.castView(view, R.id.cusloan_apply_rightBC_iv, "field 'rightBCIV'");
    view = (View) finder.findRequiredView(source, R.id.cusloan_apply_houbeixiang_iv, "field 'houbeixiangIv'");
    target.houbeixiangIv = (ImageView) finder.castView(view, R.id.cusloan_apply_houbeixiang_iv, "field 'houbeixiangIv'");
    view = (View) finder.findRequiredView(source, R.id.cusloan_apply_houbeixianggai_iv, "field 'houbeixiangGaiIv'");
    target.houbeixiangGaiIv = (ImageView) finder.castView(view, R.id.cusloan_apply_houbeixianggai_iv, "field 'houbeixiangGaiIv'");
    view = (View) finder.findRequiredView(source, R.id.cusloan_apply_backlogo_iv, "field 'backLogoIv'");
    target.backLogoIv = (ImageView) finder.castView(view, R.id.cusloan_apply_backlogo_iv, "field 'backLogoIv'");
    view = (View) finder.findRequiredView(source, R.id.cusloan_apply_leftAB_iv, "field 'leftABIv'");
    target.leftABIv = (ImageView) finder.castView(view, R.id.cusloan_apply_leftAB_iv, "field 'leftABIv'");
    view = (View) finder.findRequiredView(source, R.id.cusloan_apply_leftBC_iv, "field 'leftBCIv'");
    target.leftBCIv = (ImageView) finder.castView(view, R.id.cusloan_apply_leftBC_iv, "field 'leftBCIv'");
    // The three content layouts and the three arrow images below are used in pairs: clicking an
    // arrow toggles its content layout between visible and gone and swaps the arrow's own icon.
    view = (View) finder.findRequiredView(source, R.id.cusloan_apply_content_carinfo_ll, "field 'carInfoContentLL'");
    target.carInfoContentLL = (LinearLayout) finder.castView(view, R.id.cusloan_apply_content_carinfo_ll, "field 'carInfoContentLL'");
    view = (View) finder.findRequiredView(source, R.id.cusloan_apply_content_carvideo_ll, "field 'carVideoContentLl'");
    target.carVideoContentLl = (LinearLayout) finder.castView(view, R.id.cusloan_apply_content_carvideo_ll, "field 'carVideoContentLl'");
    view = (View) finder.findRequiredView(source, R.id.cusloan_apply_content_chezhuinfo_ll, "field 'chezhuInfoContentLl'");
    target.chezhuInfoContentLl = (LinearLayout) finder.castView(view, R.id.cusloan_apply_content_chezhuinfo_ll, "field 'chezhuInfoContentLl'");
    view = (View) finder.findRequiredView(source, R.id.cusloan_apply_carinfo_down_iv, "field 'carInfoDownIv'");
    target.carInfoDownIv = (ImageView) finder.castView(view, R.id.cusloan_apply_carinfo_down_iv, "field 'carInfoDownIv'");
    view = (View) finder.findRequiredView(source, R.id.cusloan_apply_carvideo_down_iv, "field 'carVideoDownIv'");
    target.carVideoDownIv = (ImageView) finder.castView(view, R.id.cusloan_apply_carvideo_down_iv, "field 'carVideoDownIv'");
    view = (View) finder.findRequiredView(source, R.id.cusloan_apply_chezhuinfo_down_iv, "field 'chezhuInfoDownIv'");
    target.chezhuInfoDownIv = (ImageView) finder.castView(view, R.id.cusloan_apply_chezhuinfo_down_iv, "field 'chezhuInfoDownIv'");
  }

  /**
   * unbind nulls the same 43 fields that bind set, so the holder no longer references the views;
   * it does not touch the views themselves, and any listeners set on them stay in place.
   */
  @Override public void unbind(T target) {
    target.mCusloanApplyXingshizhengIv = null;
    target.mCusloanApplyXingshizhengIv1 = null;
    target.mCusloanMoreIv = null;
    target.mHorizontalListView = null;
    target.mDengjizhengParentLayout = null;
    target.mDengjizhengIvOne = null;
    target.mCusloanApplyMingpaiIv = null;
    target.mFadongjicang = null;
    target.mCusloanApplyZhongkongIv = null;
    target.mCusloanApplyFangxiangpanIv = null;
    target.mCusloanApplyYibiaopanIv = null;
    target.mCusloanApplyLeftfront45Iv = null;
    target.mCusloanApplyRightfront45Iv = null;
    target.mCusloanApplyLeftback45Iv = null;
    target.mCusloanApplyRightback45Iv = null;
    target.mCusloanApplyYanshivideoIv = null;
    target.mCusloanApplyVideoIv = null;
    target.mCusloanApplyShenfenzhengmianIv = null;
    target.mCusloanApplyShenfenfanmianIv = null;
    target.mCusloanApplyJiazhaozhengmianIv = null;
    target.mCusloanApplyJiazhaofanmianIv = null;
    target.mCusloanApplyShouquanshuqianmingIv = null;
    target.mCusloanApplyXieyishuqianmingIv = null;
    target.mCusloanApplyShenqingbiaoIv = null;
    target.mCusloanApplyMoreinfoIv = null;
    target.fadongjiGaiIV = null;
    target.leftJianzhenQiIv = null;
    target.rightJianzhenQiIv = null;
    target.frontLogoIv = null;
    target.frontChejiahaoIv = null;
    target.rightABIv = null;
    target.rightBCIV = null;
    target.houbeixiangIv = null;
    target.houbeixiangGaiIv = null;
    target.backLogoIv = null;
    target.leftABIv = null;
    target.leftBCIv = null;
    target.carInfoContentLL = null;
    target.carVideoContentLl = null;
    target.chezhuInfoContentLl = null;
    target.carInfoDownIv = null;
    target.carVideoDownIv = null;
    // A field added to bind needs a matching line here, otherwise that view stays referenced after
    // unbind.
    target.chezhuInfoDownIv = null;
  }
}
