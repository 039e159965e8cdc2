/*
 * Opens platform date and time dialogs seeded from a field's current text, then writes the choice
 * back to the field or reports a month to a callback. Each method first runs parse, which tries
 * the given patterns in order and falls back to the current moment, so a blank or unparsable field
 * opens on today. The Calendar returned by parse is captured by the dialog callbacks, which set
 * the picked fields on it before formatting.
 */
package com.calroria.middleware.common;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.view.View;
import android.widget.TextView;

import com.calroria.pms_lib.utils.DateUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Date, date-and-time and month pickers. Each starts from the view's current text when it
 * parses, else from now.
 */
public class AppDatePicker {

    public interface OnMonthPickListener {
        /** month is 1-based. */
        void onMonthPick(int year, int month);
    }

    /** Writes the picked date as "yyyy-MM-dd". */
    public static void showDatePicker(TextView view) {
        Calendar calendar = parse(view, "yyyy-MM-dd");
        new DatePickerDialog(view.getContext(), (picker, year, month, day) -> {
            // The dialog's month is 0-based like Calendar's, so it is set unchanged.
            calendar.set(year, month, day);
            view.setText(DateUtil.formatDate(calendar.getTime()));
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    /** A date, then a time; writes "yyyy-MM-dd HH:mm" (the form of DateUtil.getCurrentMinute). */
    public static void showDateAndTimePicker(TextView view) {
        Calendar calendar = parse(view, "yyyy-MM-dd HH:mm", "yyyy-MM-dd");
        new DatePickerDialog(view.getContext(), (picker, year, month, day) -> {
            calendar.set(year, month, day);
            // The time dialog opens only after a date is picked; cancelling it leaves the text
            // unchanged.
            new TimePickerDialog(view.getContext(), (timePicker, hour, minute) -> {
                calendar.set(Calendar.HOUR_OF_DAY, hour);
                calendar.set(Calendar.MINUTE, minute);
                view.setText(DateUtil.formatDate(calendar.getTime()) + " " + DateUtil.formatMinuteTime(calendar.getTime()));
            }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true).show();
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    /** A year and month (spinners, the day hidden); the anchor's text may be "yyyy年M月" or "yyyy-M". */
    @SuppressWarnings("deprecation")
    public static void showMonthPicker(View anchor, OnMonthPickListener listener) {
        // An anchor that is not a TextView skips parsing and opens on the current month.
        Calendar calendar = parse(anchor, "yyyy年M月", "yyyy-M");
        MonthPickerDialog dialog = new MonthPickerDialog(anchor.getContext(), AlertDialog.THEME_HOLO_LIGHT,
                (picker, year, month, day) -> listener.onMonthPick(year, month + 1),
                calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), 1);
        // Hides the calendar grid that can appear beside the spinners, leaving only year and
        // month.
        dialog.getDatePicker().setCalendarViewShown(false);
        dialog.show();
    }

    private static Calendar parse(View view, String... patterns) {
        Calendar calendar = Calendar.getInstance();
        if (view instanceof TextView) {
            String text = ((TextView) view).getText().toString().trim();
            // SimpleDateFormat.parse may stop before the end of the text, so "2024-05-01 10:30"
            // would also match "yyyy-MM-dd". The longer pattern is therefore listed first, and the
            // loop stops at the first pattern that parses.
            for (String pattern : patterns) {
                try {
                    // A fixed locale keeps number parsing the same whatever the device locale is.
                    calendar.setTime(new SimpleDateFormat(pattern, Locale.CHINA).parse(text));
                    break;
                } catch (ParseException e) {
                    // not this form
                }
            }
        }
        // setTime runs only after a successful parse, so if no pattern matches, calendar still
        // holds the current moment.
        return calendar;
    }
}
