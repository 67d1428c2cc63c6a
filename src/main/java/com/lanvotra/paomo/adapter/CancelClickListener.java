/*
 * Dismisses the logout alert without logging out, clearing the adapter's dialogShowing flag so the
 * logout button can open it again.
 */
package com.lanvotra.paomo.adapter;

import android.view.View;

import com.lanvotra.paomo.view.PMAlertDialog;

class CancelClickListener implements View.OnClickListener {
	
	final LogoutClickListener parent;

	CancelClickListener(LogoutClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(View v) {
		parent.adapter.dialogShowing = false;
		PMAlertDialog.cancelAlert();
	}

}
