/*
 * Shows a partner's transaction records and income and expenditure totals for a date range.
 * loadViewLayout binds the views, then init builds the list, adapter and empty view, initListener
 * wires refresh and scrolling, initQueryTime sets a default range and initData fetches. The date
 * TextViews open a wheel picker that writes back into startTime or endTime, and the query button
 * reloads once both are set and ordered. Pull-to-refresh reloads too, and every load shares the
 * same list, adapter and empty view.
 */
package com.seltanix.activity.shouchedai.mgr;

import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.seltanix.R;
import com.seltanix.activity.base.BaseMVPActivity;
import com.seltanix.activity.communicate.utils.CommonUtils;
import com.seltanix.activity.shouchedai.adapter.StreamAccountAdapter;
import com.seltanix.activity.shouchedai.entity.StreamCountBean;
import com.seltanix.common.constants.APIURL;
import com.seltanix.common.entity.TransactionEntity;
import com.seltanix.common.utils.DateUtils;
import com.seltanix.common.utils.FontsManager;
import com.seltanix.common.utils.StringUtils;
import com.seltanix.network.api.APIRequest;
import com.seltanix.network.api.APIRequestListener;
import com.seltanix.network.api.APIResult;
import com.seltanix.view.widget.MyAlertDialog;
import com.seltanix.view.widget.wheelview.JudgeDate;
import com.seltanix.view.widget.wheelview.ScreenInfo;
import com.seltanix.view.widget.wheelview.WheelMain;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 合伙人账单查看
 */
public class StreamAccountActivity extends BaseMVPActivity {

    @Bind(R.id.account_lv)
    ListView lv;
    @Bind(R.id.account_swip_refresh)
    SwipeRefreshLayout swipeRefreshLayout;
    @Bind(R.id.account_left_date)
    TextView startDateTv;
    @Bind(R.id.account_right_date)
    TextView endDateTv;
    @Bind(R.id.account_query)
    TextView queryTv;
    @Bind(R.id.jiekuan_empty_rl)
    RelativeLayout cdhkEmptyRl;
    @Bind(R.id.income_tv)
    TextView incomeTv;
    @Bind(R.id.expend_tv)
    TextView expendTv;

    /**
     * Replaced on each showSelectTimeDialog call; the positive button reads the picked date from
     * whichever picker is current.
     */
    WheelMain wheelMain;
    /**
     * Formats the default range ends as zero-padded yyyy-MM-dd strings, and parses the picker's
     * starting date.
     */
    DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private String startTime;
    private String endTime;

