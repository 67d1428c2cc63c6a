/*
 * Receives the like, dislike and open-profile choices from each recommendation card. Like and
 * dislike first record the card in fragment.currentCard, which LikeResponseHandler later updates.
 * Like sends relationship code 1 at once, while dislike asks for confirmation and leaves the
 * request to DislikeConfirmListener.
 */
package com.lanvotra.paomo.fragment;

import android.content.Intent;

import com.lanvotra.paomo.Paomo;
import com.lanvotra.paomo.activity.UserDataActivity;
import com.lanvotra.paomo.api.ChatManager2;
import com.lanvotra.paomo.api.ProfileResponse;
import com.lanvotra.paomo.listener.ProfileCallback;
import com.lanvotra.paomo.view.PMAlertDialog;
import com.lanvotra.paomo.view.RecommendCardView;

class RecommendCardListener implements ProfileCallback {
    final RecommendFragment fragment;

    RecommendCardListener(RecommendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLike(ProfileResponse user, RecommendCardView view) {
        // Only one card is tracked, so a reply updates whichever card was acted on last.
        fragment.currentCard = view;
        if (fragment.actionModel == null) {
            fragment.actionModel = new ChatManager2();
        }
        ChatManager2.updateRelationship(Paomo.preferences.getInt("userId", 0),
                user.profile.getUserId(), 1, fragment.createLikeHandler(user));
    }

    @Override
    public void onDislike(ProfileResponse user, RecommendCardView view) {
        fragment.currentCard = view;
        int userId = user.profile.getUserId();
        PMAlertDialog.showAlert(
                fragment.context,
                "放弃这次认识对方的机会？",
                "不感兴趣",
                "取消",
                "确定",
                new DislikeCancelListener
                        (this, view, user),
                new DislikeConfirmListener
                        (this, userId, user));
    }

    @Override
    public void onOpenProfile(ProfileResponse user, RecommendCardView view) {
        // Opening a profile leaves currentCard unchanged; it launches UserDataActivity with the
        // card's user id.
        Intent intent = new Intent(fragment.context, UserDataActivity.class);
        intent.putExtra("userId", user.profile.getUserId());
        fragment.startActivity(intent);
    }
}
