/*
 * Alert button handler that deletes the previewed photo through the activity, hides the
 * full-screen view, restores options menu item 0 in place of item 1, and closes the alert.
 */
package com.lanvotra.paomo.activity;

import android.view.View;

import com.lanvotra.paomo.view.PMAlertDialog;

class PhotoPreviewCloseListener implements View.OnClickListener {
	final PhotoGraghActivity activity;

	PhotoPreviewCloseListener(PhotoGraghActivity photoGraghActivity) {
		this.activity = photoGraghActivity;
	}

	@Override
	public void onClick(View v) {
		this.activity.deletePhoto();
		this.activity.photoScanView.setVisibility(View.GONE);
		activity.optionsMenu.getItem(0).setVisible(true);
		activity.optionsMenu.getItem(0).setEnabled(true);
		activity.optionsMenu.getItem(1).setVisible(false);
		activity.optionsMenu.getItem(1).setEnabled(false);
		PMAlertDialog.cancelAlert();
	}
}
