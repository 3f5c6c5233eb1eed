/*
 * Drives a two-step date and time choice. A first dialog holds a DatePicker, and its confirm opens
 * a second dialog with the TimePicker. That confirm writes the chosen value into an EditText and
 * posts it on the default EventBus. The pickers, calendar and dateTime fields are shared state;
 * onDateChanged ignores its arguments and rebuilds calendar and dateTime from what both pickers
 * show. dateTimePicKDialog must run first, since it creates the pickers that onDateChanged reads.
 */
package com.app.sxy.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TimePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;

public class DateTimePickDialogUtil implements DatePicker.OnDateChangedListener,
        TimePicker.OnTimeChangedListener {
    private DatePicker datePicker;
    private TimePicker timePlcker;
    private AlertDialog ad;
    private String dateTime;
    private Activity activity;
    /**
     * Recomputed by onDateChanged; its time in seconds is what gets posted.
     */
    Calendar calendar = Calendar.getInstance();
    private OnInitDateAndTime onInitDateAndTime;

    public interface OnInitDateAndTime {
        void init(DatePicker datePicker, TimePicker timePicker);
    }

    public DateTimePickDialogUtil(Activity activity) {
        this.activity = activity;
        timePlcker = new TimePicker(activity);
    }

    public void init(DatePicker datePicker, TimePicker timePicker, boolean flag) {
        int year = DateUtil.getDayThreeToYear(flag);
        // Converted to the 0-based month that DatePicker expects.
        int monthOfYear = DateUtil.getDayThreeToMonth(flag) - 1;
        int dayOfMonth = DateUtil.getDayThreeToDay(flag);
        datePicker.init(year, monthOfYear, dayOfMonth, this);
        timePicker.setCurrentHour(DateUtil.getDayThreeToMin(flag));
        timePicker.setCurrentMinute(DateUtil.getDayThreeToSs(flag));
        // 默认时间固定为 19:30
        timePicker.setCurrentHour(19);
        timePicker.setCurrentMinute(30);
        // The 24-hour mode and the change listener go to the timePlcker field; dateTimePicKDialog
        // passes that same object, so both names refer to one picker there.
        timePlcker.setIs24HourView(true);
        timePlcker.setOnTimeChangedListener(this);
        datePicker.setMinDate(DateUtil.getDayThree(flag));
        datePicker.setCalendarViewShown(false);
    }

    public AlertDialog dateTimePicKDialog(final EditText text, boolean flag) {
        // Fresh pickers are made on each call, so a dialog never reuses views from an earlier one.
        timePlcker = new TimePicker(activity);
        datePicker = new DatePicker(activity);
        init(datePicker, timePlcker, flag);
        Log.e("info", DateUtil.getDayThreeToYear(flag) + ""
                + DateUtil.getDayThreeToMonth(flag)
                + DateUtil.getDayThreeToDay(flag));
        ad = new AlertDialog.Builder(activity).setTitle("请选择日期")
                .setView(datePicker)
                .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Captures the chosen date before the time dialog is shown.
                        onDateChanged(null, 0, 0, 0);
                        new AlertDialog.Builder(activity)
                                .setTitle("请选择日期").setView(timePlcker)
                                .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        // Recomputes from both pickers so the text and the event
                                        // match the final choice.
                                        onDateChanged(null, 0, 0, 0);
                                        text.setText(dateTime);
                                        // The event is a String of epoch seconds: a calendar at
                                        // 90,500 ms posts "90".
                                        EventBus.getDefault().post(calendar.getTimeInMillis()/1000 + "");
                                    }
                                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        }).show();
                    }

                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                }).show();

        // Fills dateTime right after the first dialog shows, before the user changes anything.
        onDateChanged(null, 0, 0, 0);
        return ad;
    }

    public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
        // A time change re-derives dateTime by the same rules as a date change.
        onDateChanged(null, 0, 0, 0);
    }

    public void initDateAndTime(OnInitDateAndTime onInitDateAndTime) {
        this.onInitDateAndTime = onInitDateAndTime;
    }

    public void onDateChanged(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
        // DatePicker months are 0-based like Calendar's month field, so the value passes through
        // unchanged.
        calendar.set(datePicker.getYear(),
                datePicker.getMonth(), datePicker.getDayOfMonth(),timePlcker.getCurrentHour(),timePlcker.getCurrentMinute());
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
        dateTime = sdf.format(calendar.getTime());
    }
}
