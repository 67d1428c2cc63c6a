/*
 * Date picker whose title shows only a year followed by 年. The title is set from the start year
 * when the dialog is created and updated after the standard handling of every date change.
 */
package com.lanvotra.paomo.activity;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;

class YearTitleDatePickerDialog extends DatePickerDialog {

	final SchoolActivity activity;
	public YearTitleDatePickerDialog(SchoolActivity activity, Context context,
			OnDateSetListener dateSetListener, int startYear,
			int startMonth, int startDay) {
		super(context, dateSetListener, startYear, startMonth, startDay);
		this.activity = activity;
		setTitle(startYear+"年");
	}

    @Override
    public void onDateChanged(DatePicker view, int year, int month, int day){
            super.onDateChanged(view, year, month, day);
            setTitle(year+"年");
    }
	
}
