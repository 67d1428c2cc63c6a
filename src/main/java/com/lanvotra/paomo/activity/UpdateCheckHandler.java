/*
 * Receives the server's update-check answer for the settings screen. It resets the activity's
 * loaded flag on failure, on a non-200 status, on a JSON error and when no update is needed. When
 * an update exists, loaded stays set and an alert appears; its Cancel and Download listeners reset
 * loaded.
 */
package com.lanvotra.paomo.activity;

import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.lanvotra.paomo.view.PMAlertDialog;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class UpdateCheckHandler extends JsonHttpResponseHandler {
    final SettingActivity activity;

    UpdateCheckHandler(SettingActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable)
    {
        // Clearing loaded lets the settings row start another check later.
        this.activity.loaded = false;
    }

    /**
     * A failure with no body or a JSON body arrives here and takes the same route.
     */
    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse)
    {
        onFailure(statusCode, headers, (String) null, throwable);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response)
    {
        try {
            // A status other than 200 only resets loaded and logs, with no message to the user.
            if (response.getInt("status") != 200) {
                this.activity.loaded = false;
                System.out.println("获取数据失败");
            } else {
                JSONObject result = response.getJSONObject("result");
                // When no update is needed, the user is told the app is current and loaded is
                // reset.
                if (!Boolean.valueOf(result.getBoolean("needUpdate")).booleanValue()) {
                    this.activity.loaded = false;
                    Toast.makeText(SettingActivity.context, "当前已是最新版本", Toast.LENGTH_SHORT).show();
                } else {
                    String updateUrl = result.getString("updateUrl");
                    // Both listeners keep this handler to reach the activity;
                    // DownloadClickListener also receives the server's updateUrl to open.
                    PMAlertDialog.showAlert(SettingActivity.context, "有新版本可以更新，是否下载更新？", "版本更新", "取消", "确定", new CancelClickListener(this), new DownloadClickListener(this, updateUrl));
                }
            }
        } catch (JSONException e) {
            // A missing or wrongly typed key resets loaded, so the row can be tapped again.
            this.activity.loaded = false;
            System.out.println(e);
        }
    }
}
