/*
 * Binds a list of Origins car listings to RecyclerView rows inflated from car_source_list_item.
 * The constructor keeps the caller's list itself, so outside changes show up after a notify call.
 * onBindViewHolder fills each row from the origin and user fields, then handleBottom decides on
 * the action area. isSelf controls the seller header and the batch price format; showOperation
 * decides whether the bottom action area is hidden.
 */
package com.seltanix.activity.dianpu;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.seltanix.R;
import com.seltanix.common.entity.Origins;
import com.seltanix.common.utils.CommonUtil;
import com.seltanix.common.utils.LogUtil;
import com.seltanix.common.utils.StringUtils;
import com.seltanix.view.widget.imagecachev2.GlideUtil;

import java.util.List;

public class ShopCarSourceAdapter extends RecyclerView.Adapter<ShopCarSourceAdapter.ViewHolder> {

    private static final String TAG = ShopCarSourceAdapter.class.getSimpleName();

    static class ViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.car_source_list_item_header)
        View mHeaderView;    // 头部View

        @Bind(R.id.user_headpic_iv)
        ImageView mUserHeadpicIv;

        @Bind(R.id.user_name_tv)
        TextView mUserNameTv;

        @Bind(R.id.car_img_iv)
        ImageView mCarImgIv;

        @Bind(R.id.car_img_cover_yishou_iv)
        ImageView mCarImgCoverYishouIv;

        @Bind(R.id.car_bg_rl)
        RelativeLayout mCarBgRl;

        @Bind(R.id.brandname_tv)
        TextView mBrandnameTv;

        @Bind(R.id.city_tv)
        TextView mCityTv;

        @Bind(R.id.miles_tv)
        TextView mMilesTv;

        @Bind(R.id.register_time_tv)
        TextView mRegisterTimeTv;

        @Bind(R.id.middle_rl)
        LinearLayout mMiddleRl;

        @Bind(R.id.batch_price_tv)
        TextView mBatchPriceTv;

        @Bind(R.id.origin_price_tv)
        TextView mOriginPriceTv;

        @Bind(R.id.car_info_rl)
        RelativeLayout mCarInfoRl;

        @Bind(R.id.shiming_tv)
        TextView mShimingTv;

        @Bind(R.id.danbao_tv)
        TextView mDanbaoTv;

        @Bind(R.id.chehang_tv)
        TextView mChehangTv;

        @Bind(R.id.user_flag_ll)
        LinearLayout mUserFlagLl;

        @Bind(R.id.opration_match_count_tv)
        TextView mOprationMatchCountTv;

        @Bind(R.id.opration_match_unread_iv)
        ImageView mOprationMatchUnreadIv;

        @Bind(R.id.opration_maizhu_rl)
        RelativeLayout mOprationMaizhuRl;

        @Bind(R.id.opt_talk_tv)
        TextView mOptTalkTv;

        @Bind(R.id.opt_share_tv)
        TextView mOptShareTv;

        @Bind(R.id.opt_call_tv)
        TextView mOptCallTv;

        @Bind(R.id.car_source_list_item_bottom)
        View bottomView;

        @Bind(R.id.tv_common_time)
        TextView mTvCommonTime;

        /**
         * Shadows the inherited itemView with the same view, so both names point at the row root.
         */
        View itemView;

        ViewHolder(View view) {
            super(view);
            this.itemView = view;
            ButterKnife.bind(this, view);
        }
    }

    private Context context;
    private List<Origins> mListData;
    private boolean isSelf;
    private boolean showOperation;   // 是否显示底部的操作菜单

    /**
     * The list is raw-typed; entries are read back as Origins, so any other element fails the cast
     * inside onBindViewHolder and is caught there.
     */
    public ShopCarSourceAdapter(Context context, List data, boolean isSelf, boolean showOperation) {
        this.context = context;
        this.mListData = data;
        this.isSelf = isSelf;
        this.showOperation = showOperation;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.car_source_list_item, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        // Any exception while binding is logged and swallowed, leaving the row partly set or
        // showing its previous contents.
        try {
            Origins data = mListData.get(position);
            // The row's Origins is stored as the tag so code holding only the view can get the
            // listing back.
            holder.itemView.setTag(data);

            // The seller header appears only for another user's shop with a user attached; the
            // name falls back to tel when empty.
            if (isSelf) {
                holder.mHeaderView.setVisibility(View.GONE);
            } else if (data.user != null) {
                holder.mHeaderView.setVisibility(View.VISIBLE);
                GlideUtil.showHeadImg(context, data.user.head_pic, holder.mUserHeadpicIv);
                holder.mUserNameTv.setText(TextUtils.isEmpty(data.user.name) ? data.user.tel : data.user.name);
            } else {
                holder.mHeaderView.setVisibility(View.GONE);
            }

            // 初始化
            holder.mShimingTv.setVisibility(View.GONE);
            // Holders are recycled, so the badges are hidden on every bind; nothing in this method
            // turns them back on.
            holder.mDanbaoTv.setVisibility(View.GONE);
            holder.mChehangTv.setVisibility(View.GONE);

            // mUserFlagLl ends hidden on every path through this block.
            if (isSelf) {
                if (data.origin.root_origin_id != null) {
                    holder.mUserFlagLl.setVisibility(View.GONE);
                } else {
                    holder.mUserFlagLl.setVisibility(View.GONE);

                    long price = 0;
                    if (data.origin.evluation_price_max > 0) {
                        price = (long) (data.origin.evluation_price_max * 0.7);
                    } else {
                        price = (long) (data.origin.price * 0.7);
                    }
                }
            } else {
                holder.mUserFlagLl.setVisibility(View.GONE);
            }

            // 车源图片
            if (data.origin.images != null && data.origin.images.size() > 0) {
                // Only the first image is shown; with none, the drawable is cleared so a recycled
                // row does not keep another car's photo.
                GlideUtil.showCarImage(context, data.origin.images.get(0), holder.mCarImgIv);
            } else {
                holder.mCarImgIv.setImageDrawable(null);
            }

            holder.mRegisterTimeTv.setText(StringUtils.formatDate_Year(data.origin.regist_date));

            // 品牌车型
            String modelName;
            // Without a model name, the label is brand and series joined by a space, with missing
            // parts empty: brand "X" and no series gives "X ", and neither gives " ".
            if (TextUtils.isEmpty(data.origin.model_name)) {
                String brand_name = TextUtils.isEmpty(data.origin.brand_name) ? "" : data.origin.brand_name;
                String series_name = TextUtils.isEmpty(data.origin.series_name) ? "" : data.origin.series_name;
                modelName = brand_name + " " + series_name;
            } else {
                modelName = data.origin.model_name;
            }
            holder.mBrandnameTv.setText(modelName);

            // 里程
            if (!TextUtils.isEmpty(data.origin.miles + ""))
                holder.mMilesTv.setText(StringUtils.mi2gl(data.origin.miles) + "万公里 | ");

            // 车源所在城市
            if (TextUtils.isEmpty(data.origin.city_name))
                holder.mCityTv.setText("全国");
            else
                holder.mCityTv.setText(data.origin.city_name + " | ");


            // 批发价格
            if (data.origin.batch_price != 0 && data.origin.dispatchable == 1) {

                // Applies when batch_price is nonzero and dispatchable is 1: chehang-identified
                // viewers and the owner get yuan2wy, others get getBatchPriceFormat, and the
                // listing price then shows struck through.
                if (CommonUtil.isChehangIdentify() || isSelf) {
                    holder.mBatchPriceTv.setText("批发:" + StringUtils.yuan2wy(data.origin.batch_price) + "万");
                    holder.mBatchPriceTv.setVisibility(View.VISIBLE);
                } else {
                    holder.mBatchPriceTv.setText("批发:" + StringUtils.getBatchPriceFormat(data.origin.batch_price) + "万");
                    holder.mBatchPriceTv.setVisibility(View.VISIBLE);
                }

                // 挂靠价格
                holder.mOriginPriceTv.setText(StringUtils.yuan2wy(data.origin.price) + "万");
                holder.mOriginPriceTv.setVisibility(View.VISIBLE);
                // setFlags replaces the paint's whole flag set with strike-through plus
                // anti-aliasing rather than adding to it.
                holder.mOriginPriceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            } else {
                // 挂靠价格
                holder.mBatchPriceTv.setText(StringUtils.yuan2wy(data.origin.price) + "万");
                // Without a dispatchable batch price, the listing price moves into mBatchPriceTv
                // and mOriginPriceTv is hidden, so one price shows.
                holder.mBatchPriceTv.setVisibility(View.VISIBLE);
                holder.mOriginPriceTv.setVisibility(View.GONE);
            }

            // 车源更新时间
            holder.mTvCommonTime.setText(data.origin.updated_at);

            // Runs last inside the try, so a failure earlier in binding skips it.
            handleBottom(holder, data);

        } catch (Exception e) {
            LogUtil.e(TAG, e.getMessage());
        }


    }

    /**
     * Only hides the action area and never shows it, so with showOperation true its visibility
     * comes from the layout.
     */
    public void handleBottom(ViewHolder holder, Origins data) {

        if (!showOperation) {  // 是否显示底部的操作Layout
            holder.bottomView.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows are bound.
        return mListData == null ? 0 : mListData.size();
    }
}
