/*
 * Refreshes ChatActivity's adapter when a broadcast with the photo-download action arrives, so
 * downloaded images are redrawn. Any other action is ignored.
 */
package com.lanvotra.paomo.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ChatReceiver extends BroadcastReceiver {
	final ChatActivity activity;

	ChatReceiver(ChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if ("app.paomo.action.PHOTO_DOWNLOAD_BROADCAST_MSG".equals(action)) {
			activity.adapter.notifyDataSetChanged();
		}

	}

}
