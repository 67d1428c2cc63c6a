/*
 * Refreshes the list's pinned shadow each time the adapter reports that its data changed or became
 * invalid, so the pinned header follows the new items.
 */
package com.lanvotra.paomo.view;

import android.database.DataSetObserver;

class PinnedSectionDataObserver extends DataSetObserver 
{
	final PinnedSectionListView owner;
	
	PinnedSectionDataObserver(PinnedSectionListView psv)
	{
		owner = psv;
	}
	
	@Override
	public void onChanged() 
	{
		owner.refreshPinnedShadow();
	}
	
	@Override
	public void onInvalidated() 
	{
		owner.refreshPinnedShadow();
	}
}
