/*
 * Click handler built by VersionCheckHandler that closes the alert, starts MainActivity, shuts
 * down the login activity's HTTP client and finishes the login activity, so Back from MainActivity
 * does not return to it.
 */
package com.lanvotra.paomo.activity;

import android.content.Intent;
import android.view.View;

import com.lanvotra.paomo.view.PMAlertDialog;

class ReturnToMainListener implements View.OnClickListener
{
    final VersionCheckHandler holder;
    
    ReturnToMainListener(VersionCheckHandler handler)
    {
        holder = handler;
    }

    @Override
    public void onClick(View view)
    {
        PMAlertDialog.cancelAlert();
        Intent intent = new Intent(holder.profileHandler.loginTask.activity, MainActivity.class);
        holder.profileHandler.loginTask.activity.startActivity(intent);
        holder.profileHandler.loginTask.activity.httpClient.getConnectionManager().shutdown();
        holder.profileHandler.loginTask.activity.finish();
    }
}
