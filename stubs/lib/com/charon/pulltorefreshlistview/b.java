// Stand-in for charon PullToRefreshListView.OnRefreshListener (obfuscated name b): a() = onRefresh.
package com.charon.pulltorefreshlistview;

public interface b {

	void a();
}
