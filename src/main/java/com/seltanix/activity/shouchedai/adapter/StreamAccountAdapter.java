/*
 * Shows TransactionEntity items as list rows with type, name, date and amount. getView inflates a
 * row only when none is recycled and keeps its ViewHolder in the tag. It then writes the entity at
 * the position into the holder's text views and colors the amount by its sign.
 */
package com.seltanix.activity.shouchedai.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.seltanix.R;
import com.seltanix.common.entity.TransactionEntity;
import com.seltanix.common.utils.StringUtils;

import java.util.List;

public class StreamAccountAdapter extends BaseAdapter{

    private Context context;

    private List<TransactionEntity> list;

    public StreamAccountAdapter(Context context,List<TransactionEntity> list) {
        this.context=context;
        this.list=list;
    }

    @Override
    public int getCount() {
        // The list must be non-null, and it is kept as it was passed to the constructor.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView==null){
            convertView=View.inflate(context,R.layout.stream_list_item,null);
            holder =new ViewHolder(convertView);
            convertView.setTag(holder);
        }else {
            holder= (ViewHolder) convertView.getTag();
        }

        TransactionEntity entity = list.get(position);

        // A null entity leaves the row as it was, which for a recycled view means the previous
        // item's text.
        if(entity != null){
            // The first three characters of type are dropped, so "abcxyz" shows as "xyz". A type
            // shorter than three characters throws.
            String type = entity.type.substring(3);
            holder.streamType.setText(type);
            holder.streamName.setText(list.get(position).name);
            holder.streamTime.setText(StringUtils.removeDayAndTime(list.get(position).created_atstr));
            // The sign is removed here and shown only by color. Amount -2550 displays 25.5 in the
            // first color, and 2550 displays 25.5 in the second.
            double amount=Math.abs(list.get(position).amount/100.0);
            holder.streamAmount.setText(amount + "");
            if (list.get(position).amount < 0){
                holder.streamAmount.setTextColor(Color.parseColor("#c52127"));
            }else {
                holder.streamAmount.setTextColor(Color.parseColor("#7FFFD4"));
            }
        }

        return convertView;
    }

    /**
     * This is a non-static inner class, so each holder also refers to its adapter.
     */
    class ViewHolder{
        @Bind(R.id.stream_type)
        TextView streamType;
        @Bind(R.id.stream_name)
        TextView streamName;
        @Bind(R.id.stream_time)
        TextView streamTime;
        @Bind(R.id.stream_amount)
        TextView streamAmount;
        @Bind(R.id.stream_container)
        LinearLayout streamContainer;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

    }
}
