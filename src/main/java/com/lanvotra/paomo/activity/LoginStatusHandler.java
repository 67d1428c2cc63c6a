/*
 * Handles the server's reply to the profile check that WelcomeHandler starts. On a status 200
 * reply it stores profile_status and avatar_status in preferences and starts the update check,
 * whose reply goes to UpdateCheckResponseHandler. A non-200 status, a missing JSON field or a
 * network failure each send the user to LoginSelect and finish the welcome activity, which is
 * reached through outer.outer.
 */
package com.lanvotra.paomo.activity;

import android.content.Intent;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.lanvotra.paomo.Paomo;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

import tools.ActivityStack;

class LoginStatusHandler extends JsonHttpResponseHandler {
    final WelcomeHandler outer;

    LoginStatusHandler(WelcomeHandler outer) {
        super();
        this.outer = outer;
    }

    @Override
    public void onFailure(int statusCode,
                  Header[] headers, String responseString,
                  Throwable throwable) {
        // The same launch-and-finish steps appear three times in this class, so a change to where
        // a failed check leads must be made in every one of them.
        Intent mainIntent = new Intent(outer.outer, LoginSelect.class);
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        outer.outer.startActivity(mainIntent);
        ActivityStack.getInstance().finishActivity(outer.outer);
    }

    /**
     * A failure with no body or a JSON body arrives here and takes the same route.
     */
    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        // The (String) null cast selects the String overload rather than this method, so the call
        // does not recurse.
        onFailure(statusCode, headers, (String) null, throwable);
    }

    @Override
    public void onSuccess(final int statusCode,
                  final Header[] headers,
                  final JSONObject response) {
        try {
            // getInt throws JSONException if status is missing, and that leads into the catch
            // below.
            if (response.getInt("status") == 200) {
                JSONObject result = response.getJSONObject("result");
                int profileStatus = result.getInt("profile_status");
                int avatarStatus = result.getInt("avatar_status");
                Paomo.editor.putInt("profile_status", profileStatus);
                Paomo.editor.putInt("avatar_status", avatarStatus);
                // commit writes synchronously, so both values are stored before the update check
                // starts.
                Paomo.editor.commit();

                outer.outer.versionApi.checkUpdate(2, Paomo.appVersion,
                        new UpdateCheckResponseHandler(this));
            } else {
                System.out.println("获取数据失败");
                Intent mainIntent = new Intent(outer.outer, LoginSelect.class);
                mainIntent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                mainIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                outer.outer.startActivity(mainIntent);
                ActivityStack.getInstance().finishActivity(outer.outer);
            }

        } catch (JSONException e) {
            Intent mainIntent = new Intent(outer.outer, LoginSelect.class);
            mainIntent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
            mainIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            outer.outer.startActivity(mainIntent);
            ActivityStack.getInstance().finishActivity(outer.outer);
        }
    }
}
