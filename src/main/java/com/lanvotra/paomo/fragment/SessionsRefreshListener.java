package com.lanvotra.paomo.fragment;

/**
 * Pull-to-refresh hook that starts a background reload of the chat list.
 */
class SessionsRefreshListener implements com.charon.pulltorefreshlistview.b
{
    final SessionsFragment fragment;

    SessionsRefreshListener(SessionsFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void a() {
        new SessionsRefreshTask(this).execute();
    }
}
