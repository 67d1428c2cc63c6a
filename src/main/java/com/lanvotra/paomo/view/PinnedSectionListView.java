package com.lanvotra.paomo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView cut down to the members its helpers use (PinnedSectionScrollListener,
 * PinnedSectionDataObserver, PinnedSectionRefreshRunnable): finding the section header above a
 * row and keeping a measured copy of it as the pinned shadow.
 */
public class PinnedSectionListView extends ListView {
	/**
	 * The adapter tells which view types are section headers.
	 */
	public interface PinnedSectionListAdapter extends ListAdapter {
		boolean isItemViewTypePinned(int viewType);
	}

	AbsListView.OnScrollListener delegateScrollListener;
	private View pinnedView;
	private int pinnedPosition = -1;

	public PinnedSectionListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	static boolean isItemViewTypePinned(ListAdapter adapter, int viewType) {
		if (adapter instanceof HeaderViewListAdapter)
			adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		return adapter instanceof PinnedSectionListAdapter
				&& ((PinnedSectionListAdapter) adapter).isItemViewTypePinned(viewType);
	}

	/**
	 * The nearest section header at or above position, or -1.
	 */
	int findSectionPosition(int position) {
		ListAdapter adapter = getAdapter();
		for (int i = position; i >= 0; i--) {
			if (isItemViewTypePinned(adapter, adapter.getItemViewType(i)))
				return i;
		}
		return -1;
	}

	void refreshPinnedShadow() {
		removePinnedShadow();
		if (getAdapter() == null || getChildCount() == 0)
			return;
		int first = getFirstVisiblePosition();
		int sectionPosition = findSectionPosition(first);
		if (sectionPosition > -1)
			showPinnedShadow(sectionPosition, first, getChildCount());
	}

	void showPinnedShadow(int sectionPosition, int firstVisibleItem, int visibleItemCount) {
		if (pinnedPosition != sectionPosition) {
			pinnedView = getAdapter().getView(sectionPosition, null, this);
			pinnedView.measure(MeasureSpec.makeMeasureSpec(getWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			pinnedView.layout(0, 0, pinnedView.getMeasuredWidth(), pinnedView.getMeasuredHeight());
			pinnedPosition = sectionPosition;
		}
		invalidate();
	}

	void removePinnedShadow() {
		if (pinnedView != null) {
			pinnedView = null;
			pinnedPosition = -1;
			invalidate();
		}
	}
}
