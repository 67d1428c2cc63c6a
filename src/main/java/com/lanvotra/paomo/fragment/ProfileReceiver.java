/*
 * Handles two broadcasts for ProfileFragment. An avatar upload reloads the whole profile through
 * loadProfile(), while a photo download only redraws the list with the data already held. Any
 * other action is ignored.
 */
package com.lanvotra.paomo.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ProfileReceiver extends BroadcastReceiver
{
    final ProfileFragment fragment;
    ProfileReceiver(ProfileFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if("app.paomo.action.AVATAR_UPLOAD_BROADCAST_MSG".equals(action))
        {
            this.fragment.loadProfile();
        }
        else if("app.paomo.action.PHOTO_DOWNLOAD_BROADCAST_MSG".equals(action))
        {
            this.fragment.adapter.notifyDataSetChanged();
        }
    }
}
