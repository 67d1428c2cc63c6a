/*
 * Keeps a PinnedSectionListView's pinned section header in step with scrolling. Each callback
 * first passes the event to delegateScrollListener when one is set. onScroll then uses the first
 * visible item to decide whether a pinned shadow of a section header is shown or removed.
 */
package com.lanvotra.paomo.view;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;

class PinnedSectionScrollListener implements AbsListView.OnScrollListener 
{
	final PinnedSectionListView owner;
	
	PinnedSectionScrollListener(PinnedSectionListView psv)
	{
		owner = psv;
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) 
	{
		if (owner.delegateScrollListener != null) 
		{
			owner.delegateScrollListener.onScrollStateChanged(view, scrollState);
		}	
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) 
	{
		if (owner.delegateScrollListener != null)
		{
			owner.delegateScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
		
		ListAdapter adapter = owner.getAdapter();
		// With no adapter or no visible rows, the current shadow is left as it is.
		if (adapter == null || visibleItemCount == 0) 
			return; // nothing to do
		
		final boolean isFirstVisibleItemSection = PinnedSectionListView.isItemViewTypePinned(adapter, adapter.getItemViewType(firstVisibleItem));
		
		if (isFirstVisibleItemSection)
		{
			View sectionView = owner.getChildAt(0);
			// A section row that starts exactly at the top padding already looks pinned, so the
			// shadow copy would only overlap it.
			if (sectionView.getTop() == owner.getPaddingTop())	// view sticks to the top, no need for pinned shadow
			{
				owner.removePinnedShadow();
			}
			else	// section doesn't reach the top yet
			{	
				// The first visible row is itself a section that sits off the top padding, so it
				// is pinned from its own position.
				owner.showPinnedShadow(firstVisibleItem, firstVisibleItem, visibleItemCount);
			}
		}
		else 
		{
			// The first row is an ordinary item, so the section it belongs to is looked up; -1
			// means none was found and nothing is pinned.
			int sectionPosition = owner.findSectionPosition(firstVisibleItem);
			if (sectionPosition > -1) 
			{
				owner.showPinnedShadow(sectionPosition, firstVisibleItem, visibleItemCount);
			}
			else
			{
				owner.removePinnedShadow();	// remove pinned shadow if needed
			}
		}
	}
}
