/*
 * Shows completed loan records with their earnings as list rows, each with customer name, amount,
 * expected income and a coloured status tag. The constructor copies into its own list only entries
 * whose status is not 0, 1, 2 or 5. Every later call indexes that filtered copy. getView reuses a
 * recycled row's holder, looks its views up again, fills the texts with fallbacks for missing
 * values and applies the app fonts.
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
 * 进入的完贷收益页面
 */
public class EarningAdapter extends BaseAdapter {
    private List<LoansEntity> mLoansEntitys = new ArrayList<>();
    private Context context;

    public EarningAdapter(List<LoansEntity> mLoansEntitys, Context context) {
        for (int i = 0; i < mLoansEntitys.size(); i++) {

            // For example, statuses [0, 3, 4, 6] keep [3, 4, 6]. A status above 5 passes both this
            // filter and the one in CommitAdapter, so the record is listed by both.
            if (mLoansEntitys.get(i).status != 0 && mLoansEntitys.get(i).status != 1
                    && mLoansEntitys.get(i).status != 2 && mLoansEntitys.get(i).status != 5) {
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
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        // A new row is inflated without a parent and tagged with a new holder. A recycled row
        // reuses the holder from its tag.
        if (view == null) {
            view = View.inflate(context, R.layout.activity_credit_item, null);
            holder = new ViewHolder();
            view.setTag(holder);
        } else {

            holder = (ViewHolder) view.getTag();

        }

        holder.tvName = (TextView) view.findViewById(R.id.tv_name);
        holder.tvMoney = (TextView) view.findViewById(R.id.tv_money);
        holder.tvIncome = (TextView) view.findViewById(R.id.tv_moneyearning);
        holder.tvstatus = (TextView) view.findViewById(R.id.tv_busstatus);

        LoansEntity mLoansEntity = mLoansEntitys.get(i);

        if (mLoansEntity != null) {
            holder.tvName.setText(TextUtils.isEmpty(mLoansEntity.customer_name) ? "神秘人物" : mLoansEntity.customer_name);
            holder.tvstatus.setText(mLoansEntity.status_desc);

            // Statuses 1 and 3 get the yellow tag, 5 the red tag, and 0, 4 or anything else the
            // default tag.
            if (mLoansEntity.status == 1 || mLoansEntity.status == 3) {
                holder.tvstatus.setBackgroundResource(R.drawable.syq_yellowtagview_shape);
            } else if (mLoansEntity.status == 0 || mLoansEntity.status == 4) {
                holder.tvstatus.setBackgroundResource(R.drawable.syq_tagview_shape);
            } else if (mLoansEntity.status == 5) {
                holder.tvstatus.setBackgroundResource(R.drawable.syq_redtag_shape);
            } else {
                holder.tvstatus.setBackgroundResource(R.drawable.syq_tagview_shape);
            }

            // An empty or null amount shows placeholder text. A null benefit shows "0.0",
            // otherwise its value is converted to text by string concatenation.
            holder.tvMoney.setText(TextUtils.isEmpty(mLoansEntity.amount) ? "待定" : mLoansEntity.amount);
            holder.tvIncome.setText(mLoansEntity.benefit == null ? "0.0" : mLoansEntity.benefit + "");


        }
        // Applies fonts to the whole row, so the inflated root must be a ViewGroup.
        FontsManager.changeFonts((ViewGroup) view, context);
        return view;
    }

    class ViewHolder {
        public TextView tvName; //客户姓名
        public TextView tvMoney; //借款/放款金额
        public TextView tvstatus;//进度状态
        public TextView tvIncome; //预计收益


    }


}
