/*
 * Handles the profile status reply after a registration without an avatar. On status 200 it saves
 * profile_status and avatar_status to preferences, shuts down the activity's HTTP client, opens
 * MainActivity, sets RESULT_OK and finishes the activity reached through
 * outer.clickListener.activity. A non-200 status shows a network error toast and a malformed reply
 * shows an unknown error toast; in both cases the activity stays open.
 */
package com.lanvotra.paomo.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.lanvotra.paomo.Paomo;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class ProfileStatusHandler extends JsonHttpResponseHandler {
    final RegisterNoAvatarTask outer;

    ProfileStatusHandler(RegisterNoAvatarTask outer) {
        this.outer = outer;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        try {
            if (response.getInt("status") == 200) {
                JSONObject result = response.getJSONObject("result");
                int profileStatus = result.getInt("profile_status");
                int avatarStatus = result.getInt("avatar_status");
                Paomo.editor.putInt("profile_status", profileStatus);
                Paomo.editor.putInt("avatar_status", avatarStatus);
                Paomo.editor.commit();
                Intent intent = new Intent(outer.clickListener.activity, MainActivity.class);
                // Once the connection manager is shut down, that activity's httpClient cannot
                // serve further requests, so this happens only on the path that leaves.
                outer.clickListener.activity.httpClient.getConnectionManager().shutdown();
                outer.clickListener.activity.startActivity(intent);
                outer.clickListener.activity.setResult(Activity.RESULT_OK);
                outer.clickListener.activity.finish();
            } else {
                Toast.makeText(outer.clickListener.activity, "网络错误", Toast.LENGTH_LONG).show();
            }

        } catch (JSONException e) {
            Toast.makeText(outer.clickListener.activity, "未知错误", Toast.LENGTH_LONG).show();
        }
    }
}
