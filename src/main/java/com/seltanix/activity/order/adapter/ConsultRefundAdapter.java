/*
 * Renders a refund negotiation as a list of message rows, each drawn in one of three styles:
 * buyer, seller (white background, blue bubble, white text) or system (orange bubble, white text).
 * getView chooses the style from the message's isBuyer flag and show_type, and for the second row
 * also from the first row's isBuyer. Each style method sets colours first, then picks which texts
 * and which timestamp to show from show_type and status. Rows that match no style are not
 * restyled, so a recycled view keeps its earlier look.
 */
package com.seltanix.activity.order.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seltanix.R;
import com.seltanix.common.entity.RefundUserMessage;

import java.util.List;

public class ConsultRefundAdapter extends BaseAdapter {
    private List<RefundUserMessage> mRefundUserMessage;
    private Context mContext;

    public ConsultRefundAdapter(List<RefundUserMessage> mRefundUserMessage, Context mContext) {
        this.mRefundUserMessage = mRefundUserMessage;
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        return mRefundUserMessage.size();
    }

    @Override
    public Object getItem(int position) {
        return mRefundUserMessage.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // The holder is created only with a new row, but its view fields are looked up again
            // below on every call.
            convertView = View.inflate(mContext, R.layout.acitivity_refund_listeitem, null);
            viewHolder = new ViewHolder();
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.rly_line = (RelativeLayout) convertView.findViewById(R.id.rly_line);

        viewHolder.tv_success = (TextView) convertView.findViewById(R.id.tv_success);
        viewHolder.tv_success_money = (TextView) convertView.findViewById(R.id.tv_success_money);
        viewHolder.tv_time_success = (TextView) convertView.findViewById(R.id.tv_time_success);

        viewHolder.rly_success = (RelativeLayout) convertView.findViewById(R.id.rly_success);

        RefundUserMessage message = mRefundUserMessage.get(position);
        // isBuyer 1 takes the buyer style and isBuyer 0 the seller style. A row at position 1
        // whose isBuyer is not set and whose show_type is not 4 takes the style opposite to row 0;
        // for example, if row 0 has isBuyer 1, such a row 1 is drawn in the seller style.
        if ((message.isBuyer != null && message.isBuyer == 1)) {
            setBuyApply(viewHolder, message);
        } else if (position == 1 && mRefundUserMessage.size() >= 2 && message.show_type != 4 && mRefundUserMessage.get(0).isBuyer != null && mRefundUserMessage.get(0).isBuyer == 1) {
            setSellerApply(viewHolder, message);
        }

        // This check runs even when the block above already styled the row; for a row whose
        // isBuyer is 1, the else branch here can only reapply the buyer style, so the result does
        // not change.
        if ((message.isBuyer != null && message.isBuyer == 0)) {
            setSellerApply(viewHolder, message);
        } else if (position == 1 && mRefundUserMessage.size() >= 2 && message.show_type != 4 && mRefundUserMessage.get(0).isBuyer != null && mRefundUserMessage.get(0).isBuyer == 0) {
            setBuyApply(viewHolder, message);
        }

        // System rows are those with no isBuyer and show_type 4. A row with no isBuyer that is
        // neither a system row nor row 1 styled from row 0 runs no style method and keeps a
        // recycled view's previous content.
        if (message.isBuyer == null && message.show_type == 4) {
            setSystemApply(viewHolder, message);
        }
        return convertView;
    }

    class ViewHolder {
        public RelativeLayout rly_line;
        public TextView tv_success;
        public TextView tv_success_money;
        public TextView tv_time_success;
        public RelativeLayout rly_success;
    }

