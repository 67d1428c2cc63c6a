/*
 * Handles the feedback conversation sync. Once the user's reply is sent, it dismisses the loading
 * dialog, shows a toast and closes FeedbackActivity. Developer replies are ignored.
 */
package com.lanvotra.paomo.activity;

import android.widget.Toast;

import com.umeng.fb.model.Conversation.SyncListener;

import java.util.List;

class FeedbackSyncListener implements SyncListener {
	final FeedbackActivity activity;

	FeedbackSyncListener(FeedbackActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSendUserReply(List replyList) {
		activity.loadingDialog.dismiss();
		Toast.makeText(activity.context, "发送成功", Toast.LENGTH_SHORT).show();
		activity.finish();
	}

	@Override
	public void onReceiveDevReply(List replyList) {

	}

}
