/*
 * Watches message content for an open chat. On each change it queries the session's messages again
 * and gives the cursor to the adapter. If any unread messages exist for the logged-in owner, it
 * then marks that session's messages as read.
 */
package com.lanvotra.paomo.activity;

import android.content.ContentValues;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;

import com.lanvotra.paomo.Paomo;
import com.lanvotra.paomo.api.ApiUrls;
import com.lanvotra.paomo.provider.SMSProvider;

import org.jivesoftware.smack.util.StringUtils;

class UnreadObserver extends ContentObserver {
    boolean changed;
    final ChatActivity activity;

    UnreadObserver(ChatActivity activity, Handler handler)
    {
        super(handler);
        this.activity = activity;
        this.changed = false;
    }

    @Override
    public void onChange(boolean selfChange)
    {
        // The new cursor is handed to the adapter and is not closed here, unlike the unread cursor
        // below.
        Cursor cursor = this.activity.getContentResolver().query(SMSProvider.SMS_URI, null, "session_id = ?", new String[] {this.activity.contact.account}, null);
        this.activity.adapter.setCursor(cursor);
        // Mark this session's messages as read.
        Cursor unread = Paomo.instance.getContentResolver().query(SMSProvider.SMS_URI, null, "session_id = ? and unread = ? and owner = ?", new String[] {this.activity.contact.account, String.valueOf(1), StringUtils.parseName(String.valueOf(Paomo.preferences.getInt("userId", 0)) + "@" + ApiUrls.host)}, null);
        // Writing only when unread rows exist avoids an update on every change.
        if (unread.getCount() > 0) {
            ContentValues values = new ContentValues();
            values.put("unread", Integer.valueOf(0));
            // The update sets unread to 0 on every message of the session and owner, not only on
            // the rows counted above.
            Paomo.instance.getContentResolver().update(SMSProvider.SMS_URI, values, "session_id = ? and owner = ?", new String[] {this.activity.contact.account, StringUtils.parseName(String.valueOf(Paomo.preferences.getInt("userId", 0)) + "@" + ApiUrls.host)});
        }
        unread.close();
    }
}
