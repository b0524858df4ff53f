/*
 * Shows one calendar schedule entry passed in through the "dayschedule" extra, and lets the user
 * delete it, mark it complete or open it in the editor. The base activity drives setup through
 * loadViewLayout, findViewById, processLogic and setListener, and setUI fills the views from an
 * entity, again whenever the editor returns. Delete and mark-complete each confirm through the
 * shared dialog and call the server with the entity id appended to the URL; on success each
 * cancels the alarm keyed by that id. Result code 1024 tells the caller that its data changed:
 * delete sets it at once, and the other paths set it on leaving when isRefresh is true.
 */
package com.seltanix.activity.schedule;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seltanix.R;
import com.seltanix.activity.base.BaseActivity;
import com.seltanix.broadcast.AlarmReceiver;
import com.seltanix.common.constants.APIURL;
import com.seltanix.common.entity.DayScheduleEntity;
import com.seltanix.common.utils.StringUtils;
import com.seltanix.network.api.APIRequest;
import com.seltanix.network.api.APIRequestListener;
import com.seltanix.network.api.APIResult;
import com.seltanix.view.widget.MyDialog;

/**
 * 日程详细内容activity
 */
public class ScheduleDetailActivity extends BaseActivity {

    // 描述
    private TextView tv_content;

    // 日程时间
    private TextView tv_detail_time;

    // 提醒设置
    private TextView tv_remind_set;

    // 提醒时间
    private TextView tv_hint_time;

    // 备注暂无
    private TextView tv_remark;

    /**
     * One confirmation dialog serves both delete and mark-complete, and each click attaches a new
     * sure listener before the user confirms.
     */
    private MyDialog myDialog;

    private ImageView iv_flag_makesure;

    private ImageView iv_delete_schedule;

    private LinearLayout lly_delete;

    private LinearLayout lly_flag;

    /**
     * The editor and both server calls read this entity, and onActivityResult updates its fields
     * in place rather than replacing it.
     */
    private DayScheduleEntity mdDayScheduleEntity;

    private TextView tv_flag;

    /**
     * Set to true after a successful completion or edit, so that leaving the screen reports result
     * 1024; deletion reports that result directly instead.
     */
    private boolean isRefresh = false;

