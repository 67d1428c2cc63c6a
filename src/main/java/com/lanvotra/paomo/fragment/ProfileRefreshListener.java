package com.lanvotra.paomo.fragment;

/**
 * Pull-to-refresh hook that starts a delayed profile reload.
 */
class ProfileRefreshListener implements com.charon.pulltorefreshlistview.b
{
    final ProfileFragment fragment;
    ProfileRefreshListener(ProfileFragment fragment)
    {
        this.fragment = fragment;
    }
    @Override
    public void a()
    {
        new ProfileRefreshTask(this).execute();
    }
}
