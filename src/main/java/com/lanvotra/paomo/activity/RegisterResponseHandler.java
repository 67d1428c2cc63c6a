/*
 * Handles the profile check that follows registration with an avatar. When status is 200 it stores
 * profile_status and avatar_status, opens MainActivity, shuts down the sign-up HTTP client and
 * finishes the sign-up activity with RESULT_OK. Any other status is only logged, so the user stays
 * on the sign-up screen.
 */
package com.lanvotra.paomo.activity;

import android.content.Intent;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.lanvotra.paomo.Paomo;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class RegisterResponseHandler extends JsonHttpResponseHandler {
    final RegisterTask task;

    RegisterResponseHandler(RegisterTask task)
    {
        super();
        this.task = task;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response)
    {
        try {
            if (response.getInt("status") != 200) {
                System.out.println("获取数据失败");
            } else {
                JSONObject result = response.getJSONObject("result");
                int profileStatus = result.getInt("profile_status");
                int avatarStatus = result.getInt("avatar_status");
                Paomo.editor.putInt("profile_status", profileStatus);
                Paomo.editor.putInt("avatar_status", avatarStatus);
                Paomo.editor.commit();
                Intent intent = new Intent(this.task.activity, MainActivity.class);
                this.task.activity.startActivity(intent);
                // Shutting down the connection manager closes the client's connections, so the
                // client cannot make further requests after this point.
                this.task.activity.httpClient.getConnectionManager().shutdown();
                this.task.activity.setResult(-1);
                // setResult(-1) is RESULT_OK, which reaches whichever activity started sign-up for
                // a result.
                this.task.activity.finish();
            }
        } catch (JSONException e) {
            System.out.println(e);
            Toast.makeText(this.task.activity, "未知错误", Toast.LENGTH_LONG).show();
        }
    }
}
