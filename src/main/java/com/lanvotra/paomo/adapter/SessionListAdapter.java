/*
 * Binds the current user's chat sessions from the SMS provider into list rows. The constructor
 * queries the sessions table once, for rows whose owner is the local part of userId@host, and
 * SimpleCursorAdapter maps session_name onto the name view. For each row, bindView runs two more
 * queries on the message table: one counts unread messages and one fetches the newest message. It
 * then sets the banner colour by position, the preview text, the relative time and the avatar, and
 * finally lets the base class bind the name.
 */
package com.lanvotra.paomo.adapter;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.lanvotra.paomo.Paomo;
import com.lanvotra.paomo.R;
import com.lanvotra.paomo.api.ApiUrls;
import com.lanvotra.paomo.api.ChatManager2;
import com.lanvotra.paomo.provider.SMSProvider;
import com.lanvotra.paomo.util.DateUtil;
import com.lanvotra.paomo.util.HttpRequestManager;
import com.lanvotra.paomo.util.Md5Utils;

import org.jivesoftware.smack.util.StringUtils;
import org.json.JSONObject;

public class SessionListAdapter extends SimpleCursorAdapter {
	
	public SessionListAdapter() {
		// Flag 2 is CursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER. The owner filter uses the userId
		// saved when this runs, and a missing preference reads as 0.
		super(Paomo.instance, 
			  R.layout.fragment_sessions_item, 
			  Paomo.instance.getContentResolver().query(SMSProvider.SESSIONS_URI, 
					  	  			   null, 
					  	  			   "owner = ?", 
					  	  			   new String[] { StringUtils.parseName(String.valueOf(Paomo.preferences.getInt("userId", 0)) + "@" + ApiUrls.host) },
					  	  			   null),
			  new String[] { "session_name" }, 
			  new int[] { R.id.fragment_sessions_item_name }, 2);
	}
	
	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		
		View v = view;
		// session_id is treated as a JID whose local part is parsed below as the peer's numeric
		// user id.
		String session_id = cursor.getString(cursor.getColumnIndex("session_id"));
		
		ImageView avatar = (ImageView) v.findViewById(R.id.fragment_sessions_item_avatar);
		ImageView banner = (ImageView) v.findViewById(R.id.fragment_sessions_item_color_banner);
		TextView time = (TextView) v.findViewById(R.id.fragment_sessions_item_time);
		TextView content = (TextView) v.findViewById(R.id.fragment_sessions_item_content);
		TextView count = (TextView) v.findViewById(R.id.fragment_sessions_item_count);
		
		// Only the first seven rows get a banner colour; later rows keep whatever colour the
		// layout or a recycled view already had.
		if (cursor.getPosition() == 0) {
			banner.setBackgroundColor(Color.parseColor("#00EE76"));
		} else if (cursor.getPosition() == 1) {
			banner.setBackgroundColor(Color.parseColor("#FFFF00"));
		} else if (cursor.getPosition() == 2) {
			banner.setBackgroundColor(Color.parseColor("#FF3030"));
		} else if (cursor.getPosition() == 3) {
			banner.setBackgroundColor(Color.parseColor("#9400D3"));
		}else if (cursor.getPosition() == 4) {
			banner.setBackgroundColor(Color.parseColor("#00BFFF"));
		} else if (cursor.getPosition() == 5) {
			banner.setBackgroundColor(Color.parseColor("#7FFFD4"));
		} else if (cursor.getPosition() == 6) {
			banner.setBackgroundColor(Color.parseColor("#FFFF00"));
		}
		
		// The unread count is the number of matching message rows, and the cursor is closed as
		// soon as it is counted.
		Cursor unreadCursor = Paomo.instance.getContentResolver().query(SMSProvider.SMS_URI, 
													    null, 
												 		"session_id = ? and unread = ? and owner = ?", 
					 									new String[] { session_id, String.valueOf(1), StringUtils.parseName(String.valueOf(Paomo.preferences.getInt("userId", 0)) + "@" + ApiUrls.host) },
					 									null);
		int unread = unreadCursor.getCount();
		unreadCursor.close();
		
		// The sessions row may hold any message of the session: time and body come from its newest.
		Cursor last = Paomo.instance.getContentResolver().query(SMSProvider.SMS_URI, null, "session_id = ? and owner = ?",
				new String[] { session_id, StringUtils.parseName(String.valueOf(Paomo.preferences.getInt("userId", 0)) + "@" + ApiUrls.host) },
				"_id desc");
		// The session needs at least one message owned by this user, because the result of
		// moveToFirst is not checked before getString reads the row.
		last.moveToFirst();
		String sms_time_string = last.getString(last.getColumnIndex("time"));
		String body_string = last.getString(last.getColumnIndex("body"));
		last.close();
		
		// The body is JSON with a "text" field. If parsing fails, the body is shown as it is, as
		// in the chat screen.
		try {
			content.setText(new JSONObject(body_string).getString("text"));
		} catch (Exception e) {
			content.setText(body_string);
		}
		
		// The badge is hidden at zero so a recycled row does not keep an earlier count.
		if (unread > 0) {
			count.setVisibility(View.VISIBLE);
			count.setText(String.valueOf(unread));
		} else {
			count.setVisibility(View.GONE);
		}
		
		// The stored time string is converted to local time before being formatted relative to
		// now.
		time.setText(DateUtil.formatRelative(DateUtil.toLocalTime(sms_time_string)));
		
		// The chat list is scanned for an entry whose user_id equals the session's local part, and
		// that entry's avatar URL, resolved against the chat domain, is the cache key. Any error,
		// such as a non-numeric local part, is swallowed and leaves the avatar unchanged.
		try {
			for (int i = 0; i < ChatManager2.getChatList().length(); i++) {
				if (ChatManager2.getChatList().getJSONObject(i).getInt("user_id") == Integer.parseInt(StringUtils.parseName(session_id))) {
					if (ChatManager2.getChatList().getJSONObject(i).getString("avatar") != null && !ChatManager2.getChatList().getJSONObject(i).getString("avatar").equals("")) {
						avatar.setImageBitmap(Paomo.getCachedBitmap(Md5Utils.md5(HttpRequestManager.resolveUrl(ChatManager2.getDomain(), ChatManager2.getChatList().getJSONObject(i).getString("avatar")))));
					} else {
						avatar.setImageResource(R.drawable.brand_default_head);
					}
				}
			}
		} catch (Exception e) {
			
		}
		
		// Called last so the base class fills session_name into the name view through the column
		// mapping.
		super.bindView(v, context, cursor);
	}
}
