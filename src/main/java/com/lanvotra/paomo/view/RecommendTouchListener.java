/*
 * Turns touches on the recommendation image into clicks. It records x on press and calls the
 * view's click handler on release if x moved less than 10 pixels, whatever the vertical movement.
 * A press at x 100 released at 108 clicks, but one released at 115 does not. Returning true
 * consumes every event, so this is the only click path.
 */
package com.lanvotra.paomo.view;

import android.view.MotionEvent;
import android.view.View;

class RecommendTouchListener implements View.OnTouchListener 
{
	final RecommendCardView owner;
	
	RecommendTouchListener(RecommendCardView owner)
	{
		this.owner = owner;
	}

	@Override
	public boolean onTouch(View v, MotionEvent e) 
	{
		 switch (e.getAction()) 
		 {
		     case MotionEvent.ACTION_DOWN:
				owner.downX = e.getX();
				break;
			 case MotionEvent.ACTION_UP:
				owner.upX = e.getX();
				// treat a short horizontal movement as a click
				if (Math.abs(owner.upX - owner.downX) < 10) 
				{
					v.callOnClick();
				}
				break;
			default:
				break;
		}
		return true;
		
	}}
