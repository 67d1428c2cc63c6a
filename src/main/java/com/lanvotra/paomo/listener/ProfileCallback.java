/*
 * Receives the like, dislike and open-profile actions from a recommendation card. Each method gets
 * the card's profile response and the card view that raised it.
 */
package com.lanvotra.paomo.listener;

import com.lanvotra.paomo.api.ProfileResponse;
import com.lanvotra.paomo.view.RecommendCardView;

public interface ProfileCallback {
	public void onLike(ProfileResponse response, RecommendCardView cardView);
	public void onDislike(ProfileResponse response, RecommendCardView cardView);
	public void onOpenProfile(ProfileResponse response, RecommendCardView cardView);
}
