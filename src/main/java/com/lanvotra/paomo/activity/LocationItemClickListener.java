/*
 * Drives the location picker as a drill-down on one ListView. Each tap either records the chosen
 * item and loads the next level, or, at the last level, returns the choice through setResult and
 * finishes. The step is picked by checking which selected* field is still null. Type 1 goes
 * province, then city, and returns code 1001. Type 2 picks a school: schoolType 1 goes province,
 * city, county (skipped for municipalities), then school, returning 1001. schoolType 2 and 3 go
 * from province straight to schools, returning 1002 and 1003. Any other type or schoolType makes
 * taps do nothing.
 */
package com.lanvotra.paomo.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class LocationItemClickListener implements AdapterView.OnItemClickListener {
    final LoactionSelectActivity activity;

    LocationItemClickListener(LoactionSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
        if (activity.type == 1) {
            if (activity.selectedProvince == null) {
                // Clearing the adapter blanks the list until the load's response handler installs
                // the next level's rows.
                activity.listView.setAdapter(null);
                // The row position indexes provinces directly, so the list must be in the same
                // order as the rows shown.
                activity.selectedProvince = activity.provinces.get(position);
                activity.loadCities();
            } else {
                activity.selectedCity = activity.cities.get(position);
                Intent intent = new Intent();
                intent.putExtra("provinceId", activity.selectedProvince.provinceId);
                intent.putExtra("provinceName", activity.selectedProvince.provinceName);
                intent.putExtra("cityId", activity.selectedCity.cityId);
                intent.putExtra("cityName", activity.selectedCity.cityName);
                // The caller gets provinceId, provinceName, cityId and cityName as extras under
                // result code 1001.
                activity.setResult(1001, intent);
                activity.finish();
            }
        } else if (activity.type == 2) {
            if (activity.schoolType == 1) {
                if (activity.selectedProvince == null) {
                    activity.listView.setAdapter(null);
                    activity.selectedProvince = activity.provinces.get(position);
                    activity.loadCities();
                } else if (activity.selectedCity == null) {
                    activity.listView.setAdapter(null);
                    activity.selectedCity = activity.cities.get(position);
                    // 0 means the city has counties to choose from. Any other value skips the
                    // county level and loads schools by city id.
                    if (activity.selectedCity.isMunicipality == 0) {
                        activity.loadCounties();
                    } else {
                        activity.loadSchools(activity.selectedCity.cityId);
                        // This placeholder makes selectedCounty non-null, so the next tap goes to
                        // the school branch instead of reading counties. Its countyId is left at
                        // 0.
                        activity.selectedCounty = new CountyItem(activity);
                    }
                } else if (activity.selectedCounty == null) {
                    activity.listView.setAdapter(null);
                    activity.selectedCounty = activity.counties.get(position);
                    // Schools are loaded by county id here, and by city id in the municipality
                    // case above.
                    activity.loadSchools(activity.selectedCounty.countyId);
                } else {
                    activity.selectedSchool = activity.schools.get(position);
                    Intent intent = new Intent();
                    intent.putExtra("schoolId", activity.selectedSchool.schoolId);
                    intent.putExtra("schoolName", activity.selectedSchool.schoolName);
                    // Only schoolId and schoolName are returned; the province, city and county
                    // chosen on the way are not sent back.
                    activity.setResult(1001, intent);
                    activity.finish();
                }
            } else if (activity.schoolType == 2) {
                if (activity.selectedProvince == null) {
                    activity.listView.setAdapter(null);
                    activity.selectedProvince = activity.provinces.get(position);
                    // Schools are loaded by province id, with no city or county step.
                    activity.loadSchools(activity.selectedProvince.provinceId);
                } else {
                    activity.selectedSchool = activity.schools.get(position);
                    Intent intent = new Intent();
                    intent.putExtra("schoolId", activity.selectedSchool.schoolId);
                    intent.putExtra("schoolName", activity.selectedSchool.schoolName);
                    // Result code 1002 tells the caller this school came from schoolType 2.
                    activity.setResult(1002, intent);
                    activity.finish();
                }
            } else if (activity.schoolType == 3) {
                if (activity.selectedProvince == null) {
                    activity.listView.setAdapter(null);
                    activity.selectedProvince = activity.provinces.get(position);
                    activity.loadSchools(activity.selectedProvince.provinceId);
                } else {
                    activity.selectedSchool = activity.schools.get(position);
                    Intent intent = new Intent();
                    intent.putExtra("schoolId", activity.selectedSchool.schoolId);
                    intent.putExtra("schoolName", activity.selectedSchool.schoolName);
                    // Result code 1003 tells the caller this school came from schoolType 3.
                    activity.setResult(1003, intent);
                    activity.finish();
                }
            }
        }

    }
}
