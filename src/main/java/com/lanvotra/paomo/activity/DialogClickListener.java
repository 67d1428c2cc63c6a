/*
 * Click listener created for MainActivity whose only action is to close the alert currently shown
 * through PMAlertDialog.
 */
package com.lanvotra.paomo.activity;

import android.view.View;

import com.lanvotra.paomo.view.PMAlertDialog;

class DialogClickListener
    implements View.OnClickListener
{

    final MainActivity activity;

    DialogClickListener(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        PMAlertDialog.cancelAlert();
    }
}
