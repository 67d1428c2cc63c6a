/*
 * Click listener for MainActivity that switches to the home tab by simulating a click on homeTab,
 * then closes the PMAlertDialog alert.
 */
package com.lanvotra.paomo.activity;

import android.view.View;

import com.lanvotra.paomo.view.PMAlertDialog;

class ForwardClickListener
    implements View.OnClickListener
{

    final MainActivity activity;

    ForwardClickListener(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        activity.homeTab.performClick();
        PMAlertDialog.cancelAlert();
    }
}
