package com.lanvotra.paomo.view;

import android.view.View;

class RecommendClickListener implements View.OnClickListener
{
	final RecommendCardView owner;
	
	RecommendClickListener(RecommendCardView rv)
	{
		owner = rv;
	}
	
  	/**
  	 * Card taps go to onOpenProfile, which skips the chosen check.
  	 */
  	public void onClick(View v) 
	{
  		owner.onOpenProfile(owner.recUser, owner.self);
	}  
}
