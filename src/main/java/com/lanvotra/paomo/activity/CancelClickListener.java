/*
 * Cancel button of the update alert: it clears the settings screen's loaded flag so another update
 * check can start, then closes the alert.
 */
package com.lanvotra.paomo.activity;

import android.view.View;

import com.lanvotra.paomo.view.PMAlertDialog;

class CancelClickListener implements View.OnClickListener {
    final UpdateCheckHandler handler;

    CancelClickListener(UpdateCheckHandler handler)
    {
        this.handler = handler;
    }

    @Override
    public void onClick(View view)
    {
        this.handler.activity.loaded = false;
        PMAlertDialog.cancelAlert();
    }
}
