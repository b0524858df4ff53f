/*
 * Feeds a RecyclerView with demand entries, each an OneQiuGou whose demand fields become labels
 * for model, price range, vehicle age, emission standard, city and time. onCreateViewHolder
 * inflates the row and routes a whole-row click to the item listener. onBindViewHolder fills the
 * labels and, depending on isSelf, shows either the owner's bottom section through handleBottom or
 * a per-viewer status label. handleBottom reads showOperation and sends taps on the match count
 * and manager text to operationInterface. setData swaps the list and rebinds every row.
 */
package com.seltanix.activity.dianpu;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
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
import com.seltanix.common.entity.OneQiuGou;
import com.seltanix.common.utils.CommonUtil;
import com.seltanix.common.utils.StringUtils;
import com.seltanix.network.auth.UserInfo;
import com.seltanix.network.auth.cjj.AuthManager;

import java.util.ArrayList;
import java.util.List;

public class CarJiQiuAdapter2 extends RecyclerView.Adapter<CarJiQiuAdapter2.ViewHolder> {
    /**
     * Replaced by the constructor and by setData; the list object is held, not copied, so changes
     * made to it elsewhere appear on the next rebind.
     */
    private List<OneQiuGou> mListData = new ArrayList<>();
    private Context context;
    /**
     * Selects owner mode in onBindViewHolder, and also gates the unread dot and the status-2 match
     * tap in handleBottom.
     */
    private boolean isSelf;
    /**
     * When false, handleBottom hides the bottom section and attaches no listeners.
     */
    private boolean showOperation;
    private RecyclerItemClickListener itemClickListener;
    private JiQiuOperationInterface operationInterface;
    private static final String TAG = CarJiQiuAdapter2.class.getSimpleName();

