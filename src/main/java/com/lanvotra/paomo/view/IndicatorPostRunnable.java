/*
 * Queues the indicator's fade runnable, but only if fading is still enabled when this runs.
 */
package com.lanvotra.paomo.view;

class IndicatorPostRunnable implements Runnable {

		final PageIndicator owner;
		
		IndicatorPostRunnable(PageIndicator owner)
		{
			this.owner = owner;
		}
		
		@Override
		public void run() 
		{
			if (owner.fadeEnabled) 
			{
				owner.post(owner.fadeRunnable);
			}
		}
	}
