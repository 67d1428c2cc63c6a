/*
 * Confirms logout by calling the adapter's LogoutCallback first, then clears dialogShowing and
 * dismisses the alert so a later click can reopen it.
 */
package com.lanvotra.paomo.adapter;

import android.view.View;

import com.lanvotra.paomo.view.PMAlertDialog;

class ConfirmClickListener implements View.OnClickListener {
	
	final LogoutClickListener parent;

	ConfirmClickListener(LogoutClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(View v) {
		parent.adapter.listener.logout();

		parent.adapter.dialogShowing = false;
		PMAlertDialog.cancelAlert();
	}
}
