/*
 * On click, asks the fragment callback held by the owning LikeResponseHandler to refresh, then
 * cancels the PMAlertDialog alert.
 */
package com.lanvotra.paomo.fragment;

import android.view.View;

import com.lanvotra.paomo.view.PMAlertDialog;

class ContactsParentClickListener implements android.view.View.OnClickListener {

	ContactsParentClickListener(LikeResponseHandler handler) {
		parent = handler;
	}

	@Override
	public void onClick(View view) {
		this.parent.fragment.callback.refresh();
		PMAlertDialog.cancelAlert();
	}

	final LikeResponseHandler parent;
}
