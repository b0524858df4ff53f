/*
 * Shows follow-up records as a timeline, or a single placeholder row when there are none.
 * getCount, getItemViewType and getView all check whether mFollowUps is null or empty, so an empty
 * list yields one row of the no-data type. For real records, each row shows the type description,
 * content and formatted time, and hides its date header when it falls on the same day as the row
 * above. Each row's edit icon opens FollowUpActivity in edit mode.
 */
package com.seltanix.activity.customer.callogadapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seltanix.R;
import com.seltanix.activity.customer.FollowUpActivity;
import com.seltanix.activity.customer.FollowUpType;
import com.seltanix.common.entity.FollowUp;
import com.seltanix.common.utils.StringUtils;

import java.util.List;

public class FollowUpAdapter extends BaseAdapter {

    /**
     * These are the two view types, and getViewTypeCount returns 2 to match, so a recycled row is
     * only handed back for the same layout.
     */
    private static final int TYPE_HAVEDATE = 0;
    private static final int TYPE_HAVENODATE = 1;
    private List<FollowUp> mFollowUps;
    private LayoutInflater inflater;

    private Context context;

    public FollowUpAdapter(List<FollowUp> follow_ups, Context context) {
        this.mFollowUps = follow_ups;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Replaces the data without notifying, so the list shows it only after notifyDataSetChanged is
     * called.
     */
    public void setFollowUp(List<FollowUp> follow_ups) {
        this.mFollowUps = follow_ups;
    }

    @Override
    public int getCount() {
        // Null and empty both count as one row, the placeholder; for example, an empty list gives
        // 1 and five records give 5.
        if (mFollowUps == null || (mFollowUps != null && mFollowUps.size() == 0)) {
            return 1;
        } else {
            return mFollowUps.size();
        }
    }

    @Override
    public Object getItem(int position) {
        // Returns null for the placeholder row, since no record backs it.
        return mFollowUps != null && (mFollowUps != null && mFollowUps.size() != 0) ? mFollowUps.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids do not identify records here.
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        if (mFollowUps == null
                || (mFollowUps != null && mFollowUps.size() == 0)) {
            return TYPE_HAVENODATE;
        } else {
            return TYPE_HAVEDATE;
        }
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // The type is worked out before the recycling check so a new row inflates the matching
        // layout; a recycled convertView of that type already carries a holder with the right
        // fields.
        int type = getItemViewType(position);
        if (convertView == null) {

            holder = new ViewHolder();

            switch (type) {
                case TYPE_HAVEDATE:
                    convertView = inflater.inflate(R.layout.fragment_two_item, null);
                    holder.content = (TextView) convertView.findViewById(R.id.tv_follow_custom);
                    holder.tv_day_time = (TextView) convertView.findViewById(R.id.tv_day_time);
                    holder.tv_clock_time = (TextView) convertView.findViewById(R.id.tv_clock_time);
                    holder.textContent = (TextView) convertView.findViewById(R.id.tv_content);
                    holder.img_follow_edit = (ImageView) convertView.findViewById(R.id.img_follow_edit);
                    holder.above_line = convertView.findViewById(R.id.above_line);
                    holder.blow_grad_line = convertView.findViewById(R.id.blow_grad_line);
                    holder.rly_head = (RelativeLayout) convertView.findViewById(R.id.rly_head);
                    holder.iv_followup_time = (ImageView) convertView.findViewById(R.id.iv_followup_time);
                    break;

                case TYPE_HAVENODATE:
                    convertView = LayoutInflater.from(context).inflate(R.layout.activity_calendar_nodata, null);
                    holder.tv_texthint = (TextView) convertView.findViewById(R.id.tv_texthint);
                    holder.tv_textcontent = (TextView) convertView.findViewById(R.id.tv_textcontent);
                    break;
            }

            convertView.setTag(holder);

        } else {

            holder = (ViewHolder) convertView.getTag();
        }

        if (mFollowUps != null && mFollowUps.size() > 0) {
            String content = FollowUpType.intToSingleStatus(mFollowUps.get(position).type).getDesc();
            holder.content.setText(content);


            holder.textContent.setText(mFollowUps.get(position).content);

            //是否有日程 (0-没有 1-有)

            if (mFollowUps.get(position).hasCalendar == 1) {
                holder.iv_followup_time.setVisibility(View.VISIBLE);
            } else {
                holder.iv_followup_time.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(mFollowUps.get(position).time)) {
                // time is parsed as a long, so a non-numeric string throws NumberFormatException;
                // the same value feeds both the day text and the minute text.
                long time = Long.parseLong(mFollowUps.get(position).time);
                String dayTime = StringUtils.DateFormatChinaYear(time);
                String colokTime = StringUtils.DateFormatMin(time);

                holder.tv_day_time.setText(dayTime);
                holder.tv_clock_time.setText(colokTime);

                // Example: rows 0 and 1 fall on the same day. Row 0 shows its header and hides the
                // top line. Row 1 shows the top line and hides its header, because its day text
                // equals the previous row's. A previous row with an empty time gives null, which
                // never matches, so the header shows.
                if (position != 0) {
                    holder.above_line.setVisibility(View.VISIBLE);
                    String preTimeValue = mFollowUps.get(position - 1).time;
                    String preTimeStr = TextUtils.isEmpty(preTimeValue) ? null
                            : StringUtils.DateFormatChinaYear(Long.parseLong(preTimeValue));

                    if (dayTime.equals(preTimeStr)) {
                        holder.rly_head.setVisibility(View.GONE);

                    } else {
                        holder.rly_head.setVisibility(View.VISIBLE);
                    }

                } else {
                    holder.above_line.setVisibility(View.GONE);
                    holder.rly_head.setVisibility(View.VISIBLE);
                }

                // The last row hides the line below it, closing the timeline.
                if (position == mFollowUps.size() - 1) {
                    holder.blow_grad_line.setVisibility(View.GONE);
                } else {
                    holder.blow_grad_line.setVisibility(View.VISIBLE);
                }
            }

            // A new listener is set on every bind, replacing the one from the row's previous use;
            // it reads the record at the captured position when clicked.
            holder.img_follow_edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent();
                    intent.setClass(context, FollowUpActivity.class);
                    // single_id is sent as a String while id is sent as it is, and the isEdit
                    // extra carries the text isEdit.
                    intent.putExtra("single_id", String.valueOf(mFollowUps.get(position).single_id));
                    intent.putExtra("id", mFollowUps.get(position).id);
                    intent.putExtra("content", mFollowUps.get(position).content);
                    intent.putExtra("isEdit", "isEdit");
                    context.startActivity(intent);

                }
            });
        } else {
            // Placeholder row: only these two fields are set in this holder, so the record branch
            // above cannot run for it.
            holder.tv_texthint.setText("没有记录,放松一下");
            holder.tv_textcontent.setText("或点击上面按钮添加记录");
        }
        return convertView;
    }

    private static class ViewHolder {
        TextView tv_day_time;
        TextView tv_clock_time;
        TextView content;
        TextView tv_texthint;
        TextView tv_textcontent;
        TextView textContent;
        View above_line;
        View blow_grad_line;
        ImageView img_follow_edit;
        ImageView iv_followup_time;
        RelativeLayout rly_head;
    }

}
