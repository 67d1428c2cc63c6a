// Stand-in for handmark PullToRefreshBase: the type refresh listeners receive, with its Mode and OnRefreshListener2.
package com.handmark.pulltorefresh.library;

import android.view.View;

public interface PullToRefreshBase<T extends View> {

	void onRefreshComplete();

	enum Mode {
		DISABLED, PULL_FROM_START, PULL_FROM_END
	}

	interface OnRefreshListener2<V extends View> {

		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}
}
