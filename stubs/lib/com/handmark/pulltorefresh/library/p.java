// Stand-in for handmark PullToRefreshBase.OnRefreshListener2 (obfuscated name p): a = pulled from start, b = from end.
package com.handmark.pulltorefresh.library;

public interface p {

	void a(PullToRefreshBase refreshView);

	void b(PullToRefreshBase refreshView);
}
