/*
 * Turns TransactionEntity objects into list rows that show the type, a date formatted by
 * StringUtils.getTimeStr and a signed, coloured amount. New rows are inflated, have their fonts
 * changed through FontsManager on the root layout, and cache their views in a ViewHolder tag for
 * reuse. setDataList only replaces the list reference.
 */
package com.seltanix.activity.wallet.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seltanix.R;
import com.seltanix.common.entity.TransactionEntity;
import com.seltanix.common.utils.FontsManager;
import com.seltanix.common.utils.StringUtils;

import java.util.ArrayList;

public class TransactionAdapter extends BaseAdapter {

    /**
     * Used for inflating rows, applying fonts and reading colour resources.
     */
    Context mContext;

    private ArrayList<TransactionEntity> transactionList = null;

    public TransactionAdapter(Context context, ArrayList<TransactionEntity> transactionList) {
        this.mContext = context;
        this.transactionList = transactionList;
    }

    public void setDataList(ArrayList<TransactionEntity> transactionList) {
        this.transactionList = transactionList;
    }

    @Override
    public int getCount() {
        return this.transactionList.size();
    }

    @Override
    public Object getItem(int position) {
        return this.transactionList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // All rows return id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_transaction_info, null);
            holder = new ViewHolder();
            holder.text_trans_info = (TextView) convertView.findViewById(R.id.text_trans_info);
            holder.text_trans_date = (TextView) convertView.findViewById(R.id.text_trans_date);
            holder.text_trans_amount = (TextView) convertView.findViewById(R.id.text_trans_amount);

            holder.rootLayout = (RelativeLayout) convertView.findViewById(R.id.rootLayout);
            // Fonts are changed only when a row is first inflated; recycled rows keep them, so
            // this is not repeated on every bind.
            FontsManager.changeFonts(holder.rootLayout, mContext);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.text_trans_info.setText(transactionList.get(position).type);
        holder.text_trans_date.setText(StringUtils.getTimeStr(transactionList.get(position).created_atstr));
        // Division by 100.0, so 1050 becomes "10.5" and -300 becomes "-3.0"; a negative sign
        // comes from the number itself.
        String amount = transactionList.get(position).amount / 100.0 + "";
        // Only strictly positive amounts get red text and a "+" prefix; zero and negatives stay
        // unprefixed in green, so 0 shows "0.0" in green.
        if (transactionList.get(position).amount > 0) {
            holder.text_trans_amount.setTextColor(mContext.getResources().getColor(R.color.red));
            amount = "+" + amount;
        } else {
            // Both branches set a colour, so a recycled row never keeps the previous row's colour.
            holder.text_trans_amount.setTextColor(mContext.getResources().getColor(R.color.order_green));
        }
        holder.text_trans_amount.setText(amount);

        return convertView;
    }

    static class ViewHolder {
        RelativeLayout rootLayout;
        TextView text_trans_info;
        TextView text_trans_date;
        TextView text_trans_amount;
    }
}
