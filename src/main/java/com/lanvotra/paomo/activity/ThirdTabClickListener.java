package com.lanvotra.paomo.activity;

import android.view.View;

class ThirdTabClickListener
    implements View.OnClickListener
{

    final MainActivity activity;

    ThirdTabClickListener(MainActivity mainactivity)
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
        fragmenttransaction.c(activity.myFragment);
        activity.fragment = activity.myFragment;
        fragmenttransaction.a();
        activity.selectTab(view);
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
