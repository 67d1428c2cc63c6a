/*
 * Pull-to-refresh listener for UserDataActivity: each refresh starts a new UserDataRefreshTask.
 */
package com.lanvotra.paomo.activity;

import com.charon.pulltorefreshlistview.PullToRefreshListView;

class UserDataRefreshListener implements PullToRefreshListView.OnRefreshListener {
    final UserDataActivity outer;

    UserDataRefreshListener(UserDataActivity outer) {
        this.outer = outer;
    }

    @Override
    public void onRefresh() {
        new UserDataRefreshTask(this).execute();
    }
}
