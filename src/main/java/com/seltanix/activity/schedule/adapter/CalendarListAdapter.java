/*
 * Feeds a ListView with a day's schedules, drawing each as a row with time, content and a
 * completion button, or drawing one placeholder row when the list is null. Rows are grouped by
 * status: a header shows only where the status changes from the row before, so the grouping holds
 * only when the list is ordered by status. Tapping the button on a pending row opens a
 * confirmation dialog and sends the completion request. On a non-null result it reloads the
 * activity's data and cancels that schedule's alarm. The context must be a CalendarViewActivity,
 * since the click handler and the toasts cast it.
 */
package com.seltanix.activity.schedule.adapter;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.seltanix.R;
import com.seltanix.activity.schedule.CalendarViewActivity;
import com.seltanix.broadcast.AlarmReceiver;
import com.seltanix.common.constants.APIURL;
import com.seltanix.common.entity.DayScheduleEntity;
import com.seltanix.common.utils.StringUtils;
import com.seltanix.network.api.APIRequest;
import com.seltanix.network.api.APIRequestListener;
import com.seltanix.network.api.APIResult;
import com.seltanix.view.widget.MyDialog;

import java.util.Date;
import java.util.List;

public class CalendarListAdapter extends BaseAdapter {

    private Context context;
    private List<DayScheduleEntity> mdDayScheduleEntities;
    /**
     * View types: a real schedule row, or the placeholder used when the list is null.
     */
    private static final int TYPE_HAVEDATE = 0;
    private static final int TYPE_HAVENODATE = 1;
    /**
     * One dialog, reused for every confirmation and created with the adapter's context.
     */
    private MyDialog myDialog;

    public CalendarListAdapter(List<DayScheduleEntity> list, Context context) {
        this.context = context;
        this.mdDayScheduleEntities = list;
        myDialog = new MyDialog(context);
    }

    public void setData(List<DayScheduleEntity> mdDayScheduleEntities) {
        this.mdDayScheduleEntities = mdDayScheduleEntities;
    }

    @Override
    public int getCount() {
        // A null list yields one placeholder row; an empty list yields no rows at all.
        return mdDayScheduleEntities == null ? 1 : mdDayScheduleEntities.size();
    }

    @Override
    public Object getItem(int position) {

        // Null stands for the placeholder row.
        return mdDayScheduleEntities == null ? null : mdDayScheduleEntities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position gets the same type, decided only by whether the list is null.
        return mdDayScheduleEntities == null ? TYPE_HAVENODATE : TYPE_HAVEDATE;
    }

    @Override
    public int getViewTypeCount() {
        // Two types let the ListView reuse a placeholder view only for a placeholder and a
        // schedule view only for a schedule.
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            switch (type) {
                case TYPE_HAVEDATE:
                    convertView = LayoutInflater.from(context).inflate(R.layout.activity_calendar_item, null);
                    holder.tv_header = (TextView) convertView.findViewById(R.id.tv_header);
                    holder.tv_schedule_time = (TextView) convertView.findViewById(R.id.tv_schedule_time);
                    holder.tv_schedule_content = (TextView) convertView.findViewById(R.id.tv_schedule_content);
                    holder.iv_makesure_manager = (ImageView) convertView.findViewById(R.id.iv_makesure_manager);
                    break;
                case TYPE_HAVENODATE:
                    convertView = LayoutInflater.from(context).inflate(R.layout.activity_calendar_nodata, null);
                    break;
            }
            if (convertView != null)
                convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The placeholder's holder has no views, so rows are bound only when the list is
        // non-empty.
        if (mdDayScheduleEntities != null && mdDayScheduleEntities.size() > 0) {
            DayScheduleEntity mDayScheduleEntity = mdDayScheduleEntities.get(position);
            if (mDayScheduleEntity != null) {
                setData(holder, mDayScheduleEntity, position);
            }
        }
        return convertView;
    }

