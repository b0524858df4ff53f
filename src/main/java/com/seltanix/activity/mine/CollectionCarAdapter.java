/*
 * Shows a list of MainOrigin car entries in a RecyclerView, one car_source_list_item row per
 * entry. onCreateViewHolder inflates the row, routes its click to the supplied
 * RecyclerItemClickListener and wraps it in a ViewHolder whose fields ButterKnife fills.
 * onBindViewHolder then tags the row with its entry and writes the header, image, cover, name,
 * mileage, city and price views, and finally calls handleBottom. The constructor keeps the
 * caller's list itself, so the owner changes that list and then calls notifyDataSetChanged. isSelf
 * and showOperation are fixed at construction and decide whether the seller header and the bottom
 * bar may show.
 */
package com.seltanix.activity.mine;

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

import com.bumptech.glide.Glide;
import com.seltanix.R;
import com.seltanix.activity.dianpu.RecyclerItemClickListener;
import com.seltanix.activity.dianpu.UserFlagViewMgr;
import com.seltanix.common.entity.MainOrigin;
import com.seltanix.common.utils.CommonUtil;
import com.seltanix.common.utils.LogUtil;
import com.seltanix.common.utils.StringUtils;
import com.seltanix.view.widget.imagecachev2.GlideUtil;

import java.util.List;

public class CollectionCarAdapter extends RecyclerView.Adapter<CollectionCarAdapter.ViewHolder> {

    private static final String TAG = CollectionCarAdapter.class.getSimpleName();

    private Context context;
    private List<MainOrigin> mListData;
    private boolean isSelf;     //是否自己发布的车列表
    private boolean showOperation;  //是否展示bottom的操作
    private RecyclerItemClickListener itemClickListener;

    /**
     * data is a raw List that onBindViewHolder reads back as MainOrigin, so it must only hold
     * MainOrigin objects. A null list makes getItemCount return 0.
     */
    public CollectionCarAdapter(Context context, List data, boolean isSelf, boolean showOperation, RecyclerItemClickListener itemClickListener) {

        this.context = context;
        this.mListData = data;
        this.isSelf = isSelf;
        this.showOperation = showOperation;
        this.itemClickListener = itemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.car_source_list_item, viewGroup, false);

