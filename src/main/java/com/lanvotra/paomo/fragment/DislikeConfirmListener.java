package com.lanvotra.paomo.fragment;

import android.view.View;

import com.lanvotra.paomo.Paomo;
import com.lanvotra.paomo.api.ChatManager2;
import com.lanvotra.paomo.api.ProfileResponse;
import com.lanvotra.paomo.view.PMAlertDialog;

/**
 * Confirm on the dislike prompt. It sends action code 4 for the user through the shared like
 * handler.
 */
class DislikeConfirmListener implements View.OnClickListener {
    final RecommendCardListener outer;
    /**
     * Holds the target user's id, not a position, and is sent as the second argument to
     * updateRelationship.
     */
    final int position;
    final ProfileResponse user;

    DislikeConfirmListener(RecommendCardListener outer, int position, ProfileResponse user) {
        this.outer = outer;
        this.position = position;
        this.user = user;
    }

    @Override
    public void onClick(View view) {
        if (outer.fragment.actionModel == null) {
            outer.fragment.actionModel = new ChatManager2();
        }
        // The prompt closes before the request, so a failure shows only the handler's toast.
        PMAlertDialog.cancelAlert();
        ChatManager2 chatManager2 = outer.fragment.actionModel;
        ChatManager2.updateRelationship(Paomo.preferences
                .getInt("userId", 0), position, 4, outer.fragment.createLikeHandler(user));
    }
}
