/*
 * Fades a PageIndicator by lowering its paint alpha by fadeStep on each run and reposting itself
 * every 30 ms until alpha hits zero or fading is turned off.
 */
package com.lanvotra.paomo.view;

class IndicatorFadeRunnable implements Runnable {

		final PageIndicator owner;
		
		IndicatorFadeRunnable(PageIndicator pageIndicator)
		{
			owner = pageIndicator;
		}
		
		@Override
		public void run() 
		{
			if (!owner.fadeEnabled) 
			{
				return;
			}
			
			// With alpha 100 and fadeStep 40 the runs give 60, then 20, then 0 after clamping, and
			// at 0 the reposting stops.
			final int alpha = Math.max(owner.paint.getAlpha() - owner.fadeStep, 0);
			owner.paint.setAlpha(alpha);
			owner.invalidate();
			
			if (alpha > 0) 
			{
				owner.postDelayed(this, 30);
			}
		}
	}
