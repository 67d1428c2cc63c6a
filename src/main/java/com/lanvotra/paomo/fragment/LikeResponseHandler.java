/*
 * Handles the server's reply to a like or dislike sent for one recommended user and updates
 * fragment.currentCard with the resulting relationship code. On failure, or on any exception while
 * handling a success, the card goes back to the user's earlier relationship and a toast asks the
 * user to try again. A code of 17 plays the notification sound, vibrates and shows a match alert;
 * other codes show a toast and may prompt for an avatar.
 */
package com.lanvotra.paomo.fragment;

import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.lanvotra.paomo.Paomo;
import com.lanvotra.paomo.activity.MainActivity;
import com.lanvotra.paomo.api.ProfileResponse;
import com.lanvotra.paomo.util.VibratorUtil;
import com.lanvotra.paomo.view.PMAlertDialog;

import org.apache.http.Header;
import org.apache.http.HttpStatus;
import org.json.JSONObject;

class LikeResponseHandler extends JsonHttpResponseHandler {
    final RecommendFragment fragment;
    final ProfileResponse user;

    LikeResponseHandler(final RecommendFragment fragment, final ProfileResponse user) {
        this.fragment = fragment;
        this.user = user;
    }

    /**
     * Restores the card to user.relationship, the code read from the recommendation list, so a
     * failed request leaves the earlier choice shown.
     */
    @Override
    public void onFailure(int statusCode, Header[] headers,
                  String responseString, Throwable throwable) {
        fragment.currentCard.setChoiceState(user.relationship);
        Toast.makeText(fragment.context, "设置失败了，重新设置一下吧", Toast.LENGTH_SHORT)
                .show();
    }

    /**
     * A failure with no body or a JSON body arrives here and takes the same route.
     */
    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        onFailure(statusCode, headers, (String) null, throwable);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers,
                  JSONObject response) {
        try {
            // status is a field in the JSON body, checked apart from the HTTP status code; any
            // value but 200 leaves the card as it is and shows nothing.
            int status = response.getInt("status");
            if (status == HttpStatus.SC_OK) {
                JSONObject relationship = response
                        .getJSONObject("relation");
                int code = relationship.getInt("relationship");
                fragment.currentCard.setChoiceState(code);
                // 17 is the one code treated as a match here: the default notification ringtone
                // plays, the device vibrates for 200 ms and MainActivity.fetchUserInfo runs before
                // the one-button alert.
                if (code == 17) {
                    Uri notification = RingtoneManager
                            .getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                    Ringtone ringtone = RingtoneManager.getRingtone(Paomo.instance
                            .getApplicationContext(), notification);
                    ringtone.play();
                    VibratorUtil.vibrate(
                            Paomo.instance.getApplicationContext(), 200L);
                    MainActivity.fetchUserInfo();
                    PMAlertDialog
                            .showAlert(
                                    fragment.context,
                                    "恭喜，这是一个匹配！快去和TA聊天吧。",
                                    "达成匹配",
                                    null,
                                    "确定",
                                    null, new MatchDismissListener(this)
                            );
                } else {
                    Toast.makeText(fragment.context, "已发送",
                            Toast.LENGTH_SHORT).show();
                    // avatar_status defaults to 1, so the avatar prompt shows only when the stored
                    // value is exactly 0.
                    if (Paomo.preferences.getInt("avatar_status", 1) == 0) {
                        PMAlertDialog
                                .showAlert(
                                        fragment.context,
                                        "你还没有设置头像，不能把你推荐给心仪的TA哟，是否现在设置头像?",
                                        "设置头像",
                                        "拒绝设置",
                                        "现在设置",
                                        new SetAvatarClickListener(this),
                                        new ContactsParentClickListener(
                                        this));

                    }
                }

            }

        } catch (Exception e) {
            // The whole success path is in one try, so an exception after setChoiceState, such as
            // one from the ringtone, still resets the card to user.relationship.
            fragment.currentCard.setChoiceState(user.relationship);
            Toast.makeText(fragment.context, "设置失败了，重新设置一下吧", Toast.LENGTH_SHORT)
                    .show();
            System.out.println(e);
        }
    }
}
