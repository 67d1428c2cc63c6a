/*
 * Handles the reply to the version check that LoginStatusHandler starts, and decides how the
 * welcome screen ends. With status 200 and needUpdate false, or on a non-200 status, a network
 * failure or any exception, it opens MainActivity, shuts down the welcome activity's HTTP client
 * and finishes that activity. With needUpdate true it shows an alert instead, and its cancel and
 * confirm buttons, handled by UpdateCancelListener and UpdateDownloadListener, end the activity
 * themselves.
 */
package com.lanvotra.paomo.activity;

import android.content.Intent;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.lanvotra.paomo.view.PMAlertDialog;

import org.apache.http.Header;
import org.json.JSONObject;

import tools.ActivityStack;

class UpdateCheckResponseHandler extends
        JsonHttpResponseHandler {
    /**
     * outer.outer.outer is the welcome activity, reached through LoginStatusHandler and then
     * WelcomeHandler.
     */
    final LoginStatusHandler outer;

    UpdateCheckResponseHandler(LoginStatusHandler outer) {
        super();
        this.outer = outer;
    }

    @Override
    public void onFailure(int statusCode,
                  Header[] headers, String responseString,
                  Throwable throwable) {
        Intent mainIntent = new Intent(outer.outer.outer,
                MainActivity.class);
        outer.outer.outer.startActivity(mainIntent);
        outer.outer.outer.httpClient.getConnectionManager()
                .shutdown();
        ActivityStack.getInstance().finishActivity(outer.outer.outer);
    }

    @Override
    public void onSuccess(final int statusCode,
                  final Header[] headers,
                  final JSONObject response) {
        try {
            if (response.getInt("status") == 200) {
                JSONObject result = response.getJSONObject("result");
                // getBoolean throws if needUpdate is missing, and the broad catch then takes the
                // same route as a failure.
                Boolean needUpdate = result
                        .getBoolean("needUpdate");
                if (!needUpdate) {
                    Intent mainIntent = new Intent(outer.outer.outer,
                            MainActivity.class);
                    outer.outer.outer.startActivity(mainIntent);
                    outer.outer.outer.httpClient
                            .getConnectionManager().shutdown();
                    ActivityStack.getInstance().finishActivity(outer.outer.outer);
                } else {
                    // updateUrl is read only on this branch, so a reply that needs no update may
                    // leave it out.
                    String updateUrl = result.getString("updateUrl");
                    // The activity stays open while the alert shows and ends only when one of its
                    // two buttons is clicked.
                    PMAlertDialog.showAlert(outer.outer.outer,
                            "有新版本可以更新，是否下载更新?",
                            "版本更新",
                            "取消", "确定",
                            new UpdateCancelListener(this),
                            new UpdateDownloadListener(this, updateUrl));
                }
            } else {
                System.out.println("获取数据失败");
                Intent mainIntent = new Intent(outer.outer.outer,
                        MainActivity.class);
                outer.outer.outer.startActivity(mainIntent);
                outer.outer.outer.httpClient.getConnectionManager().shutdown();
                ActivityStack.getInstance().finishActivity(outer.outer.outer);
            }

        } catch (Exception e) {
            // Catching Exception rather than only JSONException sends any unexpected error to
            // MainActivity as well.
            e.printStackTrace();
            Intent mainIntent = new Intent(outer.outer.outer,
                    MainActivity.class);
            outer.outer.outer.startActivity(mainIntent);
            outer.outer.outer.httpClient.getConnectionManager().shutdown();
            ActivityStack.getInstance().finishActivity(outer.outer.outer);
        }
    }
}
