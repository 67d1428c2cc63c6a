/*
 * Handles the version check at the end of login, reaching the login activity through
 * profileHandler.loginTask.activity. If the server reports that an update is needed, it shows a
 * dialog wired to ReturnToMainListener and to OpenUrlListener with the update URL. Every other
 * result goes the same way: no update, a non-200 status, any exception, or either of the two
 * overridden failure callbacks. Each of these starts MainActivity, shuts down the activity's HTTP
 * connection manager and finishes the activity.
 */
package com.lanvotra.paomo.activity;

import android.content.Intent;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.lanvotra.paomo.view.PMAlertDialog;

import org.apache.http.Header;
import org.json.JSONObject;

class VersionCheckHandler extends JsonHttpResponseHandler {
    final LoginProfileStatusHandler profileHandler;

    VersionCheckHandler(LoginProfileStatusHandler profileHandler) {
        super();
        this.profileHandler = profileHandler;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString,
                      Throwable throwable) {
        Intent intent = new Intent(profileHandler.loginTask.activity,
                MainActivity.class);
        profileHandler.loginTask.activity.startActivity(intent);
        // The HTTP client is shut down before finish() on each route to MainActivity that this
        // class handles directly.
        profileHandler.loginTask.activity.httpClient.getConnectionManager().shutdown();
        profileHandler.loginTask.activity.finish();
    }

    /**
     * A failure with no body or a JSON body arrives here and takes the same route.
     */
    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        // Casting null to String selects the String overload above, so this call does not recurse
        // into itself.
        onFailure(statusCode, headers, (String) null, throwable);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers,
                      JSONObject responseObject) {
        try {
            // A non-200 status still lets the user into the app, through the else branch below.
            if (responseObject.getInt("status") == 200) {

                JSONObject result = responseObject.getJSONObject("result");

                Boolean needUpdate = result.getBoolean("needUpdate");
                if (needUpdate) {
                    // updateUrl is read only when an update is needed. If the key is missing, the
                    // call throws into the catch block, which sends the user to MainActivity.
                    String updateUrl = result.getString("updateUrl");
                    // In this branch neither MainActivity nor finish() is reached here; what
                    // happens next depends on the dialog's listeners.
                    PMAlertDialog.showAlert(profileHandler.loginTask.activity, "有新版本可以更新，是否下载更新?", "版本更新", "取消", "确定", new ReturnToMainListener(this), new OpenUrlListener(this, updateUrl));
                } else {
                    Intent intent = new Intent(profileHandler.loginTask.activity,
                            MainActivity.class);
                    profileHandler.loginTask.activity.startActivity(intent);
                    profileHandler.loginTask.activity.httpClient.getConnectionManager().shutdown();
                    profileHandler.loginTask.activity.finish();
                }


            } else {
                System.out.println("获取数据失败");
                Intent intent = new Intent(profileHandler.loginTask.activity,
                        MainActivity.class);
                profileHandler.loginTask.activity.startActivity(intent);
                profileHandler.loginTask.activity.httpClient.getConnectionManager().shutdown();
                profileHandler.loginTask.activity.finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Intent intent = new Intent(profileHandler.loginTask.activity,
                    MainActivity.class);
            profileHandler.loginTask.activity.startActivity(intent);
            profileHandler.loginTask.activity.httpClient.getConnectionManager().shutdown();
            profileHandler.loginTask.activity.finish();
        }

    }

}
