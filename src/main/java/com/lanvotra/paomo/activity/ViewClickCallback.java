/*
 * Refreshable callback for MainActivity whose refresh switches to the my tab by simulating a click
 * on myTab.
 */
package com.lanvotra.paomo.activity;

import com.lanvotra.paomo.fragment.Refreshable;

class ViewClickCallback
    implements Refreshable
{

    final MainActivity activity;

    ViewClickCallback(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void refresh()
    {
        activity.myTab.performClick();
    }
}
