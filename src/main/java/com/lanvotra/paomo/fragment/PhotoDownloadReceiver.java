/*
 * Redraws SessionsFragment's list when the photo-download broadcast arrives, so visible rows are
 * bound again.
 */
package com.lanvotra.paomo.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class PhotoDownloadReceiver extends BroadcastReceiver
{
    final SessionsFragment sessions;
    PhotoDownloadReceiver(SessionsFragment fragment)
    {
        this.sessions = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Putting the constant first keeps a null action from throwing; any other action is
        // ignored.
        if("app.paomo.action.PHOTO_DOWNLOAD_BROADCAST_MSG".equals(action)){
            this.sessions.adapter.notifyDataSetChanged();
        }
    }
}
