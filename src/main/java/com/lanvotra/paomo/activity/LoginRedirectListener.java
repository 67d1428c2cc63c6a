/*
 * Click handler for the migration success alert: it opens LoginActivity from the task's activity
 * and finishes that activity so it leaves the back stack, then closes the alert.
 */
package com.lanvotra.paomo.activity;

import android.content.Intent;
import android.view.View;

import com.lanvotra.paomo.view.PMAlertDialog;

class LoginRedirectListener implements View.OnClickListener {
	final MoveAccountTask task;

	LoginRedirectListener(MoveAccountTask moveAccountTask) {
		this.task = moveAccountTask;
	}

	@Override
	public void onClick(View v) {
		task.activity.startActivity(new Intent(task.activity, LoginActivity.class));
		task.activity.finish();
		PMAlertDialog.cancelAlert();
	}
}
