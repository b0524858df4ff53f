/*
 * Feeds a RecyclerView with car-source rows built from a list of WeiDian entries, reading each
 * entry's origin record. onCreateViewHolder inflates the row layout, attaches a click listener
 * that forwards the tapped row view, and wraps it in a ViewHolder whose widgets ButterKnife binds.
 * onBindViewHolder then fills image, title, mileage, city, prices and update time, and calls
 * handleBottom for the operation bar. The list reference is shared state: getItemCount and binding
 * read it, and setData replaces it. isSelf and showOperation are fixed at construction and change
 * how prices and the bottom bar appear.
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
import com.seltanix.common.entity.Origin;
import com.seltanix.common.entity.WeiDian;
import com.seltanix.common.utils.CommonUtil;
import com.seltanix.common.utils.LogUtil;
import com.seltanix.common.utils.StringUtils;
import com.seltanix.view.widget.imagecachev2.GlideUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 品牌车源Adapter
 *
 */
public class BrandCarSourceAdapter extends RecyclerView.Adapter<BrandCarSourceAdapter.ViewHolder>{
    private static final String TAG = BrandCarSourceAdapter.class.getSimpleName();

    private Context context;
    private List<WeiDian> mListData;
    private boolean isSelf;
    private boolean showOperation;
    private RecyclerItemClickListener itemClickListener;

    /**
     * mListData is taken as a raw List and kept by reference, not copied; each element must be a
     * WeiDian, since binding reads its origin field.
     */
    public BrandCarSourceAdapter(Context context, List mListData, boolean isSelf, boolean showOperation, RecyclerItemClickListener itemClickListener) {
        this.context = context;
        this.mListData = mListData;
        this.isSelf = isSelf;
        this.showOperation = showOperation;
        this.itemClickListener = itemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.car_source_list_item, viewGroup, false);
        //注册监听器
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

        // Any exception while binding is logged and the remaining steps are skipped, leaving later
        // widgets with whatever a recycled holder showed before.
        try {
            Origin data = mListData.get(position).origin;
            // Tagging the row with its Origin lets click handlers, which receive only the view,
            // recover the data currently bound to it.
            holder.itemView.setTag(data);
            holder.mHeaderView.setVisibility(View.GONE);

            if (data.images != null && data.images.size() > 0) {
                GlideUtil.showCarImage(context, data.images.get(0), holder.mCarImgIv);
            } else {
                // Clearing the image keeps a recycled holder from showing the previous row's car
                // picture.
                holder.mCarImgIv.setImageDrawable(null);
            }

            // 车辆上牌时间
            holder.mRegisterTimeTv.setText(StringUtils.formatDate_Year(data.regist_date));
            // 车型名称
            String showName;
            // Falls back to brand and series joined by a space. For example, model_name empty,
            // brand_name "A" and series_name null give "A ", and all three empty give a single
            // space.
            if (TextUtils.isEmpty(data.model_name)) {
                String brand = TextUtils.isEmpty(data.brand_name) ? "" : data.brand_name;
                String series = TextUtils.isEmpty(data.series_name) ? "" : data.series_name;
                showName = brand + " " + series;
            } else {
                showName = data.model_name;
            }
            holder.mBrandnameTv.setText(showName);
            // 里程
            if (!TextUtils.isEmpty(data.miles + "")) {
                holder.mMilesTv.setText(StringUtils.mi2gl(data.miles) + "万公里/");
            }
            // 城市
            if (TextUtils.isEmpty(data.city_name)) {
                holder.mCityTv.setText("全国");
            } else {
                holder.mCityTv.setText(data.city_name);
            }
            // 价格
            if (data.batch_price != 0 && data.dispatchable == 1) {
                // 有批发价
                if (CommonUtil.isChehangIdentify() || isSelf) {
                    // This branch runs only when batch_price is nonzero and dispatchable is 1. The
                    // batch price is formatted with yuan2wy when CommonUtil.isChehangIdentify() or
                    // isSelf is true, and with getBatchPriceFormat otherwise.
                    holder.mBatchPriceTv.setText("批发:" + StringUtils.yuan2wy(data.batch_price) + "万");
                    holder.mBatchPriceTv.setVisibility(View.VISIBLE);
                } else {
                    holder.mBatchPriceTv.setText("批发:" + StringUtils.getBatchPriceFormat(data.batch_price) + "万");
                    holder.mBatchPriceTv.setVisibility(View.VISIBLE);
                }
                // In the batch case the regular price moves to mOriginPriceTv and is drawn struck
                // through; setFlags replaces the paint's flags with just strike-through and
                // anti-aliasing.
                holder.mOriginPriceTv.setText(StringUtils.yuan2wy(data.price) + "万");
                holder.mOriginPriceTv.setVisibility(View.VISIBLE);
                // 加横线（原价）
                holder.mOriginPriceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            } else { // 没有展示批发价
                // Without a batch price, for example batch_price 0 or dispatchable 0, the regular
                // price takes the batch-price slot and the second price view is hidden.
                holder.mBatchPriceTv.setText(StringUtils.yuan2wy(data.price) + "万");
                holder.mBatchPriceTv.setVisibility(View.VISIBLE);
                holder.mOriginPriceTv.setVisibility(View.GONE);
            }

            // 更新时间
            holder.mTvCommonTime.setText(data.updated_at);

            // 操作
            handleBottom(holder, data);

        } catch (Exception e) {
            LogUtil.e(TAG, e.getMessage());
        }
    }

    /**
     * Only showOperation is consulted; when it is true nothing is changed here.
     */
    public void handleBottom(ViewHolder holder, Origin data) {
        if (!showOperation) {
            holder.bottomView.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows instead of throwing.
        return mListData == null ? 0 : mListData.size();
    }

    /**
     * 设置数据
     */
    public void setData(ArrayList<WeiDian> brandCarList) {
        // Empties the old list only when it is a different, non-empty object, since clearing the
        // same object would wipe the incoming data; any other holder of the old list sees it
        // emptied. No notify call is made here, so the RecyclerView refreshes only after the
        // caller notifies it.
        if (mListData != null && mListData != brandCarList && mListData.size() > 0) {
            mListData.clear();
        }
        this.mListData = brandCarList;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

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
        /**
         * This field shadows RecyclerView.ViewHolder's itemView and is set to the same view, so
         * holder.itemView in this adapter resolves to it.
         */
        View itemView;

        ViewHolder(View view) {
            super(view);
            itemView = view;
            // Binding in the constructor means each holder looks up its widgets once per inflated
            // view rather than on every bind.
            ButterKnife.bind(this, view);
        }
    }

}
