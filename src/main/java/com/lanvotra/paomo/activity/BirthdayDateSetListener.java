/*
 * Turns a date chosen in a DatePickerDialog into the sign-up activity's birthday string and shows
 * it in the given text view.
 */
package com.lanvotra.paomo.activity;

import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

class BirthdayDateSetListener implements DatePickerDialog.OnDateSetListener {
    final SignActivity activity;
    final TextView dateView;

    BirthdayDateSetListener(SignActivity activity, TextView dateView)
    {
        this.activity = activity;
        this.dateView = dateView;
    }

    @Override
    public void onDateSet(DatePicker picker, int year, int month, int dayOfMonth)
    {
        // Acts only while currentPage is 0 and then sets it to 1, so later callbacks do nothing
        // until currentPage is set back to 0.
        if (this.activity.currentPage == 0) {
            this.activity.currentPage = 1;
            // month arrives zero-based, hence the +1: year 1990, month 0, day 5 gives "1990-1-5",
            // which parsing and reformatting turn into "1990-01-05".
            String dateText = new StringBuilder(String.valueOf(year)).append("-").append((month + 1)).append("-").append(dayOfMonth).toString();
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            // If parsing fails, birthday and the text keep their old values even though
            // currentPage is already 1.
            try {
                Date date = format.parse(dateText);
                this.activity.birthday = format.format(date);
                this.dateView.setText(this.activity.birthday);
            } catch (Exception e) {
            }
        }
    }
}
