/*
 * Shows a dialog with a date picker above a 24-hour time picker, both seeded from the Date passed
 * to newInstance. On 确定 it rebuilds the chosen moment with seconds set to zero and calls
 * onActivityResult on the CreateScheduleActivity directly, not through a fragment target. 取消 only
 * closes the dialog.
 */
package com.seltanix.activity.schedule;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import java.util.Calendar;
import java.util.Date;

/**
 * Picks the day and time of a schedule and hands it back to CreateScheduleActivity as request 0,
 * RESULT_OK, with the Date under EXTRA_DATE.
 */
public class DatePickerFragment extends DialogFragment {

    public static final String EXTRA_DATE = "com.example.powernote.date";
    /**
     * This is a plain field, not an argument, so it is null when the framework recreates the
     * fragment, and the click then falls back to the hosting activity, which must be a
     * CreateScheduleActivity.
     */
    private CreateScheduleActivity target;

    public static DatePickerFragment newInstance(Date date, CreateScheduleActivity target) {
        Bundle args = new Bundle();
        args.putSerializable(EXTRA_DATE, date);
        DatePickerFragment fragment = new DatePickerFragment();
        fragment.setArguments(args);
        fragment.target = target;
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Calendar calendar = Calendar.getInstance();
        // Calendar.setTime needs a non-null Date, so the fragment must be built through
        // newInstance with a date.
        calendar.setTime((Date) getArguments().getSerializable(EXTRA_DATE));
        final DatePicker datePicker = new DatePicker(getActivity());
        datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH), null);
        final TimePicker timePicker = new TimePicker(getActivity());
        timePicker.setIs24HourView(true);
        timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
        timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(datePicker);
        layout.addView(timePicker);
        return new AlertDialog.Builder(getActivity())
                .setView(layout)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Calendar picked = Calendar.getInstance();
                        // Calendar.getInstance starts from the current time and this set call
                        // leaves the millisecond field as it is, so the current milliseconds stay
                        // in the result.
                        picked.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                                timePicker.getCurrentHour(), timePicker.getCurrentMinute(), 0);
                        Intent data = new Intent();
                        data.putExtra(EXTRA_DATE, picked.getTime());
                        CreateScheduleActivity receiver = target != null ? target : (CreateScheduleActivity) getActivity();
                        // This runs synchronously on the click, so the activity sees request code
                        // 0 and RESULT_OK as if a started activity had answered.
                        receiver.onActivityResult(0, Activity.RESULT_OK, data);
                    }
                })
                .create();
    }
}
