/*
 * Logs out after a successful password change. It closes the alert, shuts down
 * ModifyPasswordActivity's HTTP client, opens LoginSelect with CLEAR_TOP and SINGLE_TOP, and wipes
 * stored preferences. It then finishes the activities held in Paomo.activityContext and
 * SettingActivity.context, and ModifyPasswordActivity itself.
 */
package com.lanvotra.paomo.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.lanvotra.paomo.Paomo;
import com.lanvotra.paomo.view.PMAlertDialog;

class LogoutDialogListener
    implements View.OnClickListener
{

    final ChangePasswordTask task;

    LogoutDialogListener(ChangePasswordTask changepasswordtask)
    {
        task = changepasswordtask;
    }

    @Override
    public void onClick(View view)
    {
        PMAlertDialog.cancelAlert();
        // After shutdown, this httpClient cannot send further requests.
        task.activity.httpClient.getConnectionManager().shutdown();
        Intent intent = new Intent(task.activity, LoginSelect.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        task.activity.startActivity(intent);
        Paomo.editor.clear();
        Paomo.editor.commit();
        ((Activity)Paomo.activityContext).finish();
        ((Activity)SettingActivity.context).finish();
        task.activity.finish();
    }
}
