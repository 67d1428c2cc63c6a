/*
 * Logout hook for settings: it returns to LoginSelect, wipes everything stored through
 * Paomo.editor, such as the userId and passwordMd5 saved at registration, and finishes both the
 * activity held in Paomo.activityContext and the settings screen.
 */
package com.lanvotra.paomo.activity;

import android.app.Activity;
import android.content.Intent;

import com.lanvotra.paomo.Paomo;
import com.lanvotra.paomo.adapter.LogoutCallback;

class SettingLogoutCallback implements LogoutCallback {
    final SettingActivity activity;

    SettingLogoutCallback(SettingActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void logout()
    {
        // CLEAR_TOP together with SINGLE_TOP removes the activities above an existing LoginSelect
        // and reuses that instance instead of creating a new one.
        SettingActivity.context.startActivity(new Intent(SettingActivity.context, LoginSelect.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
        Paomo.editor.clear();
        Paomo.editor.commit();
        ((Activity) Paomo.activityContext).finish();
        this.activity.finish();
    }
}
