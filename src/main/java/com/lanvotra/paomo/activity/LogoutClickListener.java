/*
 * Logs out from MainActivity. It closes the alert, opens LoginSelect with CLEAR_TOP and
 * SINGLE_TOP, and clears and commits Paomo's shared preferences editor. It then finishes both the
 * activity in Paomo.activityContext and MainActivity.
 */
package com.lanvotra.paomo.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.lanvotra.paomo.Paomo;
import com.lanvotra.paomo.view.PMAlertDialog;

class LogoutClickListener
    implements View.OnClickListener
{

    final MainActivity activity;

    LogoutClickListener(MainActivity mainactivity)
    {
        activity = mainactivity;
    }

    @Override
    public void onClick(View view)
    {
        PMAlertDialog.cancelAlert();
        Intent intent = new Intent(activity.context, LoginSelect.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.context.startActivity(intent);
        // commit writes the cleared preferences synchronously, before the activities finish.
        Paomo.editor.clear();
        Paomo.editor.commit();
        ((Activity)Paomo.activityContext).finish();
        activity.finish();
    }
}
