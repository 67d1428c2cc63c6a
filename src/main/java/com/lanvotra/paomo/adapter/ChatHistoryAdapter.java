package com.lanvotra.paomo.adapter;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvotra.paomo.Paomo;
import com.lanvotra.paomo.R;
import com.lanvotra.paomo.api.ChatManager2;
import com.lanvotra.paomo.util.DateUtil;
import com.lanvotra.paomo.util.HttpRequestManager;
import com.lanvotra.paomo.util.Md5Utils;

import org.jivesoftware.smack.util.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Messages of one session from the sms cursor. Rows whose who_id is the peer's account are the
 * peer's, shown left with the peer's avatar; the rest are one's own, shown right without one.
 */
public class ChatHistoryAdapter extends BaseAdapter {
	private String account;
	private Cursor cursor;
	private View.OnClickListener avatarClickListener;

	public ChatHistoryAdapter(String account) {
		this.account = account;
	}

	public void setAvatarClickListener(View.OnClickListener avatarClickListener) {
		this.avatarClickListener = avatarClickListener;
	}

	/**
	 * Shows the given cursor and closes the one shown before.
	 */
	public void setCursor(Cursor cursor) {
		if (this.cursor != null && this.cursor != cursor)
			this.cursor.close();
		this.cursor = cursor;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return cursor == null ? 0 : cursor.getCount();
	}

	@Override
	public Object getItem(int position) {
		cursor.moveToPosition(position);
		return cursor;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView != null ? convertView : LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_chat_item, parent, false);
		cursor.moveToPosition(position);
		boolean peer = account.equals(cursor.getString(cursor.getColumnIndex("who_id")));
		String body = cursor.getString(cursor.getColumnIndex("body"));
		// The body is JSON with a "text" field; anything else is shown as it is.
		try {
			body = new JSONObject(body).getString("text");
		} catch (Exception e) {
		}
		((TextView) view.findViewById(R.id.activity_chat_item_text)).setText(body);
		((TextView) view.findViewById(R.id.activity_chat_item_time)).setText(DateUtil.toMinuteFormat(DateUtil.toLocalTime(cursor.getString(cursor.getColumnIndex("time")))));
		((LinearLayout) view).setGravity(peer ? Gravity.LEFT : Gravity.RIGHT);

		ImageView avatar = (ImageView) view.findViewById(R.id.activity_chat_item_avatar);
		avatar.setVisibility(peer ? View.VISIBLE : View.GONE);
		avatar.setTag(account);
		avatar.setOnClickListener(avatarClickListener);
		avatar.setImageResource(R.drawable.brand_default_head);
		// The peer's avatar is the cached download of its chat-list avatar URL, once it is there.
		try {
			JSONArray chats = ChatManager2.getChatList();
			for (int i = 0; i < chats.length(); i++) {
				JSONObject chat = chats.getJSONObject(i);
				if (chat.getInt("user_id") == Integer.parseInt(StringUtils.parseName(account)) && chat.getString("avatar").length() > 0) {
					Bitmap bitmap = Paomo.getCachedBitmap(Md5Utils.md5(HttpRequestManager.resolveUrl(ChatManager2.getDomain(), chat.getString("avatar"))));
					if (bitmap != null)
						avatar.setImageBitmap(bitmap);
				}
			}
		} catch (Exception e) {
		}
		return view;
	}
}
