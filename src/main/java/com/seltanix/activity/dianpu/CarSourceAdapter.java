/*
 * Adapts a list of Origins items to car rows in a RecyclerView. onCreateViewHolder inflates a row
 * and routes its clicks to the listener. onBindViewHolder fills that row from the item at a
 * position and stores the item as the row's tag, so the click listener can recover it. The adapter
 * keeps the list it was given rather than a copy. The owning fragment adds items to that list and
 * then calls notifyDataSetChanged, and getItemCount reads its size on demand. isSelf and
 * showOperation are fixed at construction and apply to every row.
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

/**
 * 车源列表适配器
 */
public class CarSourceAdapter extends RecyclerView.Adapter<CarSourceAdapter.ViewHolder> {
    private static final String TAG = CarSourceAdapter.class.getSimpleName();

    private Context context;
    private List<Origins> mListData;
    private boolean isSelf;
    private boolean showOperation = false;

    private RecyclerItemClickListener itemClickListener;

    /**
     * listData is stored by reference, and its raw type is treated as a List of Origins. Items
     * that are not Origins fail in onBindViewHolder and are caught there.
     */
    public CarSourceAdapter(Context context, List listData, boolean isSelf, boolean showOperation, RecyclerItemClickListener itemClickListener) {
        this.context = context;
        this.mListData = listData;
        this.isSelf = isSelf;
        this.showOperation = showOperation;
        this.itemClickListener = itemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.car_source_list_item, viewGroup, false);
        // Every row view gets its own click handler that forwards the whole row view, not a
        // position. itemClickListener must be non-null, or a click throws.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClickListener.onItemClick(v);
            }
        });
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        try {
            Origins origins = mListData.get(i);
            // The tag is how a clicked row gets back to its data. It is reset on every bind, so a
            // recycled row always carries the item it currently shows.
            viewHolder.itemView.setTag(origins);

            // Rows in one's own list never show the poster header. Other users' lists show it only
            // when user data is present.
            if (isSelf) {
                viewHolder.mHeaderView.setVisibility(View.GONE);
            } else {
                // When user is null, the header is hidden.
                if (origins.user != null) {
                    viewHolder.mHeaderView.setVisibility(View.VISIBLE);
                    // 设置用户头像
                    GlideUtil.showHeadImg(context, origins.user.head_pic, viewHolder.mUserHeadpicIv);
                    // TextUtils.isEmpty treats both null and "" as empty. An unnamed user
                    // therefore falls back to the phone number.
                    viewHolder.mUserNameTv.setText(TextUtils.isEmpty(origins.user.name) ? origins.user.tel : origins.user.name);
                } else {
                    viewHolder.mHeaderView.setVisibility(View.GONE);
                }
            }

            // Recycled rows may have had these labels visible. Hiding them on every bind keeps a
            // row from showing an earlier item's flags.
            viewHolder.mShimingTv.setVisibility(View.GONE);
            viewHolder.mDanbaoTv.setVisibility(View.GONE);
            viewHolder.mChehangTv.setVisibility(View.GONE);

            if (isSelf) {

                if (origins.origin.root_origin_id != null) {
                    viewHolder.mUserFlagLl.setVisibility(View.GONE);
                } else {
                    viewHolder.mUserFlagLl.setVisibility(View.GONE);

                    long inframePrice = 0;
                    if (origins.origin.evluation_price_max > 0) {
                        inframePrice = (long) (origins.origin.evluation_price_max * 0.7);
                    } else {
                        inframePrice = (long) (origins.origin.price * 0.7);
                    }
                }
            } else {
                viewHolder.mUserFlagLl.setVisibility(View.GONE);
            }

            // Only the first image is shown. With no images, the image view is cleared.
            if (origins.origin.images != null && origins.origin.images.size() > 0) {
                GlideUtil.showCarImage(context, origins.origin.images.get(0), viewHolder.mCarImgIv);
            } else {
                viewHolder.mCarImgIv.setImageDrawable(null);
            }

            viewHolder.mRegisterTimeTv.setText(StringUtils.formatDate_Year(origins.origin.regist_date));

            // model_name wins when it is non-empty. Otherwise brand and series are joined with a
            // space, and a missing part becomes "". For example, brand "X" with no series gives "X
            // ".
            String brandName = TextUtils.isEmpty(origins.origin.model_name) ?
                    (TextUtils.isEmpty(origins.origin.brand_name) ? "" : origins.origin.brand_name) + " "
                            + (TextUtils.isEmpty(origins.origin.series_name) ? "" : origins.origin.series_name)
                    : origins.origin.model_name;

            viewHolder.mBrandnameTv.setText(brandName);

            if (!TextUtils.isEmpty(origins.origin.miles + "")) {
                viewHolder.mMilesTv.setText(StringUtils.mi2gl(origins.origin.miles) + "万公里 | ");
            }

            // An empty city shows "全国" with no trailing separator. A named city gets " | "
            // appended to separate it from the next field.
            if (TextUtils.isEmpty(origins.origin.city_name)) {
                viewHolder.mCityTv.setText("全国");
            } else {
                viewHolder.mCityTv.setText(origins.origin.city_name + " | ");
            }

            // The retail price is shown alone when there is no batch price (0) or dispatchable is
            // anything but 1. For example, batch_price 5 with dispatchable 0 still shows only the
            // retail price.
            if (origins.origin.batch_price == 0 || origins.origin.dispatchable != 1) {
                viewHolder.mBatchPriceTv.setText(StringUtils.yuan2wy(origins.origin.price) + "万");
                viewHolder.mBatchPriceTv.setVisibility(View.VISIBLE);
                viewHolder.mOriginPriceTv.setVisibility(View.GONE);
            } else {
                // Viewers for whom CommonUtil.isChehangIdentify is true, and the list owner, get
                // the plain yuan2wy value. Everyone else gets the batch price through
                // getBatchPriceFormat.
                if (CommonUtil.isChehangIdentify() || isSelf) {
                    viewHolder.mBatchPriceTv.setText("批发:" + StringUtils.yuan2wy(origins.origin.batch_price) + "万");
                    viewHolder.mBatchPriceTv.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.mBatchPriceTv.setText("批发:" + StringUtils.getBatchPriceFormat(origins.origin.batch_price) + "万");
                    viewHolder.mBatchPriceTv.setVisibility(View.VISIBLE);
                }

                viewHolder.mOriginPriceTv.setText(StringUtils.yuan2wy(origins.origin.price) + "万");
                viewHolder.mOriginPriceTv.setVisibility(View.VISIBLE);
                // setFlags replaces all paint flags, so anti-alias must be passed along with
                // strike-through to keep it. The flag stays on the view, but this view is only
                // made visible in this branch.
                viewHolder.mOriginPriceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            }

            viewHolder.mTvCommonTime.setText(origins.origin.updated_at);

            handleBottom(viewHolder, origins);

        } catch (Exception e) {
            LogUtil.e(TAG, e.getMessage());
        }
    }

    /*
    * 处理底部的显示
     */
    public void handleBottom(final ViewHolder holder, Origins data) {
        // 控制底部的显示隐藏
        if (!showOperation) {
            // Only hiding is done here. With showOperation true the bottom keeps its layout
            // visibility, and because the flag is fixed per adapter, recycled rows never need to
            // be shown again.
            holder.bottomView.setVisibility(View.GONE);
        }
    }


    @Override
    public int getItemCount() {
        // A null list is reported as empty instead of throwing.
        return mListData == null ? 0 : mListData.size();
    }


    static class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * This field hides RecyclerView.ViewHolder's own itemView. The constructor sets it to the
         * same row view, so both refer to one object.
         */
        View itemView;
        // 用户的信息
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

        // 更新时间
        @Bind(R.id.tv_common_time)
        TextView mTvCommonTime;

        @Bind(R.id.car_source_list_item_bottom)
        View bottomView;

        ViewHolder(View v) {
            super(v);
            itemView = v;
            // This must come after super, since it fills every @Bind field through the generated
            // binder. Binding in the constructor makes the fields ready before onBindViewHolder
            // ever sees the holder.
            ButterKnife.bind(this, v);
        }
    }

}