    /**
     * Buyer style: lined background, white bubble, dark text. show_type 1 and 2 show the created
     * time. show_type 3 shows the refund time for status 2 or the agree time for status 3. Any
     * other type shows the agree time, puts message into the money view and clears tv_success.
     */
    public void setBuyApply(ViewHolder viewHolder, RefundUserMessage message) {
        viewHolder.rly_line.setBackgroundColor(mContext.getResources().getColor(R.color.xieshang_line));
        viewHolder.rly_success.setBackgroundResource(R.drawable.xieshang_white);
        viewHolder.tv_success.setTextColor(mContext.getResources().getColor(R.color.aboutme_color));
        viewHolder.tv_success_money.setTextColor(mContext.getResources().getColor(R.color.shengyiquan));
        viewHolder.tv_time_success.setTextColor(mContext.getResources().getColor(R.color.shengyiquan));

        if (message.show_type == 1 || message.show_type == 2) {
            viewHolder.tv_success.setText(message.message1);
            // Null or empty timestamps become an empty string, so the view is cleared rather than
            // keeping a recycled row's time.
            viewHolder.tv_time_success.setText(TextUtils.isEmpty(message.created_at_str) ? "" : message.created_at_str);

            String name;
            if (message.user != null) {
                name = message.user.name;
            }
            if (message.type == 3) {

            }
            viewHolder.tv_success_money.setText(message.message2);
        } else if (message.show_type == 3) {

            // With show_type 3 the time depends on status: 2 shows the refund time, 3 the agree
            // time, and any other or null status leaves the time view unchanged.
            if (message.status != null && message.status == 2) {
                viewHolder.tv_time_success.setText(TextUtils.isEmpty(message.refund_at_str) ? "" : message.refund_at_str);
            } else if (message.status != null && message.status == 3) {
                viewHolder.tv_time_success.setText(TextUtils.isEmpty(message.agree_at_str) ? "" : message.agree_at_str);
            }

            viewHolder.tv_success.setText(message.message1);

            viewHolder.tv_success_money.setText(message.message2);
        } else {

            viewHolder.tv_time_success.setText(TextUtils.isEmpty(message.agree_at_str) ? "" : message.agree_at_str);

            viewHolder.tv_success_money.setText(message.message);
            viewHolder.tv_success.setText("");

        }
    }

    /**
     * Seller style: white row background, blue bubble and white text; the texts and timestamp are
     * picked by show_type and status exactly as in setBuyApply, so the two methods share the same
     * selection logic.
     */
    public void setSellerApply(ViewHolder viewHolder, RefundUserMessage message) {
        viewHolder.rly_line.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        viewHolder.rly_success.setBackgroundResource(R.drawable.xieshang_blue);
        viewHolder.tv_success.setTextColor(mContext.getResources().getColor(R.color.white));
        viewHolder.tv_success_money.setTextColor(mContext.getResources().getColor(R.color.white));
        viewHolder.tv_time_success.setTextColor(mContext.getResources().getColor(R.color.white));
        if (message.show_type == 1 || message.show_type == 2) {

            viewHolder.tv_success.setText(message.message1);
            viewHolder.tv_time_success.setText(TextUtils.isEmpty(message.created_at_str) ? "" : message.created_at_str);

            String name;
            if (message.user != null) {
                name = message.user.name;
            }
            if (message.type == 3) {

            }
            viewHolder.tv_success_money.setText(message.message2);
        } else if (message.show_type == 3) {
            if (message.status != null && message.status == 2) {
                viewHolder.tv_time_success.setText(TextUtils.isEmpty(message.refund_at_str) ? "" : message.refund_at_str);
            } else if (message.status != null && message.status == 3) {
                viewHolder.tv_time_success.setText(TextUtils.isEmpty(message.agree_at_str) ? "" : message.agree_at_str);
            }
            viewHolder.tv_success.setText(message.message1);

            viewHolder.tv_success_money.setText(message.message2);

        } else {

            viewHolder.tv_time_success.setText(TextUtils.isEmpty(message.agree_at_str) ? "" : message.agree_at_str);

            viewHolder.tv_success_money.setText(message.message);
            viewHolder.tv_success.setText("");

        }
    }

    /**
     * System style: white row background, orange bubble and white text, always showing message1
     * and message2.
     */
    public void setSystemApply(ViewHolder viewHolder, RefundUserMessage message) {
        viewHolder.rly_line.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        viewHolder.rly_success.setBackgroundResource(R.drawable.xieshang_orange);
        viewHolder.tv_success.setTextColor(mContext.getResources().getColor(R.color.white));
        viewHolder.tv_success_money.setTextColor(mContext.getResources().getColor(R.color.white));
        viewHolder.tv_time_success.setTextColor(mContext.getResources().getColor(R.color.white));

        viewHolder.tv_success.setText(message.message1);
        viewHolder.tv_success_money.setText(message.message2);


        // The refund time set here for status 2 is replaced right after, since both branches of
        // the show_type check below set the agree time; the time view always ends up with
        // agree_at_str or empty text.
        if (message.status != null && message.status == 2) {
            viewHolder.tv_time_success.setText(TextUtils.isEmpty(message.refund_at_str) ? "" : message.refund_at_str);
        }

        if (message.show_type == 3) {
            viewHolder.tv_time_success.setText(TextUtils.isEmpty(message.agree_at_str) ? "" : message.agree_at_str);
        } else {
            viewHolder.tv_time_success.setText(TextUtils.isEmpty(message.agree_at_str) ? "" : message.agree_at_str);
        }
    }
}
