/*
 * Register button inside an alert: it closes the alert, then starts RegisterNoAvatarTask with the
 * activity's phone and password, which the task reads as params[0] and params[1].
 */
package com.lanvotra.paomo.activity;

import android.view.View;

import com.lanvotra.paomo.view.PMAlertDialog;

class RegisterClickListener implements View.OnClickListener {
    final SignActivity activity;

    RegisterClickListener(SignActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        PMAlertDialog.cancelAlert();
        new RegisterNoAvatarTask(this).execute(new String[] {this.activity.phone, this.activity.password});
    }
}
