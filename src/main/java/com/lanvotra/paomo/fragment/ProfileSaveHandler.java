/*
 * Reports the outcome of a profile change sent by ProfileFragment. A network-level failure shows
 * one short toast, and a reply whose status field is not 200 shows another. A reply with status
 * 200 shows nothing, and the model is never touched here.
 */
package com.lanvotra.paomo.fragment;

import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class ProfileSaveHandler extends JsonHttpResponseHandler
{
    final ProfileFragment fragment;
    ProfileSaveHandler(ProfileFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(int status, Header[] headers, String body, Throwable tr)
    {
        Toast.makeText(this.fragment.context, "设置不成功（网络问题）", Toast.LENGTH_SHORT).show();
    }

    /**
     * A failure with no body or a JSON body arrives here and takes the same route.
     */
    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse)
    {
        // The cast to String selects the String overload above rather than this one, so the call
        // does not recurse.
        onFailure(statusCode, headers, (String) null, throwable);
    }

    @Override
    public void onSuccess(int statusCode,
                          Header[] headers,
                          JSONObject response)
    {
        try
        {
            // A reply without a status key throws here; the exception is printed and no toast
            // appears.
            int status = response.getInt("status");
            System.out.println(response);
            if(status != 200)
            {
                Toast.makeText(this.fragment.context, "设置不成功", Toast.LENGTH_SHORT).show();
            }
        }
        catch (JSONException ex)
        {
            System.out.println(ex);
        }
    }
}
