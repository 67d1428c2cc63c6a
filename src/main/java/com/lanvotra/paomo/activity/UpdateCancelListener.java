/*
 * Handles a refusal to update. It closes the alert, opens MainActivity, shuts down the welcome
 * activity's HTTP client and finishes that activity. The activity is reached through four outer
 * links: the update handler, the login handler, the welcome handler and then the welcome activity.
 */
package com.lanvotra.paomo.activity;

import android.content.Intent;
import android.view.View;

import com.lanvotra.paomo.view.PMAlertDialog;

import tools.ActivityStack;

class UpdateCancelListener implements View.OnClickListener {
    final UpdateCheckResponseHandler outer;

    UpdateCancelListener(UpdateCheckResponseHandler outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(View v) {
        PMAlertDialog.cancelAlert();
        Intent mainIntent = new Intent(outer.outer.outer.outer,
                MainActivity.class);
        outer.outer.outer.outer.startActivity(mainIntent);
        outer.outer.outer.outer.httpClient.getConnectionManager().shutdown();
        ActivityStack.getInstance().finishActivity(outer.outer.outer.outer);
    }
}