    /**
     * The raw List must hold OneQiuGou items, since onBindViewHolder reads each one as that type.
     * It must also be non-null here, because the log line calls size().
     */
    public CarJiQiuAdapter2(Context context, List mListData, boolean isSelf, boolean showOperation
            , RecyclerItemClickListener itemClickListener, JiQiuOperationInterface operationInterface) {
        this.context = context;
        this.mListData = mListData;
        this.isSelf = isSelf;
        this.showOperation = showOperation;
        this.itemClickListener = itemClickListener;
        this.operationInterface = operationInterface;
        Log.e(TAG, "CarJiQiuAdapter2: mListData= ="+mListData.size() );
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The parent is passed for layout params while attachToRoot stays false, because
        // RecyclerView attaches the row itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.car_jiqiu_list_item2, viewGroup, false);
        // The listener is set once per created view, not on every bind, so it only receives the
        // row view; the item is recovered from the tag that onBindViewHolder sets.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClickListener.onItemClick(v);
            }
        });
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int i) {

        final OneQiuGou data = mListData.get(i);

        holder.itemView.setTag(data);
        // Brand and series are joined with a space, and an empty part becomes "". Brand X alone
        // gives "X ", series Y alone gives " Y", and with both empty a fixed fallback label is
        // shown.
        if (TextUtils.isEmpty(data.demand.brand_name) && TextUtils.isEmpty(data.demand.series_name)) {
            holder.mItemJiqiuBrand.setText("不限车型");
        } else {
            holder.mItemJiqiuBrand.setText(
                    (TextUtils.isEmpty(data.demand.brand_name) ? "" : data.demand.brand_name) + " " +
                            (TextUtils.isEmpty(data.demand.series_name) ? "" : data.demand.series_name));
        }
        if (data.user != null) {
            holder.mUserFlagLl.setVisibility(View.VISIBLE);
            // UserFlagViewMgr is constructed only for its effect on the flag container; the
            // instance is not kept.
            new UserFlagViewMgr(holder.mUserFlagLl, data.user);
        } else {
            holder.mUserFlagLl.setVisibility(View.GONE);
        }
        holder.mItemJiqiuTime.setText(data.demand.updated_at);
        holder.mItemJiqiuCity.setText(TextUtils.isEmpty(data.demand.city_name) ? "全国" : data.demand.city_name);

        // Each bound is converted only when present, and it must parse as a long, since
        // Long.valueOf throws NumberFormatException on other text.
        String priceMin = "";
        String priceMax = "";
        if (!TextUtils.isEmpty(data.demand.price_min)) {
            priceMin = priceMin + StringUtils.yuan2wy(Long.valueOf(data.demand.price_min));
        }
        if (!TextUtils.isEmpty(data.demand.price_max)) {
            priceMax = priceMax + StringUtils.yuan2wy(Long.valueOf(data.demand.price_max));
        }

        // The four branches cover every empty/non-empty pair, so the price text is set on each
        // bind. With only price_max present the converted max gets the "以下" suffix; with both
        // present the text reads min-max.
        if (TextUtils.isEmpty(priceMin) && !TextUtils.isEmpty(priceMax)) {
            holder.mItemJiqiuPrice.setText(priceMax + "万以下");
        } else if (!TextUtils.isEmpty(priceMin) && !TextUtils.isEmpty(priceMax)) {
            holder.mItemJiqiuPrice.setText(priceMin + "-" + priceMax + "万元");
        } else if (!TextUtils.isEmpty(priceMin) && TextUtils.isEmpty(priceMax)) {
            holder.mItemJiqiuPrice.setText(priceMin + "万以上");
        } else if (TextUtils.isEmpty(priceMin) && TextUtils.isEmpty(priceMax)) {
            holder.mItemJiqiuPrice.setText("不限");
        }

        // The same four-way split applies to age, whose values are used unconverted. age_min "3"
        // with no age_max gives "3年以上", and "1" with "5" gives "1年-5年".
        if (TextUtils.isEmpty(data.demand.age_min) && !TextUtils.isEmpty(data.demand.age_max)) {
            holder.mItemJiqiuAge.setText(data.demand.age_max + "年内");
        } else if (!TextUtils.isEmpty(data.demand.age_min) && TextUtils.isEmpty(data.demand.age_max)) {
            holder.mItemJiqiuAge.setText(data.demand.age_min + "年以上");
        } else if (!TextUtils.isEmpty(data.demand.age_min) && !TextUtils.isEmpty(data.demand.age_max)) {
            holder.mItemJiqiuAge.setText(data.demand.age_min + "年-" + data.demand.age_max + "年");
        } else if (TextUtils.isEmpty(data.demand.age_min) && TextUtils.isEmpty(data.demand.age_max)) {
            holder.mItemJiqiuAge.setText("不限车龄");
        }

        if (!TextUtils.isEmpty(data.demand.emission_arr)) {
            // Emission text longer than two characters is cut to its first two plus an ellipsis,
            // so "abcd" becomes "ab...".
            if (data.demand.emission_arr.length() > 2) {
                holder.mItemJiqiuGuobiao.setText(data.demand.emission_arr.substring(0, 2) + "...");
            } else {
                holder.mItemJiqiuGuobiao.setText(data.demand.emission_arr);
            }

        } else {
            holder.mItemJiqiuGuobiao.setText("不限国标");// 国标不限时显示"不限国标"
        }

        // In owner mode the time and status label are hidden, the bottom section is shown, and the
        // corner image marks status 2 and status 3 with different drawables.
        if (isSelf) {
            holder.bottomMineView.setVisibility(View.VISIBLE);
            holder.mItemJiqiuTime.setVisibility(View.GONE);
            if (data.demand.status == 2) {
                holder.mItemJiqiuShixiaoIv.setVisibility(View.VISIBLE);
                holder.mItemJiqiuShixiaoIv.setImageResource(R.drawable.finished_qiugou);
            } else if (data.demand.status == 3) {
                holder.mItemJiqiuShixiaoIv.setVisibility(View.VISIBLE);
                holder.mItemJiqiuShixiaoIv.setImageResource(R.drawable.qiugou_date_out);
            } else {
                holder.mItemJiqiuShixiaoIv.setVisibility(View.GONE);
            }
            holder.mItemJiqiuStatus.setVisibility(View.GONE);
            handleBottom(holder, data);
        } else {
            // Viewer mode compares the logged-in user's tel with the row owner's; a row with no
            // user counts as someone else's.
            UserInfo user = AuthManager.instance.getUserInfo();
            if (data.user == null || !user.tel.equals(data.user.tel)) {
                holder.bottomMineView.setVisibility(View.GONE);
                holder.mItemJiqiuStatus.setVisibility(View.VISIBLE);
                holder.mItemJiqiuShixiaoIv.setVisibility(View.GONE);

                // prove_type 3, a chehang identification or identify_lever 2 each give the same
                // free-view label. Otherwise prove_type 1 and prove_type 0 each pick their own
                // text and color, and any other value leaves the label text as it was.
                if (data.demand.prove_type == 3 || CommonUtil.isChehangIdentify() || user.identify_lever == 2) {
                    holder.mItemJiqiuStatus.setText("您已车行认证\n免费查看");
                    holder.mItemJiqiuStatus.setTextColor(context.getResources().getColor(R.color.new_tab_horver));
                } else {
                    Log.e(TAG, "onBindViewHolder: toString() = "+data.demand.toString() );
                    Log.e(TAG, "onBindViewHolder: brand_name = "+data.demand.brand_name );
                    if (data.demand.prove_type == 1) {
                        holder.mItemJiqiuStatus.setText("已购买");
                        holder.mItemJiqiuStatus.setTextColor(Color.parseColor("#31db80"));
                    } else if(data.demand.prove_type ==0) {
                        holder.mItemJiqiuStatus.setText("¥ 1 元");
                        holder.mItemJiqiuStatus.setTextColor(Color.parseColor("#dfb670"));
                    }
                }


            } else {
                // A row owned by the viewer hides only the status label here.
                holder.mItemJiqiuStatus.setVisibility(View.GONE);
            }
        }
    }

    /**
     * onBindViewHolder calls this only in owner mode. The listeners are set again on each bind and
     * capture that bind's data.
     */
    public void handleBottom(ViewHolder holder, final OneQiuGou data) {
        if (!showOperation) {
            holder.bottomMineView.setVisibility(View.GONE);
        } else {
            // The unread dot needs an unread count above zero, a status other than 2 or 3, and
            // isSelf; showing it also makes the match container visible.
            if (data.demand.unreads > 0 && //已完成或已失效的求购不显示未读红点
                    !(data.demand.status == 2 || data.demand.status == 3) && isSelf) {
                holder.mItemJiqiuMatchRl.setVisibility(View.VISIBLE);
                holder.mItemJiqiuMatchUnreadIv.setVisibility(View.VISIBLE);
            } else {
                holder.mItemJiqiuMatchUnreadIv.setVisibility(View.GONE);
            }

            if (data.demand.matches > 0) {
                holder.mItemJiqiuMatchRl.setVisibility(View.VISIBLE);
                holder.mItemJiqiuMatchCountTv.setVisibility(View.VISIBLE);
                holder.mItemJiqiuMatchCountTv.setText(data.demand.matches + "个新匹配");
                // The tap calls seeMatch only when the row is neither status 3 nor, for the owner,
                // status 2; in the two empty branches the tap does nothing.
                holder.mItemJiqiuMatchCountTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isSelf && data.demand.status == 2) {//已完成或已失效的求购不查看匹配
                        } else if (data.demand.status == 3) {
                        } else {
                            operationInterface.seeMatch(data);
                        }
                    }
                });
            } else {
                holder.mItemJiqiuMatchCountTv.setVisibility(View.GONE);
            }
            // Within showOperation, the manager text forwards the bound item whatever its status.
            holder.mItemJiqiuMineManagerTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    operationInterface.showManagerLayout(data);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list, which setData(null) can leave, counts as empty.
        return (mListData == null) ? 0 : mListData.size();
    }

    /**
     * Replaces the list reference and rebinds every row, with no per-item change information.
     */
    public void setData(List<OneQiuGou> dataList) {
        mListData = dataList;
        notifyDataSetChanged();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * Holds the same view as the inherited itemView and is assigned in the constructor.
         */
        View itemView;

        @Bind(R.id.item_jiqiu_status_iv)
        ImageView mItemJiqiuShixiaoIv;
        @Bind(R.id.item_jiqiu_brand)
        TextView mItemJiqiuBrand;
        @Bind(R.id.user_flag_ll)
        LinearLayout mUserFlagLl;
        @Bind(R.id.item_jiqiu_price)
        TextView mItemJiqiuPrice;
        @Bind(R.id.item_jiqiu_age)
        TextView mItemJiqiuAge;
        @Bind(R.id.item_jiqiu_guobiao)
        TextView mItemJiqiuGuobiao;
        @Bind(R.id.item_jiqiu_city)
        TextView mItemJiqiuCity;
        @Bind(R.id.item_jiqiu_time)
        TextView mItemJiqiuTime;
        @Bind(R.id.item_jiqiu_status)
        TextView mItemJiqiuStatus;
        @Bind(R.id.item_jiqiu_match_count_tv)
        TextView mItemJiqiuMatchCountTv;
        @Bind(R.id.item_jiqiu_match_unread_iv)
        ImageView mItemJiqiuMatchUnreadIv;
        @Bind(R.id.item_jiqiu_match_rl)
        RelativeLayout mItemJiqiuMatchRl;
        @Bind(R.id.item_jiqiu_mine_manager_tv)
        TextView mItemJiqiuMineManagerTv;
        @Bind(R.id.car_jiqiu_list_item_bottom_mine)
        View bottomMineView;

        ViewHolder(View view) {
            super(view);
            itemView = view;
            ButterKnife.bind(this, view);
        }
    }

}