    private List<TransactionEntity> list;
    private StreamAccountAdapter adapter;
    /**
     * Read from the launching Intent in init and sent with every request; it is 0 when the extra
     * is absent.
     */
    private int partern_user_id;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_stream_account);
        ButterKnife.bind(this);
        setTitleBarView(false, "流水账单", null, null);

        // init must run before initData, which clears the list that init creates, and
        // initQueryTime must too, since initData sends startTime and endTime; ButterKnife.bind
        // comes first because all of these use the bound views.
        init();
        initListener();
        initQueryTime();
        initData();
    }

    private void initQueryTime() {
        //初始化起始时间和结束时间,默认从上个月1号到今天
        Calendar c = Calendar.getInstance();
        // The range ends today, and the same Date then seeds the calendar used for the start.
        Date date = new Date();
        endTime = dateFormat.format(date);
        Log.e("endtime", endTime);

        c.setTime(date);
        //回退一个月
        c.add(Calendar.MONTH, -1);
        //设置为1号
        c.set(Calendar.DAY_OF_MONTH, c.getActualMinimum(Calendar.DATE));
        // Going back a month first and only then setting the day to its minimum, 1, avoids day
        // overflow: on the 31st the add lands on the last day of the shorter month before, which
        // then becomes its 1st; in January the add also moves the year back.
        Date date1 = c.getTime();
        startTime = dateFormat.format(date1);
        Log.e("startTime", startTime);

        startDateTv.setText(startTime);//起始时间
        endDateTv.setText(endTime);//结束时间
    }

    private void initData() {
        // Cleared before the request so each query or refresh replaces the shown records instead
        // of appending to them.
        list.clear();

        showProgressDialog("马上好了。。。。");
        APIRequest.get(APIURL.getLoanStream(startTime, endTime, partern_user_id), new APIRequestListener(this) {
            @Override
            public void onSuccess(APIResult result) {
                closeProgressDialog();
                if (result != null) {
                    StreamCountBean bean = result.getObj(StreamCountBean.class);

                    // A missing body and an empty records list both notify the adapter of the
                    // cleared list and point the ListView at the empty layout; the totals are
                    // updated whenever a bean arrives, even one with no records.
                    if (bean == null) {
                        adapter.notifyDataSetChanged();
                        lv.setEmptyView(cdhkEmptyRl);
                    } else {
                        setAccountInOrStyle(bean);
                        List<TransactionEntity> tempList = bean.records;//流水记录
                        if (tempList != null && tempList.size() > 0) {
                            list.addAll(tempList);
                            adapter.notifyDataSetChanged();
                        } else {
                            adapter.notifyDataSetChanged();
                            lv.setEmptyView(cdhkEmptyRl);
                        }
                    }
                }
            }

            @Override
            public void onGetDataFailed(String msg, int code) {
                closeProgressDialog();
                Toast.makeText(StreamAccountActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void setAccountInOrStyle(StreamCountBean bean) {
        // Each resource is used as a format string with two arguments, a label and an amount, and
        // the result goes through Html.fromHtml.
        String accountResource = getResources().getString(R.string.daikuan_red);
        String payResource = getResources().getString(R.string.daikuan_green);

        // The raw totals are divided by 100 before StringUtils.getMoneyType3 formats them, and the
        // unit is appended.
        String incomeMsg = String.format(accountResource, "总计收入: ", StringUtils.getMoneyType3(bean.income / 100L) + "元");
        String expendMsg = String.format(payResource, "总计支出: ", StringUtils.getMoneyType3(bean.expenditure / 100L) + "元");

        // These checks cover the fields being nulled by the binder's unbind.
        if (incomeTv != null) {
            incomeTv.setText(Html.fromHtml(incomeMsg));
        }

        if (expendTv != null) {
            expendTv.setText(Html.fromHtml(expendMsg));
        }
    }

    private void initListener() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner stays up for 1000 ms and is then stopped; initData then reloads with
                // the current startTime and endTime and shows its own progress dialog.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        swipeRefreshLayout.setRefreshing(false);
                        initData();
                    }
                }, 1000);
            }
        });

        lv.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Refresh is enabled only when row 0 is first visible and its top edge is at 0, so
                // pulling down in mid-list scrolls the list instead of refreshing; with no child
                // rows, enable stays false and refresh is disabled.
                boolean enable = false;
                if (lv != null && lv.getChildCount() > 0) {
                    // check if the first item of the list is visible
                    boolean firstItemVisible = lv.getFirstVisiblePosition() == 0;
                    // check if the top of the first item is visible
                    boolean topOfFirstItemVisible = lv.getChildAt(0).getTop() == 0;
                    // enabling or disabling the refresh layout
                    enable = firstItemVisible && topOfFirstItemVisible;
                }
                swipeRefreshLayout.setEnabled(enable);
            }
        });
    }

    public void init() {
        partern_user_id = getIntent().getIntExtra("partern_user_id", 0);
        CommonUtils.setSwipeRefreshDefaultStyle(swipeRefreshLayout);

        //动态添加view view的操作和数据适配器
        ViewGroup lvParent = (ViewGroup) lv.getParent();
        // The empty layout is moved out of its own parent into the ListView's parent so
        // setEmptyView can toggle it in the list's container; removeView comes first because a
        // view can have only one parent.
        ViewGroup emptyParent = (ViewGroup) cdhkEmptyRl.getParent();
        emptyParent.removeView(cdhkEmptyRl);
        lvParent.addView(cdhkEmptyRl);
        lv.setAdapter(adapter);
        lv.setEmptyView(cdhkEmptyRl);

        // The backing list is created here and shared with the adapter, so records that initData
        // adds appear after notifyDataSetChanged.
        list = new ArrayList<>();
        adapter = new StreamAccountAdapter(this, list);
        lv.setAdapter(adapter);
    }

    @OnClick({R.id.account_left_date, R.id.account_right_date, R.id.account_query})
    public void doClick(View v) {
        // Both date fields open the same picker, which tells them apart by identity; the query
        // branch needs both range ends set and DateUtils.compare_date2 to accept start against end
        // (its toast says the start may not be after the end) before reloading.
        switch (v.getId()) {
            case R.id.account_left_date:
                showSelectTimeDialog(startDateTv);
                break;
            case R.id.account_right_date:
                showSelectTimeDialog(endDateTv);
                break;
            case R.id.account_query:
                if (TextUtils.isEmpty(startTime)) {
                    showBaseToast("您还没有选择起始时间哦!");
                } else if (TextUtils.isEmpty(endTime)) {
                    showBaseToast("您还没有选择截止时间哦!");
                } else if (!DateUtils.compare_date2(startTime, endTime)) {
                    Toast.makeText(StreamAccountActivity.this, "起始日期不能大于截止日期哦", Toast.LENGTH_SHORT).show();
                } else {
                    initData();
                }
                break;
        }

    }

    public void showSelectTimeDialog(final TextView dateTv) {
        Calendar calendar = Calendar.getInstance();
        View timepickerView = LayoutInflater.from(this).inflate(R.layout.timepicker, null);

        FontsManager.changeFonts((ViewGroup) timepickerView, StreamAccountActivity.this);

        ScreenInfo screenInfo = new ScreenInfo(this);
        wheelMain = new WheelMain(timepickerView);
        wheelMain.setShowDay(true);
        wheelMain.screenheight = screenInfo.getHeight();

        // Today's date without zero padding, e.g. year-3-5 for the 5th of the third month; the
        // parse below still reads it, and if the check or the parse fails, calendar1 keeps the
        // current instant, so year, month and day hold today either way.
        String currentTime = calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DATE);
        Calendar calendar1 = Calendar.getInstance();
        if (JudgeDate.isDate(currentTime, "yyyy-MM-dd")) {
            try {
                calendar1.setTime(dateFormat.parse(currentTime));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        final int year = calendar1.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so month is one less than the month as written; the
        // positive button adds 1 back when building currDate.
        final int month = calendar1.get(Calendar.MONTH);
        final int day = calendar1.get(Calendar.DAY_OF_MONTH);
        wheelMain.initDateTimePicker(year, month, day);

        String msg = "请选择起始时间";
        // Comparing identity with endDateTv picks the title; any other TextView gets the
        // start-time title.
        if (dateTv == endDateTv) {
            msg = "请选择结束时间";
        }
        final MyAlertDialog dialog = new MyAlertDialog(this).builder().setTitle(msg).setView(timepickerView).setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        dialog.setPositiveButton("确定", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                new DecimalFormat("00");

                // Today rebuilt with the month padded by getMounth but the day not, e.g. month
                // index 2 and day 5 give year-03-5.
                String currDate = year + "-" + getMounth(Integer.toString(month + 1)) + "-" + day;
                Log.e("currDate", currDate);
                String yourDate = wheelMain.getTime();

                // The picked date is checked against today with the same helper the query button
                // uses for start against end; only the accepted branch writes the TextView and the
                // matching startTime or endTime and calls setDismiss, so a rejected pick only
                // shows a toast and leaves the range unchanged.
                if (!DateUtils.compare_date2(yourDate, currDate)) {
                    Toast.makeText(getApplicationContext(), "选择的时间有误,请重选", Toast.LENGTH_SHORT).show();

                } else {
                    dateTv.setText(wheelMain.getTime());
                    if (dateTv == startDateTv) {
                        startTime = wheelMain.getTime();
                    } else {
                        endTime = wheelMain.getTime();
                    }
                    dialog.setDismiss();
                }
            }
        });

        dialog.show();
    }

    /**
     * Pads a one-character month to two, e.g. 3 becomes 03 while 12 is returned as is; an empty
     * string comes back unchanged, and null throws on length().
     */
    public String getMounth(String mounth) {
        if (mounth.length() == 1) {
            mounth = "0" + mounth;
        }
        return mounth;
    }

}
