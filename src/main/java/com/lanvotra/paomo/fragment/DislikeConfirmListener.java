/*
 * Handles the confirm button of the dislike alert: it closes the alert and sends relationship code
 * 4 from the signed-in user to the target, with a LikeResponseHandler for the card's user handling
 * the reply.
 */
package com.lanvotra.paomo.fragment;

import android.view.View;

import com.lanvotra.paomo.Paomo;
import com.lanvotra.paomo.api.ChatManager2;
import com.lanvotra.paomo.api.ProfileResponse;
import com.lanvotra.paomo.view.PMAlertDialog;

class DislikeConfirmListener implements View.OnClickListener {
    final RecommendCardListener outer;
    /**
     * Holds the target user's id and is sent as the second argument to
     * updateRelationship.
     */
    final int targetUserId;
    final ProfileResponse user;

    DislikeConfirmListener(RecommendCardListener outer, int targetUserId, ProfileResponse user) {
        this.outer = outer;
        this.targetUserId = targetUserId;
        this.user = user;
    }

    @Override
    public void onClick(View view) {
        // Creates the fragment's shared ChatManager2 if none exists, as onLike does; the request
        // itself goes through the static updateRelationship.
        if (outer.fragment.actionModel == null) {
            outer.fragment.actionModel = new ChatManager2();
        }
        PMAlertDialog.cancelAlert();
        // The signed-in user id falls back to 0 when the preference is absent.
        ChatManager2.updateRelationship(Paomo.preferences
                .getInt("userId", 0), targetUserId, 4, outer.fragment.createLikeHandler(user));
    }
}
