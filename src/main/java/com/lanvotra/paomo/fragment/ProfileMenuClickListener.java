/*
 * Maps the clicked row index of the profile menu to an editor for that field: rows 3, 5, 8, 10 to
 * 12, 14 and 16 open activities for a result, row 1 opens the photo screen, row 4 a gender action
 * sheet, row 6 a date picker and row 7 a height picker. The sheet and pickers hand their value to
 * a listener that updates host.profileModel, redraws host.adapter and saves through
 * host.createSaveHandler. Any other index matches no branch and does nothing.
 */
package com.lanvotra.paomo.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.lanvotra.paomo.ActionSheet;
import com.lanvotra.paomo.Paomo;
import com.lanvotra.paomo.R;
import com.lanvotra.paomo.activity.DescribeEditActivity;
import com.lanvotra.paomo.activity.LoactionSelectActivity;
import com.lanvotra.paomo.activity.NameEditActivity;
import com.lanvotra.paomo.activity.PhotoGraghActivity;
import com.lanvotra.paomo.activity.SchoolActivity;
import com.lanvotra.paomo.view.HeightPicker;

import java.util.Calendar;

class ProfileMenuClickListener implements AdapterView.OnItemClickListener {
	/**
	 * The profile fragment whose model, adapter, context and activity launching every branch uses;
	 * the listeners created here reach it through this field.
	 */
	ProfileFragment host;

	ProfileMenuClickListener(ProfileFragment host) {
		this.host = host;
	}

	@Override
	public void onItemClick(AdapterView adapterView, View view, int index,
			long id) {
		Intent intent;
		if (index == 1) {
			intent = new Intent(host.context, PhotoGraghActivity.class);
			intent.putExtra("userId", Paomo.preferences.getInt("userId", 0));
			// Opens the signed-in user's photos from position 0 with a count of 12; userId is 0 if
			// the preference is absent.
			intent.putExtra("start", 0);
			intent.putExtra("photoCount", 12);
			// Passed to host.startActivity without a request code, unlike the other rows.
			host.startActivity(intent);
		} else if (index == 3) {
			intent = new Intent(host.context, NameEditActivity.class);
			intent.putExtra("oringinName", host.profileModel.getName());
			// Request codes 100, 101, 102, 201 and 401 go to host.startActivityForResult with the
			// intent. Rows 10, 11 and 12 share 201, and rows 14 and 16 share 401, so only the
			// extras tell them apart.
			host.startActivityForResult(intent, 100);
		} else if (index == 4) {
			if (host.profileModel != null) {
				host.profileModel.getGender();
			}
			// Set before createBuilder, so the sheet is created under this theme.
			host.context.setTheme(R.style.ActionSheetStyleIOS7);
			// The sheet offers two items and a cancel button and closes on an outside touch;
			// GenderSheetListener saves the chosen item index.
			ActionSheet
					.createBuilder(host.context, host.getFragmentManager())
					.setCancelButtonTitle("取消")
					.setOtherButtonTitles("男", "女")
					.setCancelableOnTouchOutside(true)
					.setListener(
							new GenderSheetListener
									(this)).show();
		} else if (index == 5) {
			intent = new Intent(host.context, LoactionSelectActivity.class);
			// type 1 with locationType 1 and request code 101 picks this location, while row 8
			// uses locationType 2 and code 102.
			intent.putExtra("type", 1);
			intent.putExtra("locationType", 1);
			host.startActivityForResult(intent, 101);
		} else if (index == 10) {
			intent = new Intent(host.context, SchoolActivity.class);
			// schoolType 3, 2 and 1 in rows 10, 11 and 12 go with the master, college and high
			// school passed as the current value.
			intent.putExtra("schoolType", 3);
			intent.putExtra("school", host.profileModel.getMasterSchool());
			intent.putExtra("type", 1);
			host.startActivityForResult(intent, 201);
		} else if (index == 11) {
			intent = new Intent(host.context, SchoolActivity.class);
			intent.putExtra("schoolType", 2);
			intent.putExtra("school", host.profileModel.getCollegeSchool());
			intent.putExtra("type", 1);
			host.startActivityForResult(intent, 201);
		} else if (index == 12) {
			intent = new Intent(host.context, SchoolActivity.class);
			intent.putExtra("schoolType", 1);
			intent.putExtra("school", host.profileModel.getHighSchool());
			intent.putExtra("type", 1);
			host.startActivityForResult(intent, 201);
		} else if (index == 6) {

			// date choice
			int year;
			int month;
			int day;
			Calendar calendar = Calendar.getInstance();
			String birthday = host.profileModel.getBirthday();
			// Starts as three nulls, so a missing or unreadable birthday falls through to today's
			// date.
			String[] date = new String[3];
			if (birthday != null && birthday.matches("\\d+-\\d+-\\d+")) {
				// Only "yyyy-MM-dd" is read. Any other value falls through to today's date.
				date = birthday.split("-");
			}
			if (date[0] == null || date[1] == null || date[2] == null) {
				// MONTH is zero-based.
				year = calendar.get(Calendar.YEAR);
				month = calendar.get(Calendar.MONTH);
				day = calendar.get(Calendar.DAY_OF_MONTH);
			} else {
				// Example: "1990-07-15" gives year 1990, month 6 (July in the picker's zero-based
				// form) and day 15.
				year = Integer.parseInt(date[0]);
				month = Integer.parseInt(date[1]) - 1;
				day = Integer.parseInt(date[2]);
			}

			BirthdayPickerDialog dialog = new BirthdayPickerDialog(
					host, host.context, new BirthdaySetListener
							(this), year, month, day);
			dialog.show();
		} else if (index == 7) {
			HeightPicker picker = new HeightPicker(host.context);
			// The picker starts at the stored height; HeightPickListener reads the value back from
			// the same picker when a button is clicked.
			picker.setHeight(host.profileModel.getHeight());
			picker.setOnClickListener(new HeightPickListener(this, picker));
			picker.show();
		} else if (index == 8) {
			intent = new Intent(host.context, LoactionSelectActivity.class);
			intent.putExtra("type", 1);
			intent.putExtra("locationType", 2);
			host.startActivityForResult(intent, 102);
		} else if (index == 14) {
			intent = new Intent(host.context, DescribeEditActivity.class);
			// Rows 14 and 16 share this editor and request code; type 1 edits the description and
			// type 2 the request text.
			intent.putExtra("oringinDescribe", host.profileModel.getDescription());
			intent.putExtra("type", 1);
			host.startActivityForResult(intent, 401);
		} else if (index == 16) {
			intent = new Intent(host.context, DescribeEditActivity.class);
			intent.putExtra("oringinDescribe", host.profileModel.getRequest());
			intent.putExtra("type", 2);
			host.startActivityForResult(intent, 401);
		}
	}
}
