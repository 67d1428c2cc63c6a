/*
 * Third stage of the blue heart animation. After the shrink ends, it scales the heart from 1x to
 * 3x about its centre while fading its alpha from 1 to 0. HideAnimationListener then sets the view
 * GONE.
 */
package com.lanvotra.paomo.view;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;

class SecondScaleAnimationListener implements Animation.AnimationListener 
{
	final AvatarScaleAnimationListener owner;

	SecondScaleAnimationListener(AvatarScaleAnimationListener owner) 
	{
		this.owner = owner;
	}

	
	@Override
	public void onAnimationEnd(Animation arg0) 
	{
		ScaleAnimation scale = new ScaleAnimation(1, 3, 1, 3, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		AlphaAnimation alpha = new AlphaAnimation(1.0f, 0.0f);
		// The true flag makes both children share the set's interpolator, and setDuration on the
		// set gives each child the same 500 ms, so scale and fade finish together.
		AnimationSet set = new AnimationSet(true);
		set.addAnimation(scale);
		set.addAnimation(alpha);
		set.setAnimationListener(new HideAnimationListener(this));
		set.setDuration(500);
		owner.owner.blueHeartView.startAnimation(set);
	}
	

	@Override
	public void onAnimationRepeat(Animation arg0) {
	}

	@Override
	public void onAnimationStart(Animation arg0) {
	}

}