    @Override
    protected void findViewById() {
        lly_flag = (LinearLayout) findViewById(R.id.lly_flag);
        lly_delete = (LinearLayout) findViewById(R.id.lly_delete);
        tv_flag = (TextView) findViewById(R.id.tv_flag);
        tv_content = (TextView) findViewById(R.id.tv_content);
        tv_detail_time = (TextView) findViewById(R.id.tv_detail_time);
        tv_remind_set = (TextView) findViewById(R.id.tv_remind_set);
        tv_hint_time = (TextView) findViewById(R.id.tv_hint_time);
        tv_remark = (TextView) findViewById(R.id.tv_remark);

        iv_flag_makesure = (ImageView) findViewById(R.id.iv_flag_makesure);
        iv_delete_schedule = (ImageView) findViewById(R.id.iv_delete_schedule);
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_schedule_detail);
        setTitleBarView(true, "日程详情", "编辑", null);
    }

    @Override
    protected void processLogic() {
        myDialog = new MyDialog(mContext);

        // The key used here is "dayschedule", whereas the editor is sent the entity, and answers,
        // under "mdDayScheduleEntity".
        mdDayScheduleEntity = (DayScheduleEntity) getIntent()
                .getSerializableExtra("dayschedule");
        if (mdDayScheduleEntity != null) {
            setUI(mdDayScheduleEntity);
        }
    }

    @Override
    protected void setListener() {
        setBottomClick();
        titleBarRightBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the editor in edit mode with the current entity. Request code 2 is not
                // checked on return; only result code 1024 is acted on.
                Bundle bundle = new Bundle();
                bundle.putSerializable("mdDayScheduleEntity", mdDayScheduleEntity);
                Intent intent = new Intent(mContext, CreateScheduleActivity.class);
                intent.putExtra("isEdit", true);
                intent.putExtras(bundle);
                startActivityForResult(intent, 2);
            }
        });
    }

    public void setUI(DayScheduleEntity mdDayScheduleEntity) {

        tv_content.setText(mdDayScheduleEntity.content);
        // The same timestamp feeds two formats: the full day form here, and the form without a
        // weekday used for the reminder time below.
        tv_detail_time.setText(StringUtils.DateFormatAllDay(mdDayScheduleEntity.time));

        // An info_min of zero means an on-time reminder. Values above 60 show the one-day text
        // instead of a number, so 1440 gives the one-day label while 30 gives "30"; any other
        // nonzero value, negatives included, is shown as the raw number.
        if (mdDayScheduleEntity.info_min != 0) {
            String s = "";
            if (mdDayScheduleEntity.info_min > 60) {
                s = "一天";
            } else {
                s = mdDayScheduleEntity.info_min + "";
            }
            tv_remind_set.setText("提前" + s + "提醒");
        } else {
            tv_remind_set.setText("准点提醒");
        }


        tv_hint_time.setText(StringUtils.DateFormatNoweek(mdDayScheduleEntity.time));
        tv_remark.setText(TextUtils.isEmpty(mdDayScheduleEntity.remark) ? "暂无备注信息" : mdDayScheduleEntity.remark);

        // A completed entry shows the checked icon, disables the mark button and hides the edit
        // button. The else branch only sets the icon and label, and leaves the enabled state as it
        // was.
        if (mdDayScheduleEntity.status == 1) {   //如果status==1，表示日程已标记完成
            iv_flag_makesure.setImageResource(R.drawable.schedule_flaged);
            tv_flag.setText("已完成");
            iv_flag_makesure.setEnabled(false);
            lly_flag.setEnabled(false);
            titleBarRightBTN.setVisibility(View.GONE);
        } else {
            tv_flag.setText("标记完成");
            iv_flag_makesure.setImageResource(R.drawable.schedule_flag);
        }
    }

    /**
     * Both bottom actions follow the same path. Each shows the dialog, sets the message and
     * two-button mode, then attaches a sure listener. That listener starts the request and
     * dismisses the dialog at once, without waiting for the response.
     */
    public void setBottomClick() {
        lly_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.show();
                myDialog.setMessage("是否删除该日程?");
                myDialog.showTwoBtn();
                myDialog.OnSure(new MyDialog.DialogSureListener() {
                    @Override
                    public void OnSureClick(View v) {
                        APIRequest.get(APIURL.DELETECALENDAR + mdDayScheduleEntity.id,
                                new APIRequestListener(ScheduleDetailActivity.this) {
                                    @Override
                                    public void onSuccess(APIResult result) {
                                        // A null result does nothing here: there is no toast and
                                        // no alarm cancel, and the screen stays open.
                                        if (result != null) {
                                            // 清除该日程所有闹钟
                                            Intent intent = new Intent(ScheduleDetailActivity.this,
                                                    AlarmReceiver.class);
                                            // AlarmManager.cancel matches on the PendingIntent's
                                            // request code and on Intent.filterEquals, ignoring
                                            // extras. It therefore removes only an alarm built
                                            // with this schedule id as request code and aimed at
                                            // AlarmReceiver. With flag 0, getBroadcast creates a
                                            // new PendingIntent when none exists, and cancelling
                                            // that one matches no alarm.
                                            android.app.PendingIntent pi = android.app.PendingIntent
                                                    .getBroadcast(
                                                            ScheduleDetailActivity.this, mdDayScheduleEntity.id, intent,
                                                            0);
                                            AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
                                            am.cancel(pi);
                                            showBaseToast("删除成功");
                                            // Deletion reports 1024 at once, whatever isRefresh
                                            // holds, because the entry is gone and the screen
                                            // closes.
                                            setResult(1024);
                                            finish();
                                        }
                                    }

                                    @Override
                                    public void onGetDataFailed(String msg, int code) {
                                        showBaseToast(msg);
                                    }
                                });
                        myDialog.dismiss();
                    }
                });
            }
        });

        lly_flag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.show();
                myDialog.setMessage("是否完成该日程?");
                myDialog.showTwoBtn();
                myDialog.OnSure(new MyDialog.DialogSureListener() {
                    @Override
                    public void OnSureClick(View v) {
                        APIRequest.get(APIURL.SUCCESSCALENDAR + mdDayScheduleEntity.id,
                                new APIRequestListener(ScheduleDetailActivity.this) {
                                    @Override
                                    public void onSuccess(APIResult result) {
                                        // Success updates the views directly, as setUI's completed
                                        // branch does, rather than re-running setUI. It also sets
                                        // isRefresh, so the caller learns of the change when this
                                        // screen closes.
                                        if (result != null) {
                                            // 清除该日程所有闹钟
                                            Intent intent = new Intent(ScheduleDetailActivity.this,
                                                    AlarmReceiver.class);
                                            android.app.PendingIntent pi = android.app.PendingIntent
                                                    .getBroadcast(
                                                            ScheduleDetailActivity.this, mdDayScheduleEntity.id, intent,
                                                            0);
                                            AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
                                            am.cancel(pi);
                                            showBaseToast("标记成功");
                                            iv_flag_makesure.setEnabled(false);
                                            lly_flag.setEnabled(false);
                                            iv_flag_makesure.setImageResource(R.drawable.schedule_flaged);
                                            tv_flag.setText("已完成");
                                            titleBarRightBTN.setVisibility(View.GONE);
                                            isRefresh = true;
                                        }
                                    }

                                    @Override
                                    public void onGetDataFailed(String msg, int code) {
                                        showBaseToast(msg);
                                    }
                                });
                        myDialog.dismiss();
                    }
                });
            }
        });
    }

    /**
     * Only the title-bar back button is handled here. It reports 1024 when isRefresh is set, then
     * closes.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 返回按钮
            case R.id.titlebar_back:
                if (isRefresh) {
                    setResult(1024);
                }
                finish();
                break;


        }

    }
    /**
     * Uses the same reporting as the title-bar back button; setResult runs before finish so that
     * the caller receives the code.
     */
    @Override
    public void onBackPressed() {
        if (isRefresh) {
            setResult(1024);
        }
        finish();
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1024 from the editor is handled, and the edited entity comes back under
        // "mdDayScheduleEntity".
        if (resultCode == 1024) {
            if (data == null) {
                return;
            }

            DayScheduleEntity daySchedule = (DayScheduleEntity) data.getSerializableExtra("mdDayScheduleEntity");

            if (daySchedule != null) {
                // Fields are copied onto the held entity instead of replacing it, so its id and
                // status stay as first loaded, and later delete, complete and edit calls use them.
                mdDayScheduleEntity.content = daySchedule.content;
                mdDayScheduleEntity.remark = daySchedule.remark;
                mdDayScheduleEntity.info_min = daySchedule.info_min;
                mdDayScheduleEntity.info_type = daySchedule.info_type;
                mdDayScheduleEntity.time = daySchedule.time;
                // setUI reads the returned object, including its status field, which was not
                // copied above.
                setUI(daySchedule);
                isRefresh = true;
            }
        }
    }
}
