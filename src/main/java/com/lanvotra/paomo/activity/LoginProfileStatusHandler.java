/*
 * Runs after login. It saves profile_status and avatar_status from the server into preferences,
 * then starts a version check, and VersionCheckHandler decides where the app goes next. A non-200
 * status shows an error toast and stops there. A JSON error only prints a stack trace, so neither
 * of these paths moves on from the login activity.
 */
package com.lanvotra.paomo.activity;

import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.lanvotra.paomo.Paomo;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class LoginProfileStatusHandler extends JsonHttpResponseHandler {
    final LoginTask2 loginTask;

    LoginProfileStatusHandler(LoginTask2 loginTask) {
        super();
        this.loginTask = loginTask;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers,
                      JSONObject responseObject) {
        try {
            if (responseObject.getInt("status") == 200) {
                JSONObject finalObject = responseObject.getJSONObject("result");
                int profile_status = finalObject.getInt("profile_status");
                int avatar_status = finalObject.getInt("avatar_status");
                Paomo.editor.putInt("profile_status", profile_status);
                Paomo.editor.putInt("avatar_status", avatar_status);
                // Both statuses are committed before the version check starts.
                Paomo.editor.commit();
                // This handler is passed on so VersionCheckHandler can reach the login activity
                // through loginTask.activity.
                loginTask.activity.versionApi.checkUpdate(2, Paomo.appVersion, new VersionCheckHandler(this));

            } else {
                System.out.println("获取数据失败");
                Toast.makeText(loginTask.activity, "未知错误", Toast.LENGTH_LONG)
                        .show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

}
