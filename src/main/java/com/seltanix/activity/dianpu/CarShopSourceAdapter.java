/*
 * Fills a list of car listings (Origins) into rows inflated from car_source_list_item. getView
 * reuses a recycled row through the ViewHolder kept in its tag, and then fills in the poster
 * header, first image, title, mileage, city, prices and update time. Last, it calls handleBottom
 * to hide the bottom action bar when showOperation is false. isSelf, fixed at construction,
 * decides whether the poster header is hidden and which wholesale price format is used. getCount
 * treats a null list as empty, but getItem and getView read the list with no null check.
 */
package com.seltanix.activity.dianpu;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.seltanix.R;
import com.seltanix.common.entity.Origins;
import com.seltanix.common.utils.CommonUtil;
import com.seltanix.common.utils.StringUtils;
import com.seltanix.view.widget.imagecachev2.GlideUtil;

import java.util.List;

public class CarShopSourceAdapter extends BaseAdapter {

    /**
     * Log tag used by the constructor's size message.
     */
    private static final String TAG = CarShopSourceAdapter.class.getSimpleName();
    /**
     * Held as passed in, with no copy. The constructor takes a raw List, so each element must
     * really be an Origins or getView fails when it reads one.
     */
    private List<Origins> mListData;

    private boolean isSelf;

    /**
     * Used for Glide image loads, while inflation takes the parent's context.
     */
    private Context context;

    // true 显示 底部操作按钮  false 不显示
    private boolean showOperation;

    public CarShopSourceAdapter(Context context, List data, boolean isSelf, boolean showOperation) {
        this.context = context;
        mListData = data;
        this.showOperation = showOperation;
        this.isSelf = isSelf;
        Log.e(TAG, "CarShopSourceAdapter: size = " + (data == null ? 0 : data.size()));
    }

    @Override
    public int getCount() {
        // A null list yields 0 rows, so getItem and getView are never asked for a position.
        return mListData == null ? 0 : mListData.size();
    }

