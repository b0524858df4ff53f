/*
 * Turns a list of PosRecord entries into list rows, each showing the record's date string, its
 * amount as "￥ " plus the amount divided by 100.0, and a success or failure label. getCount and
 * getItem read straight from the held list. setData only swaps that reference and does not itself
 * trigger a redraw.
 */
package com.seltanix.activity.wallet.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.seltanix.R;
import com.seltanix.common.entity.PosRecord;

import java.util.List;

public class PosRecordListAdapter extends BaseAdapter {

    private Context mContext;

    private List<PosRecord> recordList = null;

    public PosRecordListAdapter(Context context, List<PosRecord> recordList) {
        this.mContext = context;
        this.recordList = recordList;
    }

    public void setData(List<PosRecord> recordList) {
        this.recordList = recordList;
    }

    @Override
    public int getCount() {
        // The list must be non-null before the widget asks for a count, or this throws a
        // NullPointerException.
        return this.recordList.size();
    }

    @Override
    public Object getItem(int position) {
        return this.recordList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means a fresh row; otherwise the recycled row's tag already holds its
        // ViewHolder, so findViewById runs only once per inflated view.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_pos_record, null);
            holder = new ViewHolder();

            holder.text_trans_info = (TextView) convertView.findViewById(R.id.text_trans_info);
            holder.text_trans_date = (TextView) convertView.findViewById(R.id.text_trans_date);
            holder.text_trans_amount = (TextView) convertView.findViewById(R.id.text_trans_amount);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.text_trans_date.setText(recordList.get(position).created_at_str);
        // For example, 2599 displays as "￥ 25.99" and 100 as "￥ 1.0".
        holder.text_trans_amount.setText("￥ " + (recordList.get(position).amount / 100.0));
        // Only status 1 counts as success; 0 or any other code shows the failure text.
        if (recordList.get(position).status == 1) {
            holder.text_trans_info.setText("收款成功");
        }
        else {
            holder.text_trans_info.setText("收款失败");
        }


        return convertView;
    }

    static class ViewHolder {
        TextView text_trans_info;
        TextView text_trans_date;
        TextView text_trans_amount;
    }

}
