// Stand-in for handmark PullToRefreshBase: the type refresh listeners receive, with its Mode.
package com.handmark.pulltorefresh.library;

public interface PullToRefreshBase {

	enum Mode {
		DISABLED, PULL_FROM_START, PULL_FROM_END
	}
}
