/*
 * Confirms the end of a match. The click closes the alert, then asks the server to set the
 * relationship between the signed-in user (0 when no userId is stored) and UserActivity.userId to
 * 4, and the reply goes to the callback that UserActivity creates.
 */
package com.lanvotra.paomo.activity;

import android.view.View;

import com.lanvotra.paomo.Paomo;
import com.lanvotra.paomo.api.ChatManager2;
import com.lanvotra.paomo.view.PMAlertDialog;

class MatchCancelClickListener implements View.OnClickListener {
    final UserActivity outer;

    MatchCancelClickListener(UserActivity outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(View v) {
        PMAlertDialog.cancelAlert();
        ChatManager2.updateRelationship(Paomo.preferences.getInt("userId", 0),
                UserActivity.userId, 4, outer.createMatchCancelCallback());
    }
}
