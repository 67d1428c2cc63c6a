/*
 * Turns a "schools" response with status 200 into SchoolItem entries in the activity's schools
 * list and lists their names in the shared ListView. This is the last level, and the next tap
 * returns the chosen school. Any other status, or a JSON error, prints to standard output, and an
 * HTTP failure leaves the cleared list empty.
 */
package com.lanvotra.paomo.activity;

import android.widget.ArrayAdapter;

import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class SchoolResponseHandler extends JsonHttpResponseHandler {
    final LoactionSelectActivity activity;

    SchoolResponseHandler(LoactionSelectActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString,
                      Throwable throwable) {
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers,
                      JSONObject responseObject) {
        try {
            ArrayList<String> list = new ArrayList<String>();
            if (responseObject.getInt("status") == 200) {
                JSONArray schoolArray = responseObject.getJSONArray("schools");
                for (int i = 0; i < schoolArray.length(); i++) {
                    JSONObject schoolObject = schoolArray.getJSONObject(i);
                    SchoolItem school = new SchoolItem(activity);
                    school.schoolId = schoolObject.getInt("schoolId");
                    school.schoolName = schoolObject.getString("name");
                    // The click listener reads schools.get(position) for the final result, so row
                    // order must match list order. This holds only while schools starts out empty.
                    activity.schools.add(i, school);
                    list.add(i, school.schoolName);
                }
                String[] arr = list.toArray(new String[list.size()]);
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity.context, android.R.layout.simple_list_item_1, arr);
                // Setting the adapter here replaces the null one the click listener set before
                // loading schools.
                activity.listView.setAdapter(adapter);
            } else {
                System.out.println("获取数据失败");
            }
        } catch (JSONException e) {
            System.out.println(e);
        }

    }

}
