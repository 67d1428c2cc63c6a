/*
 * Dismiss-button handler for a NameEditActivity alert; a click closes the current PMAlertDialog
 * through its static cancel call and does nothing else.
 */
package com.lanvotra.paomo.activity;

import android.view.View;

import com.lanvotra.paomo.view.PMAlertDialog;

class NameEditDismissListener implements View.OnClickListener {

	final NameEditActivity activity;

	NameEditDismissListener(NameEditActivity nameEditActivity) {
		this.activity = nameEditActivity;
	}

	@Override
	public void onClick(View v) {
		PMAlertDialog.cancelAlert();
	}
}
