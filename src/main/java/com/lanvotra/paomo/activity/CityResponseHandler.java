/*
 * Turns the city list response into CityItem entries in the activity's cities list and shows their
 * names in its ListView. Only a "status" of 200 fills the list. Any other status, or a JSON error,
 * prints a line to standard output and leaves the view unchanged. The HTTP failure callback does
 * nothing.
 */
package com.lanvotra.paomo.activity;

import android.widget.ArrayAdapter;

import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class CityResponseHandler extends JsonHttpResponseHandler {
    final LoactionSelectActivity activity;

    CityResponseHandler(LoactionSelectActivity activity) {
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
                JSONArray pArray = responseObject.getJSONArray("cities");
                for (int i = 0; i < pArray.length(); i++) {
                    JSONObject provinceObject = pArray.getJSONObject(i);
                    CityItem p = new CityItem(activity);
                    p.cityId = provinceObject.getInt("cityId");
                    p.cityName = provinceObject.getString("name");
                    // LocationItemClickListener later uses this flag: 0 means counties are loaded
                    // next, any other value goes straight to schools.
                    p.isMunicipality = provinceObject.getInt("isMunicipality");
                    // The click listener reads cities.get(position) for row position. Inserting at
                    // index i keeps the two aligned only while cities starts out empty.
                    activity.cities.add(i, p);
                    list.add(i, p.cityName);
                }
                String[] arr = list.toArray(new String[list.size()]);
                // A new adapter over a plain String array replaces whatever the list view showed
                // before.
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
