/*
 * JSON response handler for MainActivity that reads the reply's integer status field; if the field
 * is missing or not an integer, the JSONException is printed.
 */
package com.lanvotra.paomo.activity;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class StatusResponseHandler extends JsonHttpResponseHandler
{

    final MainActivity activity;

    StatusResponseHandler(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response)
    {
        try
        {
            response.getInt("status");
        }
        catch(JSONException e)
        {
            e.printStackTrace();
        }
    }
}
