package com.lanvotra.paomo.activity;

import android.content.Intent;
import android.view.View;

import com.lanvotra.paomo.view.PMAlertDialog;

class ReturnToMainListener implements View.OnClickListener
{
    final VersionCheckHandler holder;
    
    ReturnToMainListener(VersionCheckHandler versioncheckhandler)
    {
        holder = versioncheckhandler;
    }

    @Override
    public void onClick(View view)
    {
        PMAlertDialog.dismiss();
        Intent intent = new Intent(holder.profileHandler.owner.activity, MainActivity.class);
        holder.profileHandler.owner.activity.startActivity(intent);
        holder.profileHandler.owner.activity.httpClient.getConnectionManager().shutdown();
        holder.profileHandler.owner.activity.finish();
    }
}
