/*
 * Handles the server's reply to ending a match. A status 200 clears the local conversation with
 * UserActivity.userId: if that works, a toast confirms it and the activity goes back; if not, a
 * toast says the match ended but the local records could not be deleted. Other statuses and
 * network failures only show a toast.
 */
package com.lanvotra.paomo.activity;

import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class MatchCancelResponseHandler extends JsonHttpResponseHandler {
    final UserActivity outer;

    MatchCancelResponseHandler(UserActivity outer) {
        this.outer = outer;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers,
                  String responseString, Throwable throwable) {
        Toast.makeText(outer, "网络错误，请再试一次",
                Toast.LENGTH_LONG).show();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers,
                  JSONObject response) {
        try {
            if (response.getInt("status") == 200) {
                if (UserActivity.clearConversation(UserActivity.userId)) {
                    Toast.makeText(outer, "匹配关系解除成功",
                            Toast.LENGTH_LONG).show();
                    // The screen is left only when both the server call and the local clearing
                    // succeed.
                    outer.onBackPressed();
                } else {
                    Toast.makeText(outer, "已解除匹配关系但删除本地记录时发生错误",
                            Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(outer, "操作不成功",
                        Toast.LENGTH_LONG).show();
            }
        } catch (JSONException e) {
            // A reply with no status field is only printed, and the user sees no toast.
            e.printStackTrace();
        }
    }
}
