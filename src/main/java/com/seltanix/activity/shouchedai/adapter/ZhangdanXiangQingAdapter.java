/*
 * Binds each ZhangdanBean to a recycled row: its type text, its created_atstr passed through
 * StringUtils.getTimeStr, and its amount divided by 100 with a sign and colour.
 */
package com.seltanix.activity.shouchedai.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.seltanix.R;
import com.seltanix.common.bean.ZhangdanBean;
import com.seltanix.common.utils.StringUtils;

import java.util.List;

/**
 * 车贷额度明细: one row per bill entry (type, date, amount in yuan; income red, spending green).
 */
public class ZhangdanXiangQingAdapter extends BaseAdapter {

    private Context context;
    private List<ZhangdanBean> list;

    public ZhangdanXiangQingAdapter(Context context, List<ZhangdanBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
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
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_transaction_info, null);
        }
        ZhangdanBean bean = list.get(position);
        TextView info = (TextView) convertView.findViewById(R.id.text_trans_info);
        TextView date = (TextView) convertView.findViewById(R.id.text_trans_date);
        TextView amountTv = (TextView) convertView.findViewById(R.id.text_trans_amount);
        info.setText(bean.type);
        date.setText(StringUtils.getTimeStr(bean.created_atstr));
        // Dividing by 100.0 gives a double, so 12345 becomes "123.45" and 1000 becomes "10.0"; no
        // fixed number of decimals is applied.
        String amount = bean.amount / 100.0 + "";
        // Only positive amounts get red text and a plus sign. Zero is treated like spending and
        // shown green as "0.0", and negatives already carry their minus sign, so -500 shows
        // "-5.0".
        if (bean.amount > 0) {
            amountTv.setTextColor(context.getResources().getColor(R.color.red));
            amount = "+" + amount;
        } else {
            amountTv.setTextColor(context.getResources().getColor(R.color.order_green));
        }
        amountTv.setText(amount);
        return convertView;
    }
}
