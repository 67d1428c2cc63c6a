package com.lanvotra.paomo.activity;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class StatusResponseHandler extends JsonHttpResponseHandler
{

    final MainActivity activity;

    StatusResponseHandler(MainActivity mainactivity)
    {
        super();
        activity = mainactivity;
    }

    @Override
    public void onSuccess(int i, Header aheader[], JSONObject jsonobject)
    {
        try
        {
            jsonobject.getInt("status");
            return;
        }
        catch(JSONException jsonexception)
        {
            jsonexception.printStackTrace();
        }
    }
}
