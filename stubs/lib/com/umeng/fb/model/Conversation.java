// Stand-in for the Umeng feedback conversation: sync hands the replies added since the last sync back as sent; no developer replies.
package com.umeng.fb.model;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class Conversation {

	public interface SyncListener {

		void onSendUserReply(List<String> replies);

		void onReceiveDevReply(List<String> replies);
	}

	private final List<String> pending = new ArrayList<String>();

	public void addUserReply(String text) {
		pending.add(text);
	}

	// Calls back on the main looper, as the real asynchronous sync does.
	public void sync(SyncListener listener) {
		List<String> sent = new ArrayList<String>(pending);
		pending.clear();
		new Handler(Looper.getMainLooper()).post(() -> {
			listener.onSendUserReply(sent);
			listener.onReceiveDevReply(new ArrayList<String>());
		});
	}
}
