/*
 * After each reported change, queries SMSProvider.SESSIONS_URI again for the signed-in user's
 * sessions. It hands the new cursor to SessionsFragment's adapter through changeCursor.
 */
package com.lanvotra.paomo.fragment;

import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;

import com.lanvotra.paomo.Paomo;
import com.lanvotra.paomo.api.ApiUrls;
import com.lanvotra.paomo.provider.SMSProvider;

import org.jivesoftware.smack.util.StringUtils;

class SessionsObserver extends ContentObserver
{
    final SessionsFragment sessions;

    SessionsObserver(SessionsFragment fragment, Handler handler)
    {
        super(handler);
        this.sessions = fragment;
    }

    @Override
    public void onChange(boolean selfChange) {
        int userId = Paomo.preferences.getInt("userId", 0);
        // parseName keeps the part before '@', so user id 42 gives the owner "42". With no stored
        // id, the owner is "0".
        String owner = StringUtils.parseName(String.valueOf(userId) + "@" + ApiUrls.host);
        // Rows are matched on the owner column, with the value bound through the ? placeholder.
        Cursor sessionsCursor = sessions.getActivity().getContentResolver().query(SMSProvider.SESSIONS_URI, null, "owner = ?", new String[]{owner}, null);
        sessions.adapter.changeCursor(sessionsCursor);
    }
}
