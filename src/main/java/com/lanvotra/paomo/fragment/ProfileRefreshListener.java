/*
 * Starts a new ProfileRefreshTask for each pull-to-refresh gesture on the profile list. The task
 * reloads the profile and ends the indicator.
 */
package com.lanvotra.paomo.fragment;

import com.charon.pulltorefreshlistview.PullToRefreshListView;

class ProfileRefreshListener implements PullToRefreshListView.OnRefreshListener
{
    final ProfileFragment fragment;
    ProfileRefreshListener(ProfileFragment fragment)
    {
        this.fragment = fragment;
    }
    @Override
    public void onRefresh()
    {
        new ProfileRefreshTask(this).execute();
    }
}
