/*
 * Year picker callback for the school start year: it keeps only the year and discards month and
 * day, then sets the school on the adapter again and notifies it so the row shows the new value.
 */
package com.lanvotra.paomo.activity;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

class StartYearDateSetListener implements DatePickerDialog.OnDateSetListener {
    final SchoolItemClickListener itemClickListener;

    StartYearDateSetListener(SchoolItemClickListener itemClickListener)
    {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onDateSet(DatePicker picker, int year, int month, int dayOfMonth)
    {
        this.itemClickListener.activity.school.startYear = year;
        this.itemClickListener.activity.adapter.setSchool(this.itemClickListener.activity.school);
        this.itemClickListener.activity.adapter.notifyDataSetChanged();
    }
}
