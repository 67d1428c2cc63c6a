/*
 * Handles acceptance of an update. It closes the alert, starts MainActivity and then an
 * ACTION_VIEW intent for the stored update URL, in that order. It then shuts down the welcome
 * activity's HTTP client and finishes that activity, reached through four outer links.
 */
package com.lanvotra.paomo.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.lanvotra.paomo.view.PMAlertDialog;

import tools.ActivityStack;

class UpdateDownloadListener implements View.OnClickListener {
    final UpdateCheckResponseHandler outer;
    final String url;

    UpdateDownloadListener(UpdateCheckResponseHandler outer, String url) {
        this.outer = outer;
        this.url = url;
    }

    @Override
    public void onClick(View v) {
        PMAlertDialog.cancelAlert();
        Uri uri = Uri.parse(url);
        Intent mainIntent = new Intent(outer.outer.outer.outer,
                MainActivity.class);
        outer.outer.outer.outer.startActivity(mainIntent);
        outer.outer.outer.outer.startActivity(new Intent(Intent.ACTION_VIEW,
                uri));
        outer.outer.outer.outer.httpClient.getConnectionManager().shutdown();
        ActivityStack.getInstance().finishActivity(outer.outer.outer.outer);
    }
}
