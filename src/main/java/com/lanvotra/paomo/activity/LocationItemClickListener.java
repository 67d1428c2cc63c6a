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
            if (activity.cityAdapter == null) {
                activity.listView.setAdapter(null);
                activity.cityAdapter = activity.provinces.get(position);
                activity.loadCities();
            } else {
                activity.majorAdapter = activity.cities.get(position);
                Intent intent = new Intent();
                intent.putExtra("provinceId", activity.cityAdapter.provinceId);
                intent.putExtra("provinceName", activity.cityAdapter.provinceName);
                intent.putExtra("cityId", activity.majorAdapter.cityId);
                intent.putExtra("cityName", activity.majorAdapter.cityName);
                activity.setResult(1001, intent);
                activity.finish();
            }
        } else if (activity.type == 2) {
            if (activity.schoolType == 1) {
                if (activity.cityAdapter == null) {
                    activity.listView.setAdapter(null);
                    activity.cityAdapter = activity.provinces.get(position);
                    activity.loadCities();
                } else if (activity.majorAdapter == null) {
                    activity.listView.setAdapter(null);
                    activity.majorAdapter = activity.cities.get(position);
                    if (activity.majorAdapter.isMunicipality == 0) {
                        activity.loadMajors();
                    } else {
                        activity.loadSchools(activity.majorAdapter.cityId);
                        activity.districtAdapter = new CountyItem(activity);
                    }
                } else if (activity.districtAdapter == null) {
                    activity.listView.setAdapter(null);
                    activity.districtAdapter = activity.majors.get(position);
                    activity.loadSchools(activity.districtAdapter.countyId);
                } else {
                    activity.schoolAdapter = activity.schools.get(position);
                    Intent intent = new Intent();
                    intent.putExtra("schoolId", activity.schoolAdapter.schoolId);
                    intent.putExtra("schoolName", activity.schoolAdapter.schoolName);
                    activity.setResult(1001, intent);
                    activity.finish();
                }
            } else if (activity.schoolType == 2) {
                if (activity.cityAdapter == null) {
                    activity.listView.setAdapter(null);
                    activity.cityAdapter = activity.provinces.get(position);
                    activity.loadSchools(activity.cityAdapter.provinceId);
                } else {
                    activity.schoolAdapter = activity.schools.get(position);
                    Intent intent = new Intent();
                    intent.putExtra("schoolId", activity.schoolAdapter.schoolId);
                    intent.putExtra("schoolName", activity.schoolAdapter.schoolName);
                    activity.setResult(1002, intent);
                    activity.finish();
                }
            } else if (activity.schoolType == 3) {
                if (activity.cityAdapter == null) {
                    activity.listView.setAdapter(null);
                    activity.cityAdapter = activity.provinces.get(position);
                    activity.loadSchools(activity.cityAdapter.provinceId);
                } else {
                    activity.schoolAdapter = activity.schools.get(position);
                    Intent intent = new Intent();
                    intent.putExtra("schoolId", activity.schoolAdapter.schoolId);
                    intent.putExtra("schoolName", activity.schoolAdapter.schoolName);
                    activity.setResult(1003, intent);
                    activity.finish();
                }
            }
        }

    }
}
