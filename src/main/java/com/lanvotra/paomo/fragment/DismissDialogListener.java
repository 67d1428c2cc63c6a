/*
 * Closes the alert it is attached to; populateCards uses it on the single button of the list-full
 * alert.
 */
package com.lanvotra.paomo.fragment;

import android.view.View;

import com.lanvotra.paomo.view.PMAlertDialog;

class DismissDialogListener implements View.OnClickListener {
    final RecommendFragment fragment;

    DismissDialogListener(RecommendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        PMAlertDialog.cancelAlert();

    }
}
