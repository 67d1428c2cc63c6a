/*
 * Shows the result of a user report as a long toast in UserDataActivity's context. Status 200
 * shows thanks; a non-200 status and a network failure both show the same could-not-report
 * message.
 */
package com.lanvotra.paomo.activity;

import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class ReportResponseHandler extends JsonHttpResponseHandler {
    final UserDataActivity outer;

    ReportResponseHandler(UserDataActivity outer) {
        this.outer = outer;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString,
                  Throwable throwable) {
        Toast.makeText(outer.context,
                "举报没有成功，可能是网络出现问题", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        try {
            if (response.getInt("status") == 200) {
                Toast.makeText(outer.context,
                        "举报成功，感谢你的帮助", Toast.LENGTH_LONG)
                        .show();

            } else {
                Toast.makeText(outer.context,
                        "举报没有成功，可能是网络出现问题",
                        Toast.LENGTH_LONG).show();
            }
        } catch (JSONException e) {
            // A reply with no status field is only printed, and no toast appears.
            System.out.println(e);
        }
    }
}
