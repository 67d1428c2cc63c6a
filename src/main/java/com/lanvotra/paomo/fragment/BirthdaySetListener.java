/*
 * Turns the date picked in the birthday dialog into a "yyyy-MM-dd" string, stores it on the host's
 * profile model, redraws the profile list and sends the new value to the server with the host's
 * save handler.
 */
package com.lanvotra.paomo.fragment;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.lanvotra.paomo.Paomo;

import java.text.SimpleDateFormat;

class BirthdaySetListener implements DatePickerDialog.OnDateSetListener {
    final ProfileMenuClickListener outer;

    BirthdaySetListener(ProfileMenuClickListener outer) {
        this.outer = outer;
    }

    @Override
    public void onDateSet(DatePicker datePicker, int year, int monthOfYear,
                          int dayOfMonth) {
        // Runs only while host.pickerState is 0 and sets it to 1 at once, so further onDateSet
        // calls do nothing while it stays 1.
        if (outer.host.pickerState == 0) {
            outer.host.pickerState = 1;
            // monthOfYear is zero-based, hence the +1. Parsing and reformatting pads the parts:
            // 2001, 2, 5 gives "2001-3-5" and then "2001-03-05".
            String dateString = String.valueOf(year) + "-"
                    + String.valueOf(monthOfYear + 1) + "-"
                    + String.valueOf(dayOfMonth);
            SimpleDateFormat format = new SimpleDateFormat(
                    "yyyy-MM-dd");
            // Any exception is swallowed, and the steps after the one that threw are skipped.
            try {
                String birthday = format.format(format.parse(dateString));
                outer.host.profileModel
                        .setBirthday(birthday);
                outer.host.adapter.setProfile(outer.host.profileModel);
                outer.host.adapter.notifyDataSetChanged();
                int userId = Paomo.preferences.getInt(
                        "userId", 0);
                outer.host.profileModel.updateBirthday(userId,
                        birthday, outer.host.createSaveHandler());
            } catch (Exception ignored) {
            }
        }
    }
}
