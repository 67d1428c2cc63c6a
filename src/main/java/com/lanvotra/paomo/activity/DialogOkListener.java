/*
 * Click listener that ChangePasswordTask attaches to its success alert; clicking only closes the
 * alert through PMAlertDialog.
 */
package com.lanvotra.paomo.activity;

import android.view.View;

import com.lanvotra.paomo.view.PMAlertDialog;

class DialogOkListener
    implements View.OnClickListener
{

    final ChangePasswordTask task;

    DialogOkListener(ChangePasswordTask task)
    {
        this.task = task;
    }

    @Override
    public void onClick(View view)
    {
        PMAlertDialog.cancelAlert();
    }
}
