/*
 * Handles the like button. The heart animation plays only while the card is unchosen, but the
 * event always goes to onLike, which chooses between reporting it and showing an alert.
 */
package com.lanvotra.paomo.view;

import android.view.View;

class InterestClickListener implements View.OnClickListener
{
	final RecommendCardView owner;
	
	InterestClickListener(RecommendCardView rv)
	{
		owner = rv;
	}

	@Override
	public void onClick(View arg0) 
	{
		if (!owner.chosen)
			owner.playBlueHeartAnimation();
		owner.onLike(owner.recUser, owner.self);
	}
}
