/*
 * Tests the schedule screens with Robolectric: adding an entry through the create form and its
 * date and time dialog, finding it on its day in the paged month view, marking it done, editing
 * and deleting it, and the alarm it sets. addSchedule is the shared setup. It returns the entry's
 * time, next month's first day at 10:00, which the tests compare with the alarm the shadow
 * AlarmManager holds and use to find the day in the grid. Activity results are handed back with
 * receiveResult, and pages are found through their CalendarFragment arguments: page 500 is the
 * month shown at opening and page 501 the next one. The last two tests cover the older single-grid
 * CalendarActivity, one of them wrapping the stub server's month-list route to record each month
 * requested.
 */
package com.seltanix.schedule;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.seltanix.R;
import com.seltanix.activity.schedule.CalendarActivity;
import com.seltanix.activity.schedule.CalendarFragment;
import com.seltanix.activity.schedule.CalendarViewActivity;
import com.seltanix.activity.schedule.CreateScheduleActivity;
import com.seltanix.activity.schedule.ScheduleDetailActivity;
import com.seltanix.activity.schedule.ShowDialogActivity;
import com.seltanix.broadcast.AlarmReceiver;
import com.seltanix.customer.DealerTest;
import com.seltanix.stubserver.StubServer;
import com.seltanix.view.ui.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The schedule from the mine tab: adding an entry with its alarm, the month view, marking done, deleting, the alarm. */
public class ScheduleTest extends DealerTest {

    /**
     * Depth-first search that returns the view itself when it matches, otherwise the first match
     * among its descendants in child order, or null when there is none. It is used to reach the
     * pickers inside the dialog's decor view.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Adds 带客户看车 at 10:00 on the first day of next month, with the ringing reminder. */
    private static Calendar addSchedule(CalendarViewActivity calendar) {
        calendar.findViewById(R.id.titlebar_right).performClick();
        CreateScheduleActivity create = next(CreateScheduleActivity.class);
        ((EditText) create.findViewById(R.id.edt_content)).setText("带客户看车");
        create.findViewById(R.id.titlebar_right).performClick();
        // Saving before a reminder way is set is refused with this toast, which also checks the
        // form's validation.
        waitForToast("请设置提醒方式");

        create.findViewById(R.id.rly_remind_way).performClick();
        // Item 0 is the reminder that rings at the entry's own time.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Calendar when = Calendar.getInstance();
        // Calendar.add clamps the day, so from the 31st of a month it lands on the last day of a
        // shorter next month. Setting day 1 afterwards makes the result the first of next month at
        // 10:00:00 either way.
        when.add(Calendar.MONTH, 1);
        when.set(when.get(Calendar.YEAR), when.get(Calendar.MONTH), 1, 10, 0, 0);
        // The six-argument set keeps the current milliseconds, so they are zeroed to make the time
        // exact.
        when.set(Calendar.MILLISECOND, 0);
        create.findViewById(R.id.rly_schedule_start).performClick();
        // The date and time pickers share one AlertDialog, so the wait is for a dialog holding a
        // DatePicker rather than for any dialog.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), DatePicker.class) != null);
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        find(picker.getWindow().getDecorView(), DatePicker.class).updateDate(when.get(Calendar.YEAR), when.get(Calendar.MONTH), 1);
        TimePicker time = find(picker.getWindow().getDecorView(), TimePicker.class);
        time.setCurrentHour(10);
        time.setCurrentMinute(0);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs what the positive button posted, so the chosen start time is in the form before it
        // is saved.
        shadowOf(Looper.getMainLooper()).idle();

        create.findViewById(R.id.titlebar_right).performClick();
        waitUntil(() -> ShadowToast.showedToast("添加成功") && create.isFinishing());
        // The current page's grid is kept so that the wait below can tell a rebuilt page from the
        // old one.
        GridView shown = dayGrid(calendar, 500);
        // The form's result is handed to the calendar by hand; it starts the reload that the wait
        // then observes.
        shadowOf(calendar).receiveResult(create.getIntent(), shadowOf(create).getResultCode(), shadowOf(create).getResultIntent());
        // The result reloads the month shown; its answer rebuilds the pages. A user swipes after it.
        waitUntil(() -> dayGrid(calendar, 500) != null && dayGrid(calendar, 500) != shown);
        return when;
    }

