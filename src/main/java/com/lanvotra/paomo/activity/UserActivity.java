/*
 * Shows one matched contact, found by the "userId" extra in ChatManager2's chat list, with their
 * cached avatar and name. The user can open the contact's profile or end the match. Ending the
 * match goes through a confirmation dialog whose listeners, like MatchCancelResponseHandler, are
 * created with this activity. The IM service is bound in onStart and unbound in onDestroy through
 * a ContactServiceConnection also created with this activity. The static fields are shared by
 * every instance, so the most recently created activity sets them.
 */
package com.lanvotra.paomo.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import com.loopj.android.http.ResponseHandlerInterface;
import com.lanvotra.paomo.IMService;
import com.lanvotra.paomo.Paomo;
import com.lanvotra.paomo.R;
import com.lanvotra.paomo.api.ApiUrls;
import com.lanvotra.paomo.api.ChatManager2;
import com.lanvotra.paomo.provider.ContactsProvider;
import com.lanvotra.paomo.provider.SMSProvider;
import com.lanvotra.paomo.util.HttpRequestManager;
import com.lanvotra.paomo.util.Md5Utils;
import com.lanvotra.paomo.view.PMAlertDialog;
import com.lanvotra.paomo.view.RoundedImageView;

import org.json.JSONArray;

public class UserActivity extends Activity implements View.OnClickListener {
	private RoundedImageView avatarView;
	EditText nicknameView;
	com.lanvotra.paomo.service.aidl.IMRemoteService imService;
	private ServiceConnection serviceConnection = new ContactServiceConnection(
			this);
	static int userId;
	private static String sessionAccount;
	String remark;
	private static String avatarUrl;
	private static String account;
	private static String userName;
	boolean editable;

	public static boolean clearConversation(int userId) {
		// Also overwrites the static sessionAccount shared with any open instance.
		sessionAccount = String.valueOf(userId) + "@" + ApiUrls.host;
		int deletedSMS = Paomo.instance.getContentResolver().delete(
				SMSProvider.SMS_URI, "session_id = ?",
				new String[] { sessionAccount});

		int deletedContact = Paomo.instance.getContentResolver().delete(
				ContactsProvider.CONTACT_URI, "account = ?",
				new String[] { sessionAccount });
		if (deletedSMS == 0 || deletedContact == 0) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Each call builds a new handler bound to this activity.
	 */
	public ResponseHandlerInterface createMatchCancelCallback() {
		return new MatchCancelResponseHandler(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_relation_delete_btn:
			PMAlertDialog.showAlert(this, "确定要解除匹配关系吗？解除已有的匹配关系会为新的推荐用户腾出位置，但已解除的无法再恢复。",
					"解除匹配关系", "取消", "确定", new UserBackClickListener(this),
					new MatchCancelClickListener(this));

			break;
		case R.id.activity_user_avatar:
			Intent intentProfile = new Intent(UserActivity.this,
					UserDataActivity.class);
			// Passes the same id on so the profile screen loads this user.
			intentProfile.putExtra("userId", userId);
			startActivity(intentProfile);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user);

		avatarView = (RoundedImageView) findViewById(R.id.activity_user_avatar);
		nicknameView = (EditText) findViewById(R.id.activity_user_nickname);

		Intent intent = getIntent();
		userId = intent.getIntExtra("userId", 0);
		JSONArray contacts = ChatManager2.getChatList();
		account = ChatManager2.getDomain();
		avatarUrl = null;
		userName = null;
		try {
			// If several entries match, the last one wins. With no match, avatarUrl and userName
			// stay null. A JSON error ends the loop silently.
			for (int i = 0; i < contacts.length(); i++) {
				int _userID = contacts.getJSONObject(i).getInt("user_id");
				if (_userID == userId) {
					avatarUrl = contacts.getJSONObject(i).getString("avatar");
					userName = contacts.getJSONObject(i).getString("name");
				}
			}

		} catch (Exception e) {
		}
		findViewById(R.id.activity_relation_delete_btn).setOnClickListener(this);
		findViewById(R.id.activity_user_avatar).setOnClickListener(this);

		// Without an avatar address the layout's own image stays. Otherwise the bitmap is read
		// from the "avatar" folder of the external cache, in a file named by Md5Utils.md5 of the
		// full resolved URL.
		if (avatarUrl != null && !avatarUrl.equals("")) {
			String fullUrl = HttpRequestManager.resolveUrl(
					ChatManager2.getDomain(), avatarUrl);
			avatarView.setImageBitmap(Paomo.decodeBitmap(Md5Utils.readFile(getExternalCacheDir() + "/avatar/" + Md5Utils.md5(fullUrl))));
		}

		getActionBar().setDisplayShowHomeEnabled(false);// 不显示程序的图标
		getActionBar().setDisplayHomeAsUpEnabled(true);

		// Both branches make the field read-only and leave editable false; only the shown text
		// differs, with a fixed fallback name when no name was found.
		if (!TextUtils.isEmpty(userName)) {
			nicknameView.setFocusable(false);
			nicknameView.setText(userName);
			editable = false;
		} else {
			nicknameView.setFocusable(false);
			nicknameView.setText("泡沫用户");
			editable = false;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the binding made in onStart.
		unbindService(serviceConnection);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = false;

		switch (item.getItemId()) {
		case android.R.id.home:
			this.onBackPressed();
			handled = true;
			break;
		default:
			handled = super.onOptionsItemSelected(item);
		}
		return handled;

	}

	@Override
	protected void onStart() {
		super.onStart();
		bindService(new Intent(this, IMService.class), serviceConnection,
				Context.BIND_AUTO_CREATE);
	}

}
