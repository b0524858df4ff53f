/*
 * Feeds a RecyclerView with loan product rows followed by one footer row at the end. getItemCount
 * and getItemViewType place that footer after the last product. onCreateViewHolder inflates a row
 * layout or the footer layout by type. onBindViewHolder either fills a product row and its apply
 * click, or wires the footer's phone text to a dialer. A click on a row's apply button goes to the
 * RecyclerItemClickListener given at construction, with the product id set as the clicked view's
 * tag.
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

public class CusloanIndexListAdapter extends RecyclerView.Adapter<CusloanIndexListAdapter.ViewHolder> {
    private static final String TAG = CusloanIndexListAdapter.class.getSimpleName();

    private List<CusloanProductEntity> mListData;
    private Context context;

    private RecyclerItemClickListener appClickListener;

    // 普通条目与末尾脚布局
    private final int VIEW_TYPE_NORMAL = 1;
    private final int VIEW_TYPE_FOOTER = 2;

    /**
     * listData must not be null, since counting and view types read its size. The adapter keeps
     * the caller's list itself, so changes to that list show up after a notify call.
     */
    public CusloanIndexListAdapter(Context context, List<CusloanProductEntity> listData, RecyclerItemClickListener appClickListener) {
        this.context = context;
        this.mListData = listData;
        this.appClickListener = appClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_NORMAL) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.cusloan_index_list_item, parent, false);
            return new ViewHolder(itemView);
        } else {
            View footerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.cusloan_product_footer_view, parent, false);
            // Footer holders skip view binding, so their product fields stay null and only
            // footerView is set. For that reason onBindViewHolder must not touch the row fields
            // for this type.
            return new ViewHolder(footerView, true);
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        if (viewType == VIEW_TYPE_FOOTER) {
            TextView kefu_tel_tv = (TextView) holder.footerView.findViewById(R.id.kefu_tel_tv);
            kefu_tel_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 打电话
                    NavigationHelper.makecall(context, "010000000000");
                }
            });
        } else {
            // 正常或默认赋值
            final CusloanProductEntity dataItem = mListData.get(position);
            // With no item or no listener the row is left as it was, so a recycled holder keeps
            // showing the previous product's text.
            if (dataItem == null || appClickListener == null) {
                return;
            }

            // The tag is how the click listener learns which product was chosen, since only the
            // view is passed to onItemClick.
            holder.mItemApplyTv.setTag(dataItem.id);
            holder.mNameTv.setText(dataItem.name);
            holder.mIntroductionTv.setText(dataItem.introduction);
            // down_payment is a fraction held as a string. For "0.3", times 100 gives
            // 30.000000000000004, and the int cast truncates it to 30, showing 30%. A null or
            // non-numeric value throws out of the bind.
            holder.mDownPaymentTv.setText((int) (Double.parseDouble(dataItem.down_payment) * 100) + "%");

            // annual_rate is scaled the same way but kept as a double for StringUtils.yuan to
            // format.
            holder.mAnnualRateTv.setText(StringUtils.yuan(Double.parseDouble(dataItem.annual_rate) * 100) + "%");
            holder.mDeadlineTv.setText(dataItem.deadline + "年");
            // Amounts use integer division by 10000. Min 0 and max 200000 give "20万以下", min 50000
            // and max 0 give "5万以上", and 50000 with 150000 gives "5-15万". When both are 0 the text
            // is cleared.
            if (dataItem.amount_total_min == 0L) {
                if (dataItem.amount_total_max != 0L)
                    holder.mAmountTv.setText(dataItem.amount_total_max / 10000 + "万以下");
                else
                    holder.mAmountTv.setText("");
            } else if (dataItem.amount_total_max == 0L) {
                holder.mAmountTv.setText(dataItem.amount_total_min / 10000 + "万以上");
            } else {
                holder.mAmountTv.setText(dataItem.amount_total_min / 10000 + "-" + dataItem.amount_total_max / 10000 + "万");
            }

            holder.mItemApplyTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MobclickAgent.onEvent(context, "fenqi_product_apply");
                    appClickListener.onItemClick(v);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // One more than the list size makes room for the footer; an empty list still shows the
        // footer alone at position 0.
        return mListData.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // 末位增加footView
        return position == mListData.size() ? VIEW_TYPE_FOOTER : VIEW_TYPE_NORMAL;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.name_tv)
        TextView mNameTv;
        @Bind(R.id.introduction_tv)
        TextView mIntroductionTv;
        @Bind(R.id.down_payment_tv)
        TextView mDownPaymentTv;
        @Bind(R.id.deadline_tv)
        TextView mDeadlineTv;
        @Bind(R.id.amount_tv)
        TextView mAmountTv;
        @Bind(R.id.annual_rate_tv)
        TextView mAnnualRateTv;
        @Bind(R.id.item_apply_tv)
        TextView mItemApplyTv;

        private View footerView;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        ViewHolder(View footerView, boolean isFooter) {
            super(footerView);
            // The boolean only selects this overload; its value is never read.
            this.footerView = footerView;
        }
    }
}
