/*
 * Last stage of the blue heart animation. It reaches the card through the two earlier listeners'
 * owner fields and sets the heart GONE when the scale-and-fade set ends.
 */
package com.lanvotra.paomo.view;

import android.view.View;
import android.view.animation.Animation;

class HideAnimationListener implements Animation.AnimationListener 
{
	final SecondScaleAnimationListener owner;
	
	HideAnimationListener(SecondScaleAnimationListener owner)
	{
		this.owner = owner;
	}

	@Override
	public void onAnimationEnd(Animation arg0) 
	{
		owner.owner.owner.blueHeartView.setVisibility(View.GONE);
	}
	
	@Override
	public void onAnimationRepeat(Animation arg0) {
	}

	@Override
	public void onAnimationStart(Animation arg0) {
	}

}
