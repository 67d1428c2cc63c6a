package com.lanvotra.paomo.activity;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class StatusResponseHandler extends com.a.a.a.p
{

    final MainActivity activity;

    StatusResponseHandler(MainActivity mainactivity)
    {
        super();
        activity = mainactivity;
    }

    @Override
    public void a(int i, Header aheader[], JSONObject jsonobject)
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
