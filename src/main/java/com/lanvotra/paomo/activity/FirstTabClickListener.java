/*
 * Switches MainActivity to the home tab. It hides the visible fragment, shows homeFragment and
 * records it as current. It then reloads recommendations, marks the clicked tab selected and asks
 * the IM service to refresh when it is bound.
 */
package com.lanvotra.paomo.activity;

import android.view.View;

class FirstTabClickListener
    implements View.OnClickListener
{

    final MainActivity activity;

    FirstTabClickListener(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        android.support.v4.app.FragmentTransaction fragmenttransaction = activity.fragmentManager.beginTransaction();
        // fragment is null before any tab has been shown, so nothing is hidden then.
        if(activity.fragment != null)
        {
            fragmenttransaction.hide(activity.fragment);
        }
        fragmenttransaction.show(activity.homeFragment);
        activity.fragment = activity.homeFragment;
        fragmenttransaction.commit();
        activity.homeFragment.loadRecommendations(activity.context);
        activity.selectTab(view);
        if(MainActivity.imService != null)
        {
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
}
