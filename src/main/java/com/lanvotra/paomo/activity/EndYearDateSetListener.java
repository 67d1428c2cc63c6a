/*
 * Year picker callback for the school end year: it keeps only the year and drops month and day,
 * then gives the school back to the adapter and refreshes the list so the new year shows.
 */
package com.lanvotra.paomo.activity;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

class EndYearDateSetListener implements DatePickerDialog.OnDateSetListener {
    final SchoolItemClickListener itemClickListener;

    EndYearDateSetListener(SchoolItemClickListener itemClickListener)
    {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onDateSet(DatePicker picker, int year, int month, int dayOfMonth)
    {
        this.itemClickListener.activity.school.endYear = year;
        this.itemClickListener.activity.adapter.setSchool(this.itemClickListener.activity.school);
        this.itemClickListener.activity.adapter.notifyDataSetChanged();
    }
}
