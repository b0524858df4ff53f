/*
 * Feeds a RecyclerView with one row per CusloanProductEntity plus one trailing footer row, and
 * fills each product row with figures worked out from the price given at construction.
 * onBindViewHolder calls setShoufu, calcuYueGong and calcuTotalLixi, and the last two reuse
 * calcuShoufu, so all three figures rest on the same price and ratio. setFilterCondition overrides
 * each product's down_payment ratio and deadline_lowest for every row, then forces a full rebind.
 * A tap on a row's apply view is logged to MobclickAgent and handed to the supplied listener, and
 * the view carries the product id as its tag.
 */
package com.seltanix.activity.cusloan.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.seltanix.R;
import com.seltanix.activity.dianpu.RecyclerItemClickListener;
import com.seltanix.activity.home.NavigationHelper;
import com.seltanix.common.entity.CusloanProductEntity;
import com.seltanix.common.utils.StringUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class CusloanProductListAdapter extends RecyclerView.Adapter<CusloanProductListAdapter.ViewHolder> {

    private static final String TAG = CusloanProductListAdapter.class.getSimpleName();

    private final int VIEW_TYPE_NORMAL = 1;

    private final int VIEW_TYPE_FOOTER = 2;

    private Context context;

    private List<CusloanProductEntity> mListData;

    private RecyclerItemClickListener appClickListener;

    private int price;
    /**
     * A negative value means no filter, and calcuShoufu then reads each product's own ratio.
     * setFilterCondition replaces it with the value it is given.
     */
    private float down_payment = -1;
    /**
     * Zero or less means no filter, so calcuYueGong and calcuTotalLixi fall back to each product's
     * deadline_lowest.
     */
    private int deadline_lowest;

    public CusloanProductListAdapter(Context context, List<CusloanProductEntity> mListData, RecyclerItemClickListener itemClickListener, int price) {

        this.context = context;
        this.mListData = mListData;
        this.appClickListener = itemClickListener;
        this.price = price;
    }

    /**
     * Every figure on every row depends on these two values, so notifyDataSetChanged redraws all
     * rows instead of single items.
     */
    public void setFilterCondition(float down_payment, int deadline_lowest) {

        this.down_payment = down_payment;
        this.deadline_lowest = deadline_lowest;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        ViewHolder holder;

        if (viewType == VIEW_TYPE_NORMAL) {

            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cusloan_typelist_list_item, parent, false);
            holder = new ViewHolder(view);

        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cusloan_product_footer_view, parent, false);
            holder = new ViewHolder(view, true);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // The footer sits at position mListData.size(), one past the last product, so this branch
        // never reads the list.
        if (getItemViewType(position) == VIEW_TYPE_FOOTER) {

            TextView kefu_tel_tv = (TextView) holder.footerView.findViewById(R.id.kefu_tel_tv);
            kefu_tel_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NavigationHelper.makecall(context, "010000000000");
                }
            });

        } else {
            final CusloanProductEntity dataItem = mListData.get(position);
            if (dataItem != null) {

                holder.mItemNameTv.setText(dataItem.name);
                holder.mItemDescTv.setText(dataItem.introduction);
                setShoufu(dataItem, holder.mItemShoufuTv);
                calcuYueGong(dataItem, holder.mItemYuegongTv);
                calcuTotalLixi(dataItem, holder.mItemTotalLixiTv);

                if (appClickListener != null) {
                    // The listener receives only the view, so the product id stored here is how it
                    // tells which product was chosen.
                    holder.mItemApplyTv.setTag(dataItem.id);
                    holder.mItemApplyTv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MobclickAgent.onEvent(context, "fenqi_product_apply");
                            appClickListener.onItemClick(v);
                        }
                    });
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // The one extra slot is the footer, so an empty list still shows the footer on its own.
        return mListData.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return (position == mListData.size()) ? VIEW_TYPE_FOOTER : VIEW_TYPE_NORMAL;
    }

    /**
     * Returns price times the down-payment ratio. For example, a price of 100000 with a ratio of
     * 0.3 gives 30000. The down_payment field starts at -1, so each product's own ratio applies
     * until a filter sets it.
     * parseFloat throws NumberFormatException on non-numeric text.
     */
    public float calcuShoufu(CusloanProductEntity item) {
        float f = 0;
        if (down_payment >= 0) {
            f = down_payment;
        } else {
            f = Float.parseFloat(item.down_payment);
        }
        return price * f;
    }

    public void setShoufu(CusloanProductEntity item, TextView shoufuTv) {
        // The float result is truncated to a long before StringUtils.yuan2wy formats it, and the
        // unit character is appended afterwards.
        String shoufuPrice = StringUtils.yuan2wy((long) calcuShoufu(item));
        shoufuTv.setText(shoufuPrice + "万");
    }

    /**
     * The per-month figure is annual_rate divided by 12 times the remaining amount (price minus
     * calcuShoufu), plus the remaining amount spread over i periods. With price 100000, ratio 0.3,
     * annual_rate 0.12 and i 12: 0.01 × 70000 + 70000 / 12 = 700 + 5833.33, which is shown as
     * 6533.
     */
    public void calcuYueGong(CusloanProductEntity item, TextView yueGongTv) {
        int i = 0;
        if (deadline_lowest > 0) {
            i = deadline_lowest;
        } else {
            i = item.deadline_lowest;
        }
        double yuegong = (Float.parseFloat(item.annual_rate) / 12) * (price - calcuShoufu(item)) + ((price - calcuShoufu(item)) / i);
        // The cast truncates toward zero, so the fraction is dropped rather than rounded.
        long yueGongLong = (long) yuegong;
        yueGongTv.setText(yueGongLong + "元");
    }

    /**
     * Multiplies the same per-period rate on the remaining amount by i periods, with no principal
     * part. With the numbers used for calcuYueGong: 0.01 × 70000 × 12 = 8400.
     */
    public void calcuTotalLixi(CusloanProductEntity item, TextView lixiTv) {
        int i = 0;
        if (deadline_lowest > 0) {
            i = deadline_lowest;
        } else {
            i = item.deadline_lowest;
        }
        double totalLixi = (Float.parseFloat(item.annual_rate) / 12) * (price - calcuShoufu(item)) * i;
        long totalLixiLong = (long) totalLixi;
        lixiTv.setText(totalLixiLong + "元");
    }


    /**
     * Product rows use the first constructor, which binds the six TextViews. The footer uses the
     * second, which leaves them null and keeps only footerView.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.item_name_tv)
        TextView mItemNameTv;
        @Bind(R.id.item_desc_tv)
        TextView mItemDescTv;
        @Bind(R.id.item_shoufu_tv)
        TextView mItemShoufuTv;
        @Bind(R.id.item_yuegong_tv)
        TextView mItemYuegongTv;
        @Bind(R.id.item_total_lixi_tv)
        TextView mItemTotalLixiTv;
        @Bind(R.id.item_apply_tv)
        TextView mItemApplyTv;

        private View footerView;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        ViewHolder(View view, boolean footer) {
            super(view);
            footerView = view;
        }
    }

}
