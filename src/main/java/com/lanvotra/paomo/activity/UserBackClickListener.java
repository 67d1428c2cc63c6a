/*
 * A click listener for UserActivity that only closes the current alert.
 */
package com.lanvotra.paomo.activity;

import android.view.View;

import com.lanvotra.paomo.view.PMAlertDialog;

class UserBackClickListener implements View.OnClickListener {
    final UserActivity outer;

    UserBackClickListener(UserActivity outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(View v) {
        PMAlertDialog.cancelAlert();
    }
}
