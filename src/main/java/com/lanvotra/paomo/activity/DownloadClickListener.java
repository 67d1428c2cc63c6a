/*
 * Download button of the update alert: it closes the alert and passes the update URL from the
 * server to the system as a VIEW intent.
 */
package com.lanvotra.paomo.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.lanvotra.paomo.view.PMAlertDialog;

class DownloadClickListener implements View.OnClickListener {
    final UpdateCheckHandler handler;
    final String updateUrl;

    DownloadClickListener(UpdateCheckHandler handler, String updateUrl)
    {
        this.handler = handler;
        this.updateUrl = updateUrl;
    }

    @Override
    public void onClick(View view)
    {
        // loaded is cleared first so the settings screen can run another update check later.
        this.handler.activity.loaded = false;
        PMAlertDialog.cancelAlert();
        Uri uri = Uri.parse(this.updateUrl);
        this.handler.activity.startActivity(new Intent("android.intent.action.VIEW", uri));
    }
}
