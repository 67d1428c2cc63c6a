/*
 * Cancelling the loading dialog sets canLoad back to true so loadRecommendations can start again;
 * the request already sent is not touched here.
 */
package com.lanvotra.paomo.fragment;

import android.content.DialogInterface;

class LoadCancelListener implements DialogInterface.OnCancelListener {
	final RecommendFragment fragment;

	LoadCancelListener(RecommendFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		fragment.canLoad = true;
	}
}
