/*
 * Fills the activity's counties list from the "counties" array of a response with status 200 and
 * shows the county names as rows in the shared ListView. A different status, or a JSON error, only
 * prints to standard output. The HTTP failure callback is empty, so the list stays blank after the
 * click listener has cleared it.
 */
package com.lanvotra.paomo.activity;

import android.widget.ArrayAdapter;

import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class CountyResponseHandler extends JsonHttpResponseHandler {
    final LoactionSelectActivity activity;

    CountyResponseHandler(LoactionSelectActivity activity) {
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
                JSONArray pArray = responseObject.getJSONArray("counties");
                for (int i = 0; i < pArray.length(); i++) {
                    JSONObject provinceObject = pArray.getJSONObject(i);
                    CountyItem p = new CountyItem(activity);
                    p.countyId = provinceObject.getInt("countyId");
                    p.countyName = provinceObject.getString("name");
                    // Row i must match counties.get(i), because the click listener looks up the
                    // tapped county by position. This holds only while counties starts out empty.
                    activity.counties.add(i, p);
                    list.add(i, p.countyName);
                }
                String[] arr = list.toArray(new String[list.size()]);
                // This replaces the null adapter the click listener set before loading counties.
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity.context, android.R.layout.simple_list_item_1, arr);
                activity.listView.setAdapter(adapter);
            } else {
                System.out.println("获取数据失败");
            }
        } catch (JSONException e) {
            System.out.println(e);
        }

    }

}
