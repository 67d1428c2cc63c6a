/*
 * Routes taps on the profile list in UserDataActivity. Position 1 opens PhotoGraghActivity for the
 * profile's user with start 0 and photoCount 12. Positions 10, 11 and 12 open SchoolActivity for
 * the matching school record, but only when that record's name is not null and not empty. A tap on
 * any other position disables the tapped row view.
 */
package com.lanvotra.paomo.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.lanvotra.paomo.api.SchoolRecord;

class UserDataItemClickListener implements AdapterView.OnItemClickListener {
    final UserDataActivity outer;

    UserDataItemClickListener(UserDataActivity outer) {
        this.outer = outer;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // Positions are fixed: 1 opens photos, 10 to 12 open the master, college and high school
        // records.
        if (position == 1) {
            Intent photoIntent = new Intent(outer.context, PhotoGraghActivity.class);
            photoIntent.putExtra("userId", outer.userData.getUserId());
            photoIntent.putExtra("start", 0);
            photoIntent.putExtra("photoCount", 12);
            outer.startActivity(photoIntent);
        } else if (position == 12) {                    //高中
            SchoolRecord highSchool = outer.userData.getHighSchool();
            // A record with a null or empty name opens nothing, and the row stays enabled.
            if (highSchool.schoolName != null && !highSchool.schoolName.contentEquals("")) {
                Intent highSchoolIntent = new Intent(outer.context, SchoolActivity.class);
                // schoolType follows the record: 1 high school, 2 college, 3 master. All three share
                // request code 201 and type 2.
                highSchoolIntent.putExtra("schoolType", 1);
                highSchoolIntent.putExtra("school", outer.userData.getHighSchool());
                highSchoolIntent.putExtra("type", 2);
                outer.startActivityForResult(highSchoolIntent, 201);
            }
        } else if (position == 11) {        //大专
            SchoolRecord collegeSchool = outer.userData.getCollegeSchool();
            if (collegeSchool.schoolName != null && !collegeSchool.schoolName.contentEquals("")) {
                Intent collegeSchoolIntent = new Intent(outer.context, SchoolActivity.class);
                collegeSchoolIntent.putExtra("schoolType", 2);
                collegeSchoolIntent.putExtra("school", outer.userData.getCollegeSchool());
                collegeSchoolIntent.putExtra("type", 2);
                outer.startActivityForResult(collegeSchoolIntent, 201);
            }
        } else if (position == 10) {        //研究生
            SchoolRecord masterSchool = outer.userData.getMasterSchool();
            if (masterSchool.schoolName != null && !masterSchool.schoolName.contentEquals("")) {
                Intent masterSchoolIntent = new Intent(outer.context, SchoolActivity.class);
                masterSchoolIntent.putExtra("schoolType", 3);
                masterSchoolIntent.putExtra("school", outer.userData.getMasterSchool());
                masterSchoolIntent.putExtra("type", 2);
                outer.startActivityForResult(masterSchoolIntent, 201);
            }
        } else {
            // Only positions outside 1 and 10 to 12 reach this branch; a school row with an empty
            // record does not.
            v.setEnabled(false);
        }
    }

}
