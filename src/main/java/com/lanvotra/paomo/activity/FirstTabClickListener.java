package com.lanvotra.paomo.activity;

import android.content.Context;
import android.view.View;

class FirstTabClickListener
    implements View.OnClickListener
{

    final MainActivity activity;

    FirstTabClickListener(MainActivity mainactivity)
    {
        activity = mainactivity;
    }

    @Override
    public void onClick(View view)
    {
        android.support.v4.app.y fragmenttransaction = activity.fragmentManager.a();
        if(activity.fragment != null)
        {
            fragmenttransaction.b(activity.fragment);
        }
        fragmenttransaction.c(activity.homeFragment);
        activity.fragment = activity.homeFragment;
        fragmenttransaction.a();
        activity.homeFragment.loadData((Context) activity.context);
        activity.selectTab(view);
        if(MainActivity.imService != null)
        {
            try
            {
                MainActivity.imService.refresh();
                return;
            }
            catch(Exception exception)
            {
                exception.printStackTrace();
            }
        }
    }
}