    //设置当前条目的数据，数据的分组问题
    public void setData(ViewHolder hodler, final DayScheduleEntity mDayScheduleEntity, int position) {

        // Status 0 means pending: the header shows the day from DateFormatDay, or 今天 when it
        // equals today's. Any other status means done: grey text and a disabled button, which also
        // keeps a click listener left on a recycled row from firing.
        if (mDayScheduleEntity.status == 0) {
            String date = StringUtils.DateFormatDay(mDayScheduleEntity.time);
            if (!date.equals(StringUtils.DateFormatDay(new Date().getTime()))) {
                hodler.tv_header.setText(date);
            } else {
                hodler.tv_header.setText("今天");
            }
            hodler.tv_schedule_content.setTextColor(context.getResources().getColor(R.color.heise));
            hodler.iv_makesure_manager.setBackgroundResource(R.drawable.check_schedule_undone);
            setSuccessClick(hodler, mDayScheduleEntity);
            hodler.iv_makesure_manager.setEnabled(true);
        } else {
            hodler.tv_header.setText("已完成");
            hodler.tv_schedule_content.setTextColor(context.getResources().getColor(R.color.darker_gray));
            hodler.iv_makesure_manager.setBackgroundResource(R.drawable.check_schedule_done);
            hodler.iv_makesure_manager.setEnabled(false);
        }
        hodler.tv_schedule_time.setText(StringUtils.DateFormatMinute(mDayScheduleEntity.time));
        hodler.tv_schedule_content.setText(mDayScheduleEntity.content);
        // The header shows on the first row and wherever the status differs from the previous row.
        // Example: statuses 0,0,1,1 show headers on rows 0 and 2 only, so a second pending row on
        // another day shows no date.
        if (position != 0) {
            if (mdDayScheduleEntities.get(position).status != mdDayScheduleEntities.get(position - 1).status) {
                hodler.tv_header.setVisibility(View.VISIBLE);
            } else {
                hodler.tv_header.setVisibility(View.GONE);
            }
        } else {
            hodler.tv_header.setVisibility(View.VISIBLE);
        }
    }

    class ViewHolder {
        public TextView tv_header;
        public TextView tv_schedule_time;
        public TextView tv_schedule_content;
        public ImageView iv_makesure_manager;
    }

    //点击标记完成之后放弃通知。
    //把标记完成提取出到每一个完成按钮上进行点击。
    public void setSuccessClick(ViewHolder hodler, final DayScheduleEntity mDayScheduleEntity) {
        hodler.iv_makesure_manager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Throws ClassCastException unless the adapter was built with a
                // CalendarViewActivity.
                final CalendarViewActivity act = (CalendarViewActivity) context;
                 myDialog.show();
                myDialog.setMessage("是否完成该日程?");
                myDialog.showTwoBtn();
                myDialog.OnSure(new MyDialog.DialogSureListener() {
                    @Override
                    public void OnSureClick(View v) {
                        // The request URL is SUCCESSCALENDAR with the schedule id appended.
                        APIRequest.get(APIURL.SUCCESSCALENDAR + mDayScheduleEntity.id, new APIRequestListener(act) {
                            @Override
                            public void onSuccess(APIResult result) {
                                showBaseToast("标记成功");
                                if (result != null) {
                                    // Runs only when result is non-null; a null result still shows
                                    // the success toast but neither reloads nor cancels the alarm.
                                    act.loadData(null);

                                    //点击完成之后放弃通知。
                                    Intent intent = new Intent(act, AlarmReceiver.class);
                                    // The schedule id is the request code; cancel matches an alarm
                                    // only if it was set with the same code and an equal
                                    // AlarmReceiver intent.
                                    PendingIntent pi = PendingIntent.getBroadcast(act, mDayScheduleEntity.id, intent, 0);
                                    AlarmManager am = (AlarmManager) act.getSystemService(Context.ALARM_SERVICE);
                                    am.cancel(pi);

                                    notifyDataSetChanged();
                                }
                            }

                            @Override
                            public void onGetDataFailed(String msg, int code) {

                                showBaseToast(msg);
                            }
                        });
                        // Dismisses as soon as the request is sent, without waiting for its
                        // answer.
                        myDialog.dismiss();
                    }
                });

            }
        });
    }


    public void showBaseToast(final String message) {

        // Posting to the UI thread lets this be called from whatever thread the API callback runs
        // on.
        final CalendarViewActivity act = (CalendarViewActivity) context;
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(act, message, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
