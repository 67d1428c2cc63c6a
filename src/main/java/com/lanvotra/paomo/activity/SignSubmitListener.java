/*
 * On click it closes the current alert first and then asks SignActivity to show its avatar dialog.
 */
package com.lanvotra.paomo.activity;

import android.view.View;

import com.lanvotra.paomo.view.PMAlertDialog;

class SignSubmitListener implements View.OnClickListener {
    final SignActivity outer;

    SignSubmitListener(SignActivity outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(View v) {
        PMAlertDialog.cancelAlert();
        outer.showAvatarDialog();
    }
}
