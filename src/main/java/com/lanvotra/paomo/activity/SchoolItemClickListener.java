/*
 * Reacts to taps on the rows of the school editing list, acting only while the activity's
 * resultMode is 1. Position 1 opens the location chooser for a school result, positions 2 and 3
 * open year-only date pickers whose callbacks write the start or end year into activity.school,
 * and position 5 clears the school. Other positions do nothing. The latest year each picker allows
 * depends on schoolType.
 */
package com.lanvotra.paomo.activity;

import android.content.Intent;
import android.text.format.Time;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.DatePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

class SchoolItemClickListener implements AdapterView.OnItemClickListener {
    final SchoolActivity activity;

    SchoolItemClickListener(SchoolActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id)
    {
        // The nested checks map positions as 1 location, 2 start year, 3 end year and 5 clear; any
        // other position falls through.
        if (position != 1) {
            if (position != 2) {
                if (position != 3) {
                    if (position == 5) {
                        if (this.activity.resultMode == 1) {
                            // Every school field is reset, and the blank school is pushed to the
                            // adapter so the rows redraw empty.
                            this.activity.school.schoolName = "";
                            this.activity.school.schoolId = 0;
                            this.activity.school.startYear = 0;
                            this.activity.school.endYear = 0;
                            this.activity.adapter.setSchool(this.activity.school);
                            this.activity.adapter.notifyDataSetChanged();
                        }
                    }
                } else if (this.activity.resultMode == 1) {
                    Calendar calendar = Calendar.getInstance();
                    // The picker opens on the saved end year, or on the current year while endYear
                    // is 0; Calendar fields 1, 2 and 5 are YEAR, MONTH and DAY_OF_MONTH, so month
                    // and day come from today.
                    this.activity.datePickerDialog = new YearTitleDatePickerDialog(this.activity, this.activity.context, new EndYearDateSetListener(this), this.activity.school.endYear != 0 ? this.activity.school.endYear : calendar.get(1), calendar.get(2), calendar.get(5));
                    this.activity.datePickerDialog.show();
                    // The DatePicker is looked up inside the dialog's window, so this must run
                    // after show() has built the views.
                    DatePicker picker = this.activity.findDatePicker(((ViewGroup) this.activity.datePickerDialog.getWindow().getDecorView()));
                    Time minTime = new Time();
                    Time maxTime = new Time();
                    // Time.set takes day, zero-based month and year, so the earliest date is day 1
                    // of month index 1 in the fixed year.
                    minTime.set(1, 1, 1998);
                    // The latest end year otherwise allowed is the current year plus 4: if this
                    // year is Y, the limit is day 1 of month index 1 in Y+4.
                    int maxYear = Integer.parseInt(new SimpleDateFormat("yyyy").format(new Date())) + 4;
                    // For schoolType 1 the end year cannot go past today.
                    if (this.activity.schoolType == 1) {
                        maxTime.setToNow();
                    } else {
                        maxTime.set(1, 1, maxYear);
                    }
                    // setMinDate and setMaxDate take the millisecond values of the two Time
                    // limits.
                    picker.setMinDate(minTime.toMillis(false));
                    picker.setMaxDate(maxTime.toMillis(false));
                    // The hiding relies on fixed child indices inside the platform's picker
                    // layout.
                    if (picker != null) {
                        // Hide the month and day fields so only the year can be picked.
                        ((ViewGroup) ((ViewGroup) picker.getChildAt(0)).getChildAt(0)).getChildAt(2).setVisibility(8);
                        ((ViewGroup) ((ViewGroup) picker.getChildAt(0)).getChildAt(0)).getChildAt(1).setVisibility(8);
                    }
                }
            } else {
                if (this.activity.resultMode == 1) {
                    Calendar calendar = Calendar.getInstance();
                    // The picker opens on the saved start year, or on the current year while
                    // startYear is 0.
                    this.activity.datePickerDialog = new YearTitleDatePickerDialog(this.activity, this.activity.context, new StartYearDateSetListener(this), this.activity.school.startYear != 0 ? this.activity.school.startYear : calendar.get(1), calendar.get(2), calendar.get(5));
                    this.activity.datePickerDialog.show();
                    DatePicker picker = this.activity.findDatePicker(((ViewGroup) this.activity.datePickerDialog.getWindow().getDecorView()));
                    Time minTime = new Time();
                    // Time.set takes day, zero-based month and year: the earliest start is day 1
                    // of month index 1 in the fixed year.
                    minTime.set(1, 1, 1995);
                    Time maxTime = new Time();
                    // For schoolType 1 the latest start is day 1 of month index 1 three years
                    // before the current year; other types allow up to today.
                    if (this.activity.schoolType == 1) {
                        maxTime.set(1, 1, Integer.parseInt(new SimpleDateFormat("yyyy").format(new Date())) - 3);
                    } else {
                        maxTime.setToNow();
                    }
                    picker.setMinDate(minTime.toMillis(false));
                    picker.setMaxDate(maxTime.toMillis(false));
                    if (picker != null) {
                        // Hide the month and day fields so only the year can be picked.
                        ((ViewGroup) ((ViewGroup) picker.getChildAt(0)).getChildAt(0)).getChildAt(2).setVisibility(8);
                        ((ViewGroup) ((ViewGroup) picker.getChildAt(0)).getChildAt(0)).getChildAt(1).setVisibility(8);
                    }
                }
            }
        } else {
            if (this.activity.resultMode == 1) {
                Intent intent = new Intent(this.activity.context, LoactionSelectActivity.class);
                intent.putExtra("type", 2);
                intent.putExtra("schoolType", this.activity.schoolType);
                // Request code 201 marks this result when the chooser returns to the activity.
                this.activity.startActivityForResult(intent, 201);
            }
        }
    }
}
