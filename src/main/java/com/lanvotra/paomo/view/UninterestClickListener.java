package com.lanvotra.paomo.view;

import android.view.View;

class UninterestClickListener implements View.OnClickListener 
{
	final RecommendCardView owner;
	
	UninterestClickListener(RecommendCardView rv)
	{
		owner = rv;
	}
	
 	/**
 	 * Reports uninterest through the card's chosen check in onDislike.
 	 */
 	public void onClick(View arg0) 
	{
		owner.onDislike(owner.recUser, owner.self);
	}  
}
