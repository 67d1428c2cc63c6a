/*
 * Extends the platform date picker dialog so a birth date cannot lie in the future or less than
 * eighteen years back. Each change the picker reports is checked, and a date out of range moves
 * the picker to today or to the date eighteen years ago. hasDateChanged keeps the last date seen,
 * so a reset that the picker reports back is not handled twice. A click on any dialog button first
 * moves SignActivity from page 1 back to page 0, and any title passed in is replaced by a fixed
 * warning.
 */
package com.lanvotra.paomo.activity;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.DatePicker;

import java.util.Calendar;

class AgeLimitDatePickerDialog extends DatePickerDialog {
    /**
     * Last date seen by hasDateChanged; all three start at 0, so the first real date reported
     * counts as a change.
     */
    private int lastYear;
    private int lastMonth;
    private int lastDay;
    final SignActivity outer;

    public AgeLimitDatePickerDialog(SignActivity outer, Context context, OnDateSetListener callBack, int year, int monthOfYear, int dayOfMonth) {
        super(context, callBack, year, monthOfYear, dayOfMonth);
        this.outer = outer;
    }

    /**
     * Returns true and stores the date only when it differs from the stored one; the same date
     * again returns false and leaves the fields unchanged.
     */
    private boolean hasDateChanged(int year, int month, int day) {
        boolean changed = false;
        if (lastYear != year || lastMonth != month || lastDay != day) {
            changed = true;
            lastYear = year;
            lastMonth = month;
            lastDay = day;
        }

        return changed;
    }

    private boolean isFutureDate(int year, int month, int day) {
        //是否在将来
        Calendar nowCalendar = Calendar.getInstance();

        Calendar calendar = Calendar.getInstance();
        // Hours, minutes and seconds are set to zero but milliseconds keep their current value, so
        // midnight of today is not after now and today does not count as future.
        calendar.set(year, month, day, 0, 0, 0);

        if (calendar.after(nowCalendar)) {
            return true;
        }
        return false;
    }

    private boolean isAdult(int year, int month, int day) {
        //18年以前
        Calendar eighteenYear = Calendar.getInstance();
        // roll moves only the year field back by 18, keeping the month, day and time of now; the
        // result is the cutoff instant.
        eighteenYear.roll(Calendar.YEAR, -18);

        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, day, 0, 0, 0);

        // A birth date at midnight on the cutoff day comes before the cutoff's current time, so
        // someone who turns 18 today counts as adult.
        if (calendar.after(eighteenYear)) {
            return false;
        }
        return true;
    }

    public void onClick(DialogInterface dialogInterface, int button) {
        // This runs for every button, before the base class handles the click.
        if (outer.currentPage == 1)
            outer.currentPage = 0;
        super.onClick(dialogInterface, button);
    }

    public void onDateChanged(DatePicker view, int year, int month, int day) {
        if (hasDateChanged(year, month, day)) {

            if (isFutureDate(year, month, day)) {
                //如果未来时间，重置为当前时间
                Calendar nowCalendar = Calendar.getInstance();
                // init moves the picker to today and registers this dialog as its listener again.
                view.init(nowCalendar.get(Calendar.YEAR), nowCalendar.get(Calendar.MONTH), nowCalendar.get(Calendar.DATE), this);
                // Not every platform reports init as a change, so the date it shows is remembered here.
                hasDateChanged(nowCalendar.get(Calendar.YEAR), nowCalendar.get(Calendar.MONTH), nowCalendar.get(Calendar.DATE));

            } else if (!isAdult(year, month, day)) {
                //如果18岁以下，就改为18岁生时间

                Calendar eighteenYear = Calendar.getInstance();
                eighteenYear.roll(Calendar.YEAR, -18);
                view.init(eighteenYear.get(Calendar.YEAR), eighteenYear.get(Calendar.MONTH), eighteenYear.get(Calendar.DATE), this);
                hasDateChanged(eighteenYear.get(Calendar.YEAR), eighteenYear.get(Calendar.MONTH), eighteenYear.get(Calendar.DATE));
            }
        }

    }

    public void setTitle(CharSequence title) {
        // The argument is ignored; the title is always the fixed warning text.
        super.setTitle("未满18周岁者请勿使用本应用");
    }
}
