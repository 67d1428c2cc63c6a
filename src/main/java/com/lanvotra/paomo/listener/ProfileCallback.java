package com.lanvotra.paomo.listener;

import com.lanvotra.paomo.api.ProfileResponse;
import com.lanvotra.paomo.view.RecommendCardView;

public interface ProfileCallback {
	public void onSuccess(ProfileResponse response, RecommendCardView cardView);
	public void onFailure(ProfileResponse response, RecommendCardView cardView);
	public void onComplete(ProfileResponse response, RecommendCardView cardView);
}
