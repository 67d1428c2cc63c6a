/*
 * Keeps the birthday date picker within an allowed range while the user scrolls. onDateChanged()
 * checks each new date against the last one remembered by isDateChanged(). A future date snaps
 * back to today, and a date less than 18 years ago snaps to the date 18 years back. An older date
 * is kept. A button click clears the owning ProfileFragment's pickerState flag when it is 1,
 * before the superclass handles the click.
 */
package com.lanvotra.paomo.fragment;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.DatePicker;

import java.util.Calendar;

class BirthdayPickerDialog extends DatePickerDialog
{
    final ProfileFragment fragment;
    public BirthdayPickerDialog(ProfileFragment fragment, Context context, OnDateSetListener callBack, int year, int monthOfYear, int dayOfMonth)
    {
        super(context, callBack, year, monthOfYear, dayOfMonth);
        this.fragment = fragment;
    }

    /**
     * Last date seen by isDateChanged(). These fields start at 0, not at the constructor's date,
     * so the first change always counts as new.
     */
    private int year;
    private int month;
    private int day;

    private boolean isDateChanged(int year, int month, int day)
    {
        if (this.year != year || this.month != month || this.day != day)
        {
            this.year = year;
            this.month = month;
            this.day = day;
            return true;
        }
        else
            return false;
    }

    private boolean isFutureDate(int year, int month, int day){
        Calendar now = Calendar.getInstance();
        Calendar birthday = Calendar.getInstance();
        // Uses midnight of the picked day. Picking today gives a time before now, so today is not
        // a future date; tomorrow is.
        birthday.set(year, month, day, 0, 0, 0);
        return birthday.after(now);
    }

    // True when the date is at least 18 years ago
    private boolean isOldEnough(int year, int month, int day){
        // The limit is this moment 18 years back, while the birthday is set to midnight. So a
        // birthday exactly 18 years ago today is still before the limit and passes.
        Calendar lastCal = Calendar.getInstance();
        lastCal.roll(Calendar.YEAR, -18);
        Calendar birthday = Calendar.getInstance();
        birthday.set(year, month, day, 0, 0, 0);
        return !birthday.after(lastCal);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // pickerState lives on ProfileFragment and starts at 0. Only the value 1 is reset here;
        // any other value is left as it is.
        if(this.fragment.pickerState == 1)
        {
            this.fragment.pickerState = 0;
        }
        super.onClick(dialog, which);
    }

    @Override
    public void onDateChanged(DatePicker view, int year,
                              int monthOfYear, int dayOfMonth)
    {
        // A date equal to the remembered one is ignored. This stops the init() calls below from
        // being handled a second time.
        if(isDateChanged(year, monthOfYear, dayOfMonth))
        {
            Calendar lastCal = Calendar.getInstance();
            if(isFutureDate(year, monthOfYear, dayOfMonth)){
                lastCal = Calendar.getInstance();
                view.init(lastCal.get(Calendar.YEAR), lastCal.get(Calendar.MONTH), lastCal.get(Calendar.DAY_OF_MONTH), this);
                // Not every platform reports init as a change, so the date it shows is remembered here.
                isDateChanged(lastCal.get(Calendar.YEAR), lastCal.get(Calendar.MONTH), lastCal.get(Calendar.DAY_OF_MONTH));
                return;
            }
            if(isOldEnough(year, monthOfYear, dayOfMonth)){
                return;
            }
            lastCal = Calendar.getInstance();
            // Too young: the picker jumps to this day 18 years back. For example, a pick from 10
            // years ago becomes the latest allowed date.
            lastCal.roll(Calendar.YEAR, -18);
            view.init(lastCal.get(Calendar.YEAR), lastCal.get(Calendar.MONTH), lastCal.get(Calendar.DAY_OF_MONTH), this);
            isDateChanged(lastCal.get(Calendar.YEAR), lastCal.get(Calendar.MONTH), lastCal.get(Calendar.DAY_OF_MONTH));
        }
    }

    @Override
    public  void  setTitle(CharSequence  title) {
        // The argument is ignored, so every setTitle call, including any from the superclass,
        // shows this fixed text.
        super.setTitle("设置生日");
    }
}
