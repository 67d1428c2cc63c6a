/*
 * Click handler built by VersionCheckHandler that closes the alert and starts MainActivity, then
 * opens the given URL with a VIEW intent. Afterwards it shuts down the login activity's HTTP
 * client and finishes that activity through ActivityStack.
 */
package com.lanvotra.paomo.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.lanvotra.paomo.view.PMAlertDialog;
import tools.ActivityStack;

class OpenUrlListener implements View.OnClickListener
{
    final VersionCheckHandler holder;
    final String url;

    OpenUrlListener(VersionCheckHandler versioncheckhandler, String s)
    {
        holder = versioncheckhandler;
        url = s;
    }

    @Override
    public void onClick(View view)
    {
        PMAlertDialog.cancelAlert();
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(holder.profileHandler.loginTask.activity, MainActivity.class);
        holder.profileHandler.loginTask.activity.startActivity(intent);
        // The VIEW intent starts after MainActivity, so the viewer sits on top and MainActivity is
        // underneath when the viewer closes.
        holder.profileHandler.loginTask.activity.startActivity(new Intent("android.intent.action.VIEW", uri));
        holder.profileHandler.loginTask.activity.httpClient.getConnectionManager().shutdown();
        ActivityStack.getInstance().finishActivity(holder.profileHandler.loginTask.activity);
    }
}
