/*
 * Starts a new SessionsRefreshTask for each pull-to-refresh gesture on the sessions list. The task
 * reloads the list and ends the indicator.
 */
package com.lanvotra.paomo.fragment;

import com.charon.pulltorefreshlistview.PullToRefreshListView;

class SessionsRefreshListener implements PullToRefreshListView.OnRefreshListener
{
    final SessionsFragment fragment;

    SessionsRefreshListener(SessionsFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        new SessionsRefreshTask(this).execute();
    }
}