        // The listener receives the row view itself and finds the entry through the tag set in
        // onBindViewHolder. itemClickListener must be non-null by the time a row is clicked.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClickListener.onItemClick(v);
            }
        });
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        try {
            MainOrigin carInfo = mListData.get(position);

            // The tag is how the click handler finds the clicked car. It is reset on every bind
            // because a recycled row shows a new position.
            holder.itemView.setTag(carInfo);

            if (isSelf) { // 是我的车，则不显示头布局
                holder.mHeaderView.setVisibility(View.GONE);
            } else {
                // With no user, the header is hidden.
                if (carInfo.user != null) {
                    holder.mHeaderView.setVisibility(View.VISIBLE);
                    GlideUtil.showHeadImg(context, carInfo.user.head_pic, holder.mUserHeadpicIv);
                    // Shows the user's name, or the tel value when the name is null or empty.
                    holder.mUserNameTv.setText(TextUtils.isEmpty(carInfo.user.name) ? carInfo.user.tel : carInfo.user.name);

                    // The UserFlagViewMgr is built with mUserFlagLl and this user and is not
                    // stored.
                    new UserFlagViewMgr(holder.mUserFlagLl, carInfo.user);
                } else {
                    holder.mHeaderView.setVisibility(View.GONE);
                }
            }

            //车辆图片显示
            if (carInfo.origin.images != null && carInfo.origin.images.size() > 0) {
                // Only the first image is shown. With no images, the ImageView is cleared.
                GlideUtil.showCarImage(context, carInfo.origin.images.get(0), holder.mCarImgIv);
            } else {
                // Clearing matters for recycled rows: without it, a row whose car has no images
                // would keep the picture of the car it showed before.
                Glide.clear(holder.mCarImgIv);
            }

            //是否已售标识
            if (carInfo.origin.status == 2) {
                // Only status 2 shows the cover image; any other value hides it, so a recycled row
                // never keeps the cover from an earlier car.
                holder.mCarImgCoverYishouIv.setVisibility(View.VISIBLE);
            } else {
                holder.mCarImgCoverYishouIv.setVisibility(View.GONE);
            }

            //首次上牌时间
            holder.mRegisterTimeTv.setText(StringUtils.formatDate_Year(carInfo.origin.regist_date));

            // updated_at is shown as received, with no formatting.
            holder.mTvCommonTime.setText(carInfo.origin.updated_at);

            //品牌+型号名称
            String showName = "";
            // Without a model name, the text is brand and series joined by a space, and a missing
            // part is left empty. Brand "A" and series "B" give "A B"; both missing give a single
            // space.
            if (TextUtils.isEmpty(carInfo.origin.model_name)) {
                showName += (TextUtils.isEmpty(carInfo.origin.brand_name) ? "" : carInfo.origin.brand_name) + " ";
                showName += TextUtils.isEmpty(carInfo.origin.series_name) ? "" : carInfo.origin.series_name;
            } else {
                // 有车型名称, 直接显示车型名称
                showName = carInfo.origin.model_name;
            }
            holder.mBrandnameTv.setText(showName);

            //公里
            if (!TextUtils.isEmpty(carInfo.origin.miles + "")) {
                // The text is StringUtils.mi2gl of the miles, followed by the unit 万公里/.
                holder.mMilesTv.setText(StringUtils.mi2gl(carInfo.origin.miles) + "万公里/");
            }

            //城市
            if (TextUtils.isEmpty(carInfo.origin.city_name)) {
                // A null or empty city_name shows 全国 instead.
                holder.mCityTv.setText("全国");
            } else {
                holder.mCityTv.setText(carInfo.origin.city_name);
            }

            //价格
            if (carInfo.origin.batch_price != 0 && carInfo.origin.dispatchable == 1) {
                // 批发价
                if (CommonUtil.isChehangIdentify()) {   //车行认证用户
                    // This branch needs both a non-zero batch_price and dispatchable equal to 1.
                    // When CommonUtil.isChehangIdentify is true the batch price goes through
                    // yuan2wy, otherwise through getBatchPriceFormat, and both end in 万.
                    holder.mBatchPriceTv.setText("批发:" + StringUtils.yuan2wy(carInfo.origin.batch_price) + "万");
                } else {    //可分销 展示批发价
                    holder.mBatchPriceTv.setText("批发:" + StringUtils.getBatchPriceFormat(carInfo.origin.batch_price) + "万");
                }

                holder.mBatchPriceTv.setVisibility(View.VISIBLE);

                // 显示原价
                holder.mOriginPriceTv.setText(StringUtils.yuan2wy(carInfo.origin.price) + "万");
                // In this branch the original price is shown next to the batch price, struck
                // through.
                holder.mOriginPriceTv.setVisibility(View.VISIBLE);
                // 设置中划线
                holder.mOriginPriceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

            } else {
                // 不显示批发价,只显示原价
                holder.mBatchPriceTv.setText(StringUtils.yuan2wy(carInfo.origin.price) + "万");
                // Here mBatchPriceTv carries the plain price and mOriginPriceTv is hidden, so only
                // one price shows.
                holder.mBatchPriceTv.setVisibility(View.VISIBLE);
                holder.mOriginPriceTv.setVisibility(View.GONE);
            }

            //处理底部操作栏显示
            handleBottom(holder, carInfo);

        } catch (Exception e) {
            // Any exception while binding, such as a null origin, is logged and stops the rest of
            // this row's updates. The row may then keep values from its earlier bind.
            LogUtil.e(TAG, e.getMessage());
        }
    }


    /**
     * Hides the bottom bar when showOperation is false. When it is true, the bar is left as the
     * layout inflated it.
     */
    public void handleBottom(ViewHolder holder, MainOrigin data) {
        if (!showOperation) {
            holder.bottomView.setVisibility(View.GONE);
        }
    }


    @Override
    public int getItemCount() {
        return mListData == null ? 0 : mListData.size();
    }


    static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * This field hides RecyclerView.ViewHolder's own itemView. super(view) and the constructor
         * set both to the same view, so either reference gives the row root.
         */
        View itemView;
        //头布局
        @Bind(R.id.car_source_list_item_header)
        View mHeaderView;
        @Bind(R.id.user_headpic_iv)
        ImageView mUserHeadpicIv;
        @Bind(R.id.user_name_tv)
        TextView mUserNameTv;
        //包含车图+车信息 两大框
        @Bind(R.id.car_img_iv)
        ImageView mCarImgIv;
        @Bind(R.id.car_img_cover_yishou_iv)
        ImageView mCarImgCoverYishouIv;
        @Bind(R.id.car_bg_rl)
        RelativeLayout mCarBgRl;
        //车信息区域
        @Bind(R.id.car_info_rl)
        RelativeLayout mCarInfoRl;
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
        @Bind(R.id.user_flag_ll)
        LinearLayout mUserFlagLl;

        //底部操作栏
        @Bind(R.id.car_source_list_item_bottom)
        View bottomView;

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
        @Bind(R.id.tv_common_time)
        TextView mTvCommonTime;


        ViewHolder(View view) {
            super(view);
            itemView = view;
            // Fills every @Bind field from view before the holder goes back to onCreateViewHolder,
            // so onBindViewHolder can read them.
            ButterKnife.bind(this, view);
        }
    }

}
