/*
 * Lets the user create or edit one schedule entry: the chosen date lives in mNote, while the
 * fields sent to the server (content, remark, time string, reminder offset and reminder type) live
 * in mCreateScheduleBean. onCreate wires the views, loads any entry passed in the extras, fills
 * defaults for a new entry and attaches listeners, in that order. Dialogs and the date result
 * update the bean and the matching labels. submmit validates the bean, posts it as JSON and, on
 * success, may set a local wake-up alarm before returning a result intent. The isfirst flag stops
 * a second submit while a request is pending.
 */
package com.seltanix.activity.schedule;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.Service;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.seltanix.R;
import com.seltanix.broadcast.AlarmReceiver;
import com.seltanix.common.bean.CreateScheduleBean;
import com.seltanix.common.bean.Note;
import com.seltanix.common.constants.APIURL;
import com.seltanix.common.entity.DayScheduleEntity;
import com.seltanix.common.utils.JsonParser;
import com.seltanix.network.api.APIRequest;
import com.seltanix.network.api.APIRequestListener;
import com.seltanix.network.api.APIResult;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.util.Calendar;
import java.util.Date;

/**
 * 添加，编辑日程
 */
public class CreateScheduleActivity extends FragmentActivity implements View.OnClickListener{

    private TextView titleBarMiddleTV;//标题文字
    private ImageView titleBarBackBTN;//返回按钮
    private TextView  titleBarRightBTN;//右侧的按钮，用于发送数据

    private EditText edt_content;//内容
    private EditText edt_remark;//备注
    private RelativeLayout rly_schedule_start;//开始时间
    private RelativeLayout rly_remind_set;//提醒设置
    private RelativeLayout rly_remind_way;//提醒方式
    private TextView tv_hint_time;//显示时间的地方
    private TextView tv_hint_set;//提醒设置
    private TextView tv_clook;//提醒方式

    /**
     * The label and value arrays are index-matched: label i in each dialog stores value i.
     * Reminder offsets are in minutes, so 1440 is one day. Type codes 1 and 2 are mapped back to a
     * label by setEditUI through index code-1.
     */
    private String []  createTimeStr = {"准点提醒", "15分钟前", "30分钟前", "一小时前", "一天前"};
    private int [] createTime = {0, 15, 30, 60, 1440};
    private String []  createTypeStr = {"铃声提醒", "短信提醒"};
    private int [] createType = {1, 2};
    private int ONE_MINTUR  = 60;

    //上传所需
    private CreateScheduleBean mCreateScheduleBean;
    /**
     * Holds the chosen Date and formats it both for the label (dateFormat) and for the server
     * (dateFormatServer).
     */
    private Note mNote;
    /**
     * Received through the intent extras. After a successful save it is overwritten from the bean
     * and returned to the caller.
     */
    private DayScheduleEntity mdDayScheduleEntity;//编辑时所要的参数
    private boolean isEdit = false;//第一次进入判断是编辑还是新建

    /**
     * Cleared when a submit starts. It is set back to true on every validation failure and on
     * request failure, so the user can retry; success finishes the activity instead.
     */
    private boolean isfirst = true;//是否可以提交

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView, or the framework rejects
        // it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        initWindow();
        setContentView(R.layout.activity_schedule_create);

