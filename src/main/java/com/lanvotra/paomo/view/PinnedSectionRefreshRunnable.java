/*
 * Wraps refreshPinnedShadow in a Runnable so the list can run it later.
 */
package com.lanvotra.paomo.view;

class PinnedSectionRefreshRunnable implements Runnable 
{
		final PinnedSectionListView owner;
		
		PinnedSectionRefreshRunnable(PinnedSectionListView psv)
		{
			owner = psv;
		}
		
		@Override
		public void run() 
		{
			owner.refreshPinnedShadow();
		}
}
