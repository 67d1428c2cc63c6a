/*
 * Parses the "provinces" array of a response with status 200 into ProvinceItem entries in the
 * activity's provinces list and shows their names in the ListView. This is the first level the
 * click listener works from. Any other status, or a JSON error, only prints to standard output,
 * and an HTTP failure does nothing.
 */
package com.lanvotra.paomo.activity;

import android.widget.ArrayAdapter;

import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ProvinceResponseHandler extends JsonHttpResponseHandler {
    final LoactionSelectActivity activity;

    ProvinceResponseHandler(LoactionSelectActivity activity) {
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
            if (responseObject.getInt("status") == 200) {
                ArrayList<String> provinceList = new ArrayList<String>();
                JSONArray pArray = responseObject.getJSONArray("provinces");
                for (int i = 0; i < pArray.length(); i++) {
                    JSONObject provinceObject = pArray.getJSONObject(i);
                    ProvinceItem p = new ProvinceItem(activity);
                    p.provinceId = provinceObject.getInt("provinceId");
                    p.provinceName = provinceObject.getString("name");
                    // Clicks look up provinces.get(position), so index i here must match adapter
                    // row i. That holds only while provinces starts out empty.
                    activity.provinces.add(i, p);
                    provinceList.add(i, p.provinceName);
                }
                String[] arr = provinceList.toArray(new String[activity.provinces.size()]);
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity.context, android.R.layout.simple_list_item_1, arr);
                // A new ArrayAdapter replaces whatever the list showed before.
                activity.listView.setAdapter(adapter);
            } else {
                System.out.println("获取数据失败");
            }
        } catch (JSONException e) {
            System.out.println(e);
        }

    }

}
