/*
 * Second stage of the blue heart animation. When the 500 ms grow from 1x to 2x ends, it starts a
 * 500 ms shrink from 2x back to 1x about the heart's centre. SecondScaleAnimationListener handles
 * the end of that shrink.
 */
package com.lanvotra.paomo.view;

import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

class AvatarScaleAnimationListener implements  Animation.AnimationListener
{
	
	final RecommendCardView owner;
	

	AvatarScaleAnimationListener(RecommendCardView rv)
	{
		owner = rv;
	}

	@Override
	public void onAnimationEnd(Animation arg0) 
	{
		Animation shrink = new ScaleAnimation(2,1,2,1,Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
	    	shrink.setDuration(500);
	    	shrink.setAnimationListener(new SecondScaleAnimationListener(this));
	    	owner.blueHeartView.startAnimation(shrink);
		
	}

	@Override
	public void onAnimationRepeat(Animation arg0) {
		
	}

	@Override
	public void onAnimationStart(Animation arg0) {
		
	}

}
