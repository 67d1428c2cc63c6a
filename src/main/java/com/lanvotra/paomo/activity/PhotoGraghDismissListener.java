/*
 * Dismiss-button handler for PhotoGraghActivity alerts; a click only cancels the PMAlertDialog on
 * screen and does not touch the activity.
 */
package com.lanvotra.paomo.activity;

import android.view.View;

import com.lanvotra.paomo.view.PMAlertDialog;

class PhotoGraghDismissListener implements View.OnClickListener {
	
	final PhotoGraghActivity activity;
	PhotoGraghDismissListener(PhotoGraghActivity photoGraghActivity) {
		this.activity = photoGraghActivity;
	}

	@Override
	public void onClick(View v) {
		PMAlertDialog.cancelAlert();
	}

}