    @Override
    public Object getItem(int position) {
        return mListData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;

        // A null convertView means there is no recycled row: inflate one, bind a holder, and store
        // it as the tag so later reuse skips the id lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.car_source_list_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // carInfo.origin is read below with no null check and must be present. carInfo.user may be
        // null, which only hides the header.
        Origins carInfo = mListData.get(position);

        // 自己发布的资源不需要显示头部 时 不显示
        if (isSelf) {
            holder.mHeaderView.setVisibility(View.GONE);
        } else {
            if (carInfo.user != null) {
                holder.mHeaderView.setVisibility(View.VISIBLE);
                GlideUtil.showHeadImg(context, carInfo.user.head_pic, holder.mUserHeadpicIv);
                // Falls back to the phone number when the name is null or empty.
                holder.mUserNameTv.setText(TextUtils.isEmpty(carInfo.user.name) ? carInfo.user.tel : carInfo.user.name);
            } else {
                holder.mHeaderView.setVisibility(View.GONE);
            }
        }

        // 隐藏所有的标识字段
        holder.mShimingTv.setVisibility(View.GONE);
        holder.mDanbaoTv.setVisibility(View.GONE);
        holder.mChehangTv.setVisibility(View.GONE);

        // 用户标识栏一律隐藏
        if (isSelf) {
            if (carInfo.origin.root_origin_id != null) {
                holder.mUserFlagLl.setVisibility(View.GONE);
            } else {
                holder.mUserFlagLl.setVisibility(View.GONE);

                // Takes 70% of the maximum evaluation price, truncated by the long cast. For
                // example, 123457 gives 86419.
                if (carInfo.origin.evluation_price_max > 0) {// 有评估价
                    long buyPrice = (long) (carInfo.origin.evluation_price_max * 0.7);
                } else {// 没有评估价
                    // Without an evaluation price, the same 70% is taken of the listing price.
                    long buyPrice = (long) (carInfo.origin.price * 0.7);
                }

            }
        } else {
            holder.mUserFlagLl.setVisibility(View.GONE);
        }

        // Only the first image is loaded; a null or empty list clears the image.
        if (carInfo.origin.images != null && carInfo.origin.images.size() > 0) {
            GlideUtil.showCarImage(context, carInfo.origin.images.get(0), holder.mCarImgIv);
        } else {
            // Clearing is needed because a recycled row would otherwise keep showing the previous
            // listing's image.
            holder.mCarImgIv.setImageDrawable(null);
        }

        holder.mRegisterTimeTv.setText(StringUtils.formatDate_Year(carInfo.origin.regist_date));
        // Uses model_name when present. Otherwise it joins brand and series with a space, treating
        // empty parts as "": brand "X" with no series gives "X ", and both empty gives " ".
        String brandname = TextUtils.isEmpty(carInfo.origin.model_name) ? ((TextUtils.isEmpty(carInfo.origin.brand_name) ? "" : carInfo.origin.brand_name) + " " + (TextUtils.isEmpty(carInfo.origin.series_name) ? "" : carInfo.origin.series_name)) : carInfo.origin.model_name;
        holder.mBrandnameTv.setText(brandname);

        if (!TextUtils.isEmpty(carInfo.origin.miles + "")) {
            holder.mMilesTv.setText(StringUtils.mi2gl(carInfo.origin.miles) + "万公里 | ");
        }

        // An empty city shows 全国 without the " | " separator that a named city gets.
        if (TextUtils.isEmpty(carInfo.origin.city_name)) {
            holder.mCityTv.setText("全国");
        } else {
            holder.mCityTv.setText(carInfo.origin.city_name + " | ");
        }

        // The wholesale layout needs both a nonzero batch_price and dispatchable equal to 1.
        // Otherwise the plain price branch runs.
        if (carInfo.origin.batch_price != 0 && carInfo.origin.dispatchable == 1) {// 可批发显示批发价 原价删底纹
            // Dealer-identified users and the owner's own listings see yuan2wy. Others see
            // getBatchPriceFormat.
            if (CommonUtil.isChehangIdentify() || isSelf) {
                holder.mBatchPriceTv.setText("批发:" + StringUtils.yuan2wy(carInfo.origin.batch_price) + "万");
                holder.mBatchPriceTv.setVisibility(View.VISIBLE);
            } else {
                holder.mBatchPriceTv.setText("批发:" + StringUtils.getBatchPriceFormat(carInfo.origin.batch_price) + "万");
                holder.mBatchPriceTv.setVisibility(View.VISIBLE);
            }
            holder.mOriginPriceTv.setText(StringUtils.yuan2wy(carInfo.origin.price) + "万");
            holder.mOriginPriceTv.setVisibility(View.VISIBLE);
            // setFlags replaces the paint's flags rather than adding to them, leaving exactly
            // strike-through plus anti-aliasing.
            holder.mOriginPriceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        } else {// 不可批发显示 价格
            // The batch price view carries the plain price here, and the original price view is
            // hidden, so only one price line shows.
            holder.mBatchPriceTv.setText(StringUtils.yuan2wy(carInfo.origin.price) + "万");
            holder.mBatchPriceTv.setVisibility(View.VISIBLE);
            holder.mOriginPriceTv.setVisibility(View.GONE);
        }

        // 更新时间右下角显示
        holder.mTvCommonTime.setText(carInfo.origin.updated_at);

        // ---- 处理底部操作栏
        handleBottom(holder, carInfo);

        // Each branch above sets the visibility of every view it toggles, so a recycled row
        // carries no state from the previous item.
        return convertView;
    }

    // 不显示操作按钮时隐藏底部操作栏
    public void handleBottom(ViewHolder holder, Origins data) {
        // showOperation is fixed at construction, so every row takes the same branch and a
        // recycled row never needs the bar made visible again.
        if (!showOperation) {
            holder.bottomView.setVisibility(View.GONE);
        }
    }

    // 视图holder
    static class ViewHolder {
        /**
         * Keeps the row view the holder was built from.
         */
        View itemView;

        @Bind(R.id.car_source_list_item_header)
        View mHeaderView;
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

        ViewHolder(View view) {
            itemView = view;
            ButterKnife.bind(this, view);
        }
    }
}
