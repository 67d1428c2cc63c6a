/*
 * Switches MainActivity to the session tab by hiding the current fragment, showing sessionFragment
 * and recording it as current. It then marks the clicked tab selected and asks the IM service to
 * refresh.
 */
package com.lanvotra.paomo.activity;

import android.view.View;

class SecondTabClickListener
    implements View.OnClickListener
{

    final MainActivity activity;

    SecondTabClickListener(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        android.support.v4.app.FragmentTransaction fragmenttransaction = activity.fragmentManager.beginTransaction();
        if(activity.fragment != null)
        {
            fragmenttransaction.hide(activity.fragment);
        }
        fragmenttransaction.show(activity.sessionFragment);
        activity.fragment = activity.sessionFragment;
        fragmenttransaction.commit();
        activity.selectTab(view);
        // imService is null until the service binds; the resulting NullPointerException is caught
        // and printed here.
        try
        {
            MainActivity.imService.refresh();
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
    }
}
