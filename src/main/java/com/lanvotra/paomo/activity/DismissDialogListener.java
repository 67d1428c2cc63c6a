/*
 * Click handler that closes the PMAlertDialog on screen through its static cancel call; it does
 * not touch the stored task.
 */
package com.lanvotra.paomo.activity;

import android.view.View;

import com.lanvotra.paomo.view.PMAlertDialog;

class DismissDialogListener implements View.OnClickListener {
	final MoveAccountTask task;

	DismissDialogListener(MoveAccountTask moveAccountTask) {
		this.task = moveAccountTask;
	}

	@Override
	public void onClick(View v) {
		PMAlertDialog.cancelAlert();
	}
}
