/*
 * Handles the cancel button of the dislike confirmation alert built in
 * RecommendCardListener.onDislike: it redraws the card from the same user and closes the alert
 * without contacting the server.
 */
package com.lanvotra.paomo.fragment;

import android.view.View;

import com.lanvotra.paomo.api.ProfileResponse;
import com.lanvotra.paomo.view.PMAlertDialog;
import com.lanvotra.paomo.view.RecommendCardView;

class DislikeCancelListener implements View.OnClickListener {
    final RecommendCardListener outer;
    final RecommendCardView card;
    final ProfileResponse user;

    DislikeCancelListener(RecommendCardListener outer, RecommendCardView card, ProfileResponse user) {
        this.outer = outer;
        this.card = card;
        this.user = user;
    }

    @Override
    public void onClick(View view) {
        // Redraws the card from its user, as populateCards first did.
        card.setRecUserDisplay(user);
        PMAlertDialog.cancelAlert();
    }
}
