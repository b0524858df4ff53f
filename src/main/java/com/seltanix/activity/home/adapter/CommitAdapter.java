/*
 * Shows the loan records that are not yet finished as list rows, each with customer name, phone,
 * last update time and a coloured status tag. The constructor copies every entry whose status is
 * neither 3 nor 4 into the adapter's own list, once. Adding to or removing from the caller's list
 * later does not change the rows. getCount, getItem and getView all index that filtered copy.
 * getView reuses a recycled row's holder, fills the row from the entity at that position and
 * applies the app fonts to the row.
 */
package com.seltanix.activity.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.seltanix.R;
import com.seltanix.common.entity.LoansEntity;
import com.seltanix.common.utils.FontsManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 未完成记录页面
 */
public class CommitAdapter extends BaseAdapter {
    private List<LoansEntity> mLoansEntitys = new ArrayList<>();
    private Context context;

    public CommitAdapter(List<LoansEntity> mLoansEntitys, Context context) {
        for (int i = 0; i < mLoansEntitys.size(); i++) {

            // Only statuses 3 and 4 are dropped, so an input with statuses [0, 3, 5, 4] keeps two
            // rows, [0, 5].
            if (mLoansEntitys.get(i).status != 3 && mLoansEntitys.get(i).status != 4) {
                this.mLoansEntitys.add(mLoansEntitys.get(i));
            }
        }

        this.context = context;
    }

    @Override
    public int getCount() {
        return mLoansEntitys.size();
    }

    @Override
    public Object getItem(int i) {
        return mLoansEntitys.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        // A new row is inflated with no parent and given a fresh holder as its tag. A recycled row
        // gets its holder back from the tag.
        if (view == null) {
            view = View.inflate(context, R.layout.activity_loans_item, null);
            holder = new ViewHolder();
            view.setTag(holder);
        } else {

            holder = (ViewHolder) view.getTag();

        }

        // The views are looked up again on every call, recycled rows included, before any text is
        // set.
        holder.tvName = (TextView) view.findViewById(R.id.tv_dkname);

        holder.tvTel = (TextView) view.findViewById(R.id.tv_dktel);
        holder.tvTime = (TextView) view.findViewById(R.id.tv_dktime);
        holder.tvbusstatus = (TextView) view.findViewById(R.id.tv_busstatus);

        LoansEntity mLoansEntity = mLoansEntitys.get(i);

        if (mLoansEntity != null) {
            // A null or empty name shows the fixed placeholder text instead.
            holder.tvName.setText(TextUtils.isEmpty(mLoansEntity.customer_name) ? "神秘人物" : mLoansEntity.customer_name);
            holder.tvTel.setText(mLoansEntity.customer_tel);
            holder.tvTime.setText(mLoansEntity.updated_at);
            holder.tvbusstatus.setText(mLoansEntity.status_desc);

            // Status 1 gets the yellow tag, 5 the red tag, and 0 or any other kept status the
            // default tag. The tag is made visible in every branch.
            if (mLoansEntity.status == 1) {
                holder.tvbusstatus.setBackgroundResource(R.drawable.syq_yellowtagview_shape);
                holder.tvbusstatus.setVisibility(View.VISIBLE);
            } else if (mLoansEntity.status == 0) {
                holder.tvbusstatus.setBackgroundResource(R.drawable.syq_tagview_shape);
                holder.tvbusstatus.setVisibility(View.VISIBLE);
            } else if (mLoansEntity.status == 5) {
                holder.tvbusstatus.setBackgroundResource(R.drawable.syq_redtag_shape);
                holder.tvbusstatus.setVisibility(View.VISIBLE);
            } else {
                holder.tvbusstatus.setBackgroundResource(R.drawable.syq_tagview_shape);
                holder.tvbusstatus.setVisibility(View.VISIBLE);
            }

        }
        // Runs after the texts are set and casts the row to ViewGroup, which assumes the inflated
        // layout root is one.
        FontsManager.changeFonts((ViewGroup) view, context);
        return view;
    }

    class ViewHolder {
        public TextView tvName; //借款人姓名
        public TextView tvTel; //借款人电话
        public TextView tvbusstatus;//审批进度状态
        public TextView tvTime;


    }


}
