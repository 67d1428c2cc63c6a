/*
 * Handles the settings logout button by setting the adapter's dialogShowing flag and opening a
 * two-button alert. Clicks are ignored while that flag is set, and the cancel and confirm
 * listeners clear it.
 */
package com.lanvotra.paomo.adapter;

import android.view.View;

import com.lanvotra.paomo.view.PMAlertDialog;

class LogoutClickListener implements View.OnClickListener {
	
	final SettingsAdapter adapter;
	
	LogoutClickListener(SettingsAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		if (!this.adapter.dialogShowing) {
			this.adapter.dialogShowing = true;

			PMAlertDialog.showAlert(this.adapter.context, "确定要退出账号吗？", "退出账号", "取消", "确定",
					new CancelClickListener(this), new ConfirmClickListener(this));
		}
	}

}
