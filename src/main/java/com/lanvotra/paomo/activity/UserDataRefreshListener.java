package com.lanvotra.paomo.activity;

class UserDataRefreshListener implements com.charon.pulltorefreshlistview.b {
    final UserDataActivity outer;

    UserDataRefreshListener(UserDataActivity outer) {
        this.outer = outer;
    }

    @Override
    public void a() {
        // Every call starts a new task; overlapping calls run separate tasks.
        new UserDataRefreshTask(this).execute();
    }
}