        // The order matters: views must be bound before loadViewLayout, because setEditUI writes
        // into them, and processLogic relies on the isEdit flag that loadViewLayout reads.
        findViewById();
        loadViewLayout();
        processLogic();
        setListener();


    }
    @TargetApi(19)
    private void initWindow() {
        // Translucent system bars exist only from API 19. The tint manager then paints the
        // status-bar area with the app color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintColor(getResources().getColor(R.color.home_red));
            tintManager.setStatusBarTintEnabled(true);
        }
    }

    /**
     * This is a no-argument overload that binds every view field through the framework's
     * findViewById(int).
     */
    protected void findViewById(){
        titleBarMiddleTV = (TextView) findViewById(R.id.titlebar_mid);
        titleBarBackBTN = (ImageView) findViewById(R.id.titlebar_back);
        titleBarRightBTN = (TextView) findViewById(R.id.titlebar_right);

        edt_content = (EditText) findViewById(R.id.edt_content);
        edt_remark = (EditText) findViewById(R.id.edt_remark);
        rly_schedule_start = (RelativeLayout) findViewById(R.id.rly_schedule_start);
        rly_remind_set = (RelativeLayout) findViewById(R.id.rly_remind_set);
        rly_remind_way = (RelativeLayout) findViewById(R.id.rly_remind_way);
        tv_hint_time = (TextView) findViewById(R.id.tv_hint_time);
        tv_hint_set = (TextView) findViewById(R.id.tv_hint_set);
        tv_clook = (TextView) findViewById(R.id.tv_clook);
    }

    protected void loadViewLayout(){
        // mNote and the bean are created first because setEditUI fills both of them.
        mNote = new Note();
        mCreateScheduleBean = new CreateScheduleBean();
        isEdit = getIntent().getBooleanExtra("isEdit", false);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mdDayScheduleEntity = (DayScheduleEntity) bundle.getSerializable("mdDayScheduleEntity");
            // Edit values are loaded whenever an entity is present, even if the isEdit extra is
            // false. The title texts below depend only on isEdit.
            if(mdDayScheduleEntity != null){
                setEditUI(mdDayScheduleEntity);
            }
        }
        titleBarRightBTN.setVisibility(View.VISIBLE);
        if(!isEdit){
            titleBarMiddleTV.setText("新建日程");
            titleBarRightBTN.setText("添加");
        }else{
            titleBarMiddleTV.setText("编辑日程");
            titleBarRightBTN.setText("完成");
        }

    }

    protected void processLogic(){
        // Defaults apply only to new entries. The time is now plus 30 minutes (14:00 becomes
        // 14:30) and the reminder is on time (offset 0). The reminder type is not set here, so the
        // user must pick it before submitting.
        if(!isEdit){//不是编辑界面

            Calendar calend = Calendar.getInstance();
            calend.setTimeInMillis(calend.getTimeInMillis() + 30 * 60 * 1000); //延长30分钟
            Date date = calend.getTime();
            //默认当前时间 延长半个小时
            mNote.setDate(date);
            mCreateScheduleBean.setTime_str(mNote.dateFormatServer(date));
            updateDate();
            //默认准点提醒
            mCreateScheduleBean.setInfo_min(createTime[0]);
            tv_hint_set.setText(createTimeStr[0]);

            //客户Id
            Integer follow_id = getIntent().getIntExtra("id", -1);
            if(follow_id != -1){
                mCreateScheduleBean.setFollow_id(follow_id+"");
            }
        }

    }

    protected void setListener(){
        titleBarBackBTN.setOnClickListener(this);
        titleBarRightBTN.setOnClickListener(this);

        rly_schedule_start.setOnClickListener(this);//开始时间
        rly_remind_set.setOnClickListener(this);
        rly_remind_way.setOnClickListener(this);

    }


    //页面控件相应的事件
    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.titlebar_back:
                finish();
                break;
            case R.id.titlebar_right:
                // Without this guard, a second tap during a pending request would post the same
                // schedule again.
                if(isfirst){
                submmit();
                }
                break;
            case R.id.rly_schedule_start:
                FragmentManager fm = getSupportFragmentManager();
                // The picker always opens on today's date, not on the date already chosen.
                DatePickerFragment.newInstance(new Date(), this).show(fm, DIALOG_DATE);
                break;
            case R.id.rly_remind_set:
                createTimeDialog();//提醒时间设置
                break;
            case R.id.rly_remind_way:
                createWayDialog();//提醒方式设置
                break;
        }
    }

    private static final String DIALOG_DATE = "date";
    private static final int REQUEST_DATE = 0;



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Cancelled or failed results leave the current date unchanged.
        if (resultCode != Activity.RESULT_OK) return;

        if (requestCode == REQUEST_DATE) {
            Date date = (Date)data.getSerializableExtra("com.example.powernote.date");
            // The first date chosen is accepted even if it is in the past. Later choices earlier
            // than now are rejected with a toast, and the previous date stays. The label is
            // refreshed in both cases.
            if(mNote.getDate()==null){
                mNote.setDate(date);
                mCreateScheduleBean.setTime_str(mNote.dateFormatServer(date));
            } else{
                Date now_date = new Date(System.currentTimeMillis());
                if(now_date.after(date)){
                    Toast.makeText(this, "选择时间有误！", Toast.LENGTH_SHORT).show();
                }else{
                    mCreateScheduleBean.setTime_str(mNote.dateFormatServer(date));
                    mNote.setDate(date);
                }
            }
            updateDate();
        }
    }

    private void updateDate() {
        tv_hint_time.setText(mNote.dateFormat(mNote.getDate()));
    }



    public void submmit() {//提交日程内容
        isfirst= false;
        String schedulContent   = edt_content.getText().toString();//内容
        String schedulRemark = edt_remark.getText().toString();//备注

        mCreateScheduleBean.setContent(schedulContent);

        // The remark is copied when the field has text, or when an edited entry already had a
        // remark. So clearing the field on an edit sends an empty string rather than keeping the
        // old remark.
        if(!TextUtils.isEmpty(schedulRemark) || mCreateScheduleBean.getRemark() != null){
            mCreateScheduleBean.setRemark(schedulRemark);
        }

        // The checks run in a fixed order: content, time, offset, then type. Only the first
        // failing check shows its toast.
        if(TextUtils.isEmpty(mCreateScheduleBean.getContent())) {
            showToast("请输入日程内容");
            isfirst = true;
        }else if(TextUtils.isEmpty(mCreateScheduleBean.getTime_str())) {
            isfirst = true;
            showToast("请选择时间");
        }else if(mCreateScheduleBean.getInfo_min() == null ) {
            isfirst = true;
            showToast("请设置提醒时间");
        }else if(mCreateScheduleBean.getInfo_type() == 0){
            isfirst = true;
            showToast("请设置提醒方式");
        }else{

            // setTime is the event's epoch milliseconds, and beforeTime is the offset in
            // milliseconds. Example: event at 15:00, now 14:00, offset 30 gives jiangeTime =
            // 3,600,000 − 1,800,000 = 1,800,000 ms, so the reminder falls at 14:30. A negative
            // value means that moment has already passed.
            final long setTime = mNote.getDate().getTime();
            final long beforeTime = mCreateScheduleBean.getInfo_min()*60*1000;
            final long jiangeTime = setTime - System.currentTimeMillis() - beforeTime;

            if(jiangeTime < 0){//提醒时间不能早于当前时间
                showToast("提醒的时间不能早于当前时间");
                isfirst = true;
            }else{
                String data = JsonParser.object2Json(mCreateScheduleBean);

                // The whole bean, including id when editing, is posted as JSON to the create
                // endpoint. The result arrives in one of the two callbacks below.
                APIRequest.post(data, APIURL.CREATESCHEDULE, new APIRequestListener(this) {
                    @Override
                    public void onSuccess(APIResult result) {
                        showToast("添加成功");

                        // Only type 1, the ring reminder, sets a local alarm. result.data is
                        // parsed as the new schedule id, or 0 when absent. The delay is recomputed
                        // here, so time spent waiting for the response is subtracted.
                        if(mCreateScheduleBean.getInfo_type() == 1){
                            int id = 0;
                            if(result.data!=null){
                                id = Integer.parseInt(result.data);
                            }
                            //闹钟设置
                            setAlarm(mCreateScheduleBean.getTime_str(), mCreateScheduleBean.getContent(),setTime - System.currentTimeMillis() - beforeTime, id);

                            Intent creatData = new Intent();
                            creatData.putExtra("id",id);
                            // Result code 1024 carries the id back to the caller. In edit mode
                            // this result is replaced below by the updated entity.
                            setResult(1024,creatData);
                        }else {
                            int id = 0;
                            if(result.data!=null){
                                id = Integer.parseInt(result.data);//返回的ID
                            }

                            Intent creatData = new Intent();
                            creatData.putExtra("id",id);
                            setResult(1024,creatData);
                        }

                        if(isEdit){
                            // The bean's values are copied into the caller's entity, with the time
                            // stored as epoch milliseconds from mNote. The entity is returned
                            // under the same key it arrived with.
                            mdDayScheduleEntity.content = mCreateScheduleBean.getContent();
                            mdDayScheduleEntity.id = mCreateScheduleBean.getId();
                            mdDayScheduleEntity.remark = mCreateScheduleBean.getRemark();
                            mdDayScheduleEntity.info_min = mCreateScheduleBean.getInfo_min();
                            mdDayScheduleEntity.info_type = mCreateScheduleBean.getInfo_type();
                            mdDayScheduleEntity.time = mNote.getDate().getTime();

                            Intent data = new Intent();
                            data.putExtra("mdDayScheduleEntity",mdDayScheduleEntity);
                            setResult(1024, data);
                        }
                        finish();
                    }

                    @Override
                    public void onGetDataFailed(String msg, int code) {
                        showToast(msg);
                        isfirst = true;
                    }
                });
            }
        }
    }

    public void showToast(final String message){

            // Posts the toast to the UI thread, so it can be called from request callbacks
            // whatever thread they run on.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(CreateScheduleActivity.this, message, Toast.LENGTH_SHORT).show();
                }
            });
    }


    /**
     * 创建提醒时间的Dialog
     */
    public void createTimeDialog(){
        new AlertDialog.Builder(this).setItems(createTimeStr, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which is the tapped row, and it indexes both parallel arrays.
                mCreateScheduleBean.setInfo_min(createTime[which]);
                tv_hint_set.setText(createTimeStr[which]);
            }
        }).show();
    }

    /**
     * 创建提醒方式的Dialog
     */
    public void createWayDialog(){
        new AlertDialog.Builder(this).setItems(createTypeStr, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mCreateScheduleBean.setInfo_type(createType[which]);
                tv_clook.setText(createTypeStr[which]);
            }
        }).show();

    }

    public void setClock(){

    }


    /** 设置一个闹钟
     *@param time 日程时间
     *@param event 日程内容
     *@param ms 距离提醒的毫秒数
     *@param id 日程id
     */
    private void setAlarm(String time,String event,long ms, int id)
    {
        // The delay is split into days, hours, minutes and seconds, and these are added to the
        // current time. The trigger is therefore now + ms, with leftover milliseconds dropped.
        // Example: 90,061,000 ms is 1 day, 1 hour, 1 minute and 1 second.
        try{
            //设置闹钟传入的数据
            String content = null;
            if(ms == 0){
                content = time + " " + event;

            }
            else
            {
                content = time + " " + event;
            }
            int msPerSecond = 1000;
            int msPerMinute = msPerSecond * 60;
            int msPerHour = msPerMinute * 60;
            // One day is 86,400,000 ms, which still fits in an int.
            int msPerDay = msPerHour * 24;
            long day = ms / msPerDay;
            long hour = (ms - day * msPerDay) / msPerHour;
            long minute = (ms - day * msPerDay - hour * msPerHour) / msPerMinute;
            long second = (ms - day * msPerDay - hour * msPerHour - minute * msPerMinute) / msPerSecond;
            //准备事件通知
            Intent intent = new Intent(this, AlarmReceiver.class);
            intent.putExtra("content", content);
            // The schedule id is the request code. With FLAG_UPDATE_CURRENT, a later alarm for the
            // same id reuses this PendingIntent with new content, and am.set then replaces its
            // earlier trigger.
            PendingIntent sender = PendingIntent.getBroadcast(this, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            //设置事件提醒
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());
            if(day != 0) calendar.add(Calendar.DATE, (int)day);
            if(hour != 0) calendar.add(Calendar.HOUR, (int)hour);
            if(minute != 0) calendar.add(Calendar.MINUTE, (int)minute);
            calendar.add(Calendar.SECOND, (int)second);

            //将警报添加到警报管理器
            AlarmManager am = (AlarmManager) this.getSystemService(Service.ALARM_SERVICE);
            // RTC_WAKEUP fires at wall-clock time and wakes the device if it is asleep.
            am.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), sender);
            // The toast names the largest non-zero unit and the one below it. Seconds are shown
            // only when the delay is under an hour.
            if(day != 0)
            {
                Toast.makeText(this, "闹钟设置成功,等" + day + "天" + hour + "小时" + minute + "分钟后响应", Toast.LENGTH_SHORT).show();
            }
            else if(hour != 0)
            {
                Toast.makeText(this, "闹钟设置成功,等" + hour + "小时" + minute + "分钟后响应", Toast.LENGTH_SHORT).show();
            }
            else
            {
                Toast.makeText(this, "闹钟设置成功,等" + minute + "分钟" + second + "秒后响应", Toast.LENGTH_SHORT).show();
            }
        }catch(Exception e)
        {
            // Any failure here is only logged. The server save has already succeeded and the
            // activity still finishes.
            Log.i("TAG", "setAlarm error:"+e.getMessage());
        }
    }

    /**
     * 编辑时用到的
     * @param mdDaySchedule
     */
    public void setEditUI(DayScheduleEntity mdDaySchedule){
        // Fills both the views and the bean, so submitting unchanged values resends the stored
        // entry. info_type must be 1 or 2 to index the type labels.
        edt_content.setText(mdDaySchedule.content);
        mCreateScheduleBean.setContent(mdDaySchedule.content);

        if(!TextUtils.isEmpty(mdDaySchedule.remark)){
            edt_remark.setText(mdDaySchedule.remark);
            mCreateScheduleBean.setRemark(mdDaySchedule.remark);
        }
        Date date = new Date(mdDaySchedule.time);
        mNote.setDate(date);
        mCreateScheduleBean.setTime_str(mNote.dateFormatServer(date));
        updateDate();

        mCreateScheduleBean.setId(mdDaySchedule.id);//日程id

        mCreateScheduleBean.setInfo_type(mdDaySchedule.info_type);
        tv_clook.setText(createTypeStr[mdDaySchedule.info_type-1]);

        mCreateScheduleBean.setInfo_min(mdDaySchedule.info_min);
        // Maps the stored offset back to its dialog row. Any value not in the list shows the first
        // label, while the bean keeps the real value.
        int which = 0;
        if(mdDaySchedule.info_min == 0){
            which = 0;
        }else if(mdDaySchedule.info_min == 15){
            which = 1;
        }else if(mdDaySchedule.info_min == 30){
            which = 2;
        }else if(mdDaySchedule.info_min == 60){
            which = 3;
        }else if(mdDaySchedule.info_min == 1440){
            which = 4;
        }
        tv_hint_set.setText(createTimeStr[which]);
    }
}