    @Test
    public void addedScheduleShowsOnItsDayAndIsMarkedDoneThenDeleted() {
        CalendarViewActivity calendar = Robolectric.buildActivity(CalendarViewActivity.class).setup().get();
        Calendar when = addSchedule(calendar);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
        // 准点提醒: the alarm rings at the schedule's time (to the second that the app counts in).
        long ring = alarms.peekNextScheduledAlarm().triggerAtTime;
        // The assertion message shows both times if they differ by 2000 ms or more.
        assertTrue(ring + " " + when.getTimeInMillis(), Math.abs(ring - when.getTimeInMillis()) < 2000);

        openFirstDayOf(calendar, when);

        clickRowOf(calendar);
        ScheduleDetailActivity detail = next(ScheduleDetailActivity.class);
        assertTrue(screenText(detail).contains("带客户看车"));
        detail.findViewById(R.id.lly_flag).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
        waitForToast("标记成功");
        assertEquals("已完成", ((TextView) detail.findViewById(R.id.tv_flag)).getText().toString());

        detail.findViewById(R.id.lly_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
        waitForToast("删除成功");
        // 1024 is the result code the detail sets after a delete.
        assertEquals(1024, shadowOf(detail).getResultCode());
    }

    @Test
    public void theAlarmShowsTheReminder() {
        CalendarViewActivity calendar = Robolectric.buildActivity(CalendarViewActivity.class).setup().get();
        addSchedule(calendar);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
        // The phone's alarm sound, which the reminder plays.
        Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
        // ShadowMediaPlayer needs media info for a source before a player can use it, so the alarm
        // sound is registered with a 3000 ms duration.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), sound), new ShadowMediaPlayer.MediaInfo(3000, 0));
        PendingIntent operation = alarms.peekNextScheduledAlarm().operation;
        Intent fired = shadowOf(operation).getSavedIntent();
        // The alarm's saved intent goes straight to AlarmReceiver, as it would if the alarm fired.
        new AlarmReceiver().onReceive(RuntimeEnvironment.getApplication(), fired);
        ShowDialogActivity reminder = next(ShowDialogActivity.class);
        assertTrue(screenText(reminder).contains("带客户看车"));
        reminder.findViewById(R.id.btn_sure).performClick();
        assertTrue(reminder.isFinishing());
    }

    /**
     * Returns the day grid of the CalendarFragment whose ARG_PAGE equals page. It returns null
     * while that page's fragment or view does not exist yet, which is why callers wait for a
     * non-null result.
     */
    private static GridView dayGrid(CalendarViewActivity calendar, int page) {
        for (Fragment f : calendar.getSupportFragmentManager().getFragments()) {
            if (f instanceof CalendarFragment && f.getArguments().getInt(CalendarFragment.ARG_PAGE) == page && f.getView() != null) {
                return (GridView) f.getView().findViewById(R.id.calendarView);
            }
        }
        return null;
    }

    /** Next month's page, then its first day, where the schedule added by addSchedule is listed. */
    private static void openFirstDayOf(CalendarViewActivity calendar, Calendar when) {
        ((ViewPager) calendar.findViewById(R.id.dianpu_viewpager)).setCurrentItem(501);
        // Page 501 is next month. Its fragment may exist only after the pager moves, so the test
        // waits for the grid.
        waitUntil(() -> dayGrid(calendar, 501) != null);
        GridView grid = dayGrid(calendar, 501);
        for (int i = 0; i < grid.getCount(); i++) {
            Calendar cell = Calendar.getInstance();
            // Each grid item is a Date. Cells can hold days of neighbouring months, so the month
            // must match as well as day 1.
            cell.setTime((Date) grid.getItemAtPosition(i));
            if (cell.get(Calendar.MONTH) == when.get(Calendar.MONTH) && cell.get(Calendar.DAY_OF_MONTH) == 1) {
                grid.performItemClick(null, i, i);
                break;
            }
        }
        // The day's list fills asynchronously after the tap.
        waitUntil(() -> screenText(calendar).contains("带客户看车"));
    }

    private static void clickRowOf(CalendarViewActivity calendar) {
        // Row 0 of the day list, the only entry added on that day.
        clickRow(((PullToRefreshListView) calendar.findViewById(R.id.pl_calendar_list)).getRefreshableView(), 0);
    }

    /** Editing the entry: a cleared content is refused, and the alarm then rings with the new content. */
    @Test
    public void anEditedScheduleRingsWithItsNewContent() {
        CalendarViewActivity calendar = Robolectric.buildActivity(CalendarViewActivity.class).setup().get();
        Calendar when = addSchedule(calendar);
        openFirstDayOf(calendar, when);
        clickRowOf(calendar);
        ScheduleDetailActivity detail = next(ScheduleDetailActivity.class);
        // The detail's title-bar right button opens CreateScheduleActivity again, this time as an
        // edit form.
        detail.findViewById(R.id.titlebar_right).performClick();
        CreateScheduleActivity edit = next(CreateScheduleActivity.class);
        EditText content = (EditText) edit.findViewById(R.id.edt_content);
        content.setText("");
        edit.findViewById(R.id.titlebar_right).performClick();
        // A cleared content is refused with this toast before anything is saved.
        waitForToast("请输入日程内容");
        content.setText("带客户试驾");
        edit.findViewById(R.id.titlebar_right).performClick();
        waitUntil(edit::isFinishing);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
        // The alarm's intent carries its text in "content". Only the end is checked because other
        // text comes before the new content, separated by a space.
        String rings = shadowOf(alarms.peekNextScheduledAlarm().operation).getSavedIntent().getStringExtra("content");
        assertTrue(rings, rings.endsWith(" 带客户试驾"));
    }

    /** The older month grid: after a swipe, a tap on the cell at the place last tapped fetches the month now shown. */
    @Test
    public void aTapAfterASwipeFetchesTheMonthShown() {
        // The original handler is kept so that every request is recorded and then answered as
        // before, and so that finally can restore the route for later tests.
        StubServer.Handler list = server.handler("/api/3.3/calendar/list");
        List<String> months = Collections.synchronizedList(new ArrayList<>());
        server.route("/api/3.3/calendar/list", req -> {
            // Records each request's month parameter, which the final check expects as year, a
            // dash and the unpadded month number, so March ends in "-3".
            months.add(req.param("month"));
            return list.handle(req);
        });
        try {
            CalendarActivity calendar = Robolectric.buildActivity(CalendarActivity.class).setup().get();
            GridView grid = (GridView) calendar.findViewById(R.id.gridview);
            // Opening the screen makes one request. The grid must also have more than 20 cells so
            // that cell 20 can be tapped.
            waitUntil(() -> months.size() == 1 && grid.getChildCount() > 20);
            grid.performItemClick(grid.getChildAt(20), 20, 20);
            // A tap on a cell fetches again, which gives the second recorded month.
            waitUntil(() -> months.size() == 2);
            Calendar next = Calendar.getInstance();
            next.add(Calendar.MONTH, 1);
            // The drag moves the grid to the next month, which the title check below confirms in
            // year年month月 form.
            drag(grid, 300, 100, 50, 100);
            waitUntil(() -> screenText(calendar).contains(next.get(Calendar.YEAR) + "年" + (next.get(Calendar.MONTH) + 1) + "月")
                    && grid.getChildCount() > 20);
            // Tapping the same position after the swipe must fetch the month now shown, not the
            // month tapped before.
            grid.performItemClick(grid.getChildAt(20), 20, 20);
            waitUntil(() -> months.contains(next.get(Calendar.YEAR) + "-" + (next.get(Calendar.MONTH) + 1)));
        } finally {
            server.route("/api/3.3/calendar/list", list);
        }
    }

    /** The older month grid, reopened after a swipe, shows this month, whose schedules it loads. */
    @Test
    public void aReopenedGridShowsTheMonthItLoads() {
        Calendar now = Calendar.getInstance();
        String month = now.get(Calendar.YEAR) + "年" + (now.get(Calendar.MONTH) + 1) + "月";
        ActivityController<CalendarActivity> first = Robolectric.buildActivity(CalendarActivity.class).setup();
        GridView grid = (GridView) first.get().findViewById(R.id.gridview);
        waitUntil(() -> grid.getChildCount() > 20);
        drag(grid, 300, 100, 50, 100);
        // The swipe is confirmed when this month's title leaves the screen.
        waitUntil(() -> !screenText(first.get()).contains(month));
        first.pause().stop().destroy();
        CalendarActivity again = Robolectric.buildActivity(CalendarActivity.class).setup().get();
        // A new instance must come back to this month, even though the previous one was left on
        // another month.
        assertTrue(screenText(again), screenText(again).contains(month));
    }
}
