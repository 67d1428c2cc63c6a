package com.lanvotra.paomo.activity;

import com.lanvotra.paomo.fragment.Refreshable;

class ViewClickCallback
    implements Refreshable
{

    final MainActivity activity;

    ViewClickCallback(MainActivity mainactivity)
    {
        activity = mainactivity;
    }

    @Override
    public void refresh()
    {
        activity.myTab.performClick();
    }
}
