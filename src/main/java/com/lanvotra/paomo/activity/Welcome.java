/*
 * Splash screen that fades in, then either sends the user to LoginSelect or starts an automatic
 * login. onCreate prepares preferences and storage, pushes the activity onto ActivityStack and
 * starts the push agent. checkLoginAndEnter uses the stored credentials to decide whether
 * AutoLoginTask runs on a background thread with a WelcomeHandler. syncOfflineMessages is a static
 * helper that logs in to the XMPP server on its own connection. It copies waiting chat messages
 * into the local SMS provider and then clears them on the server.
 */
package com.lanvotra.paomo.activity;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import com.lanvotra.paomo.Paomo;
import com.lanvotra.paomo.R;
import com.lanvotra.paomo.api.ApiUrls;
import com.lanvotra.paomo.api.ReportVersionApi;
import com.lanvotra.paomo.api.UserProfile;
import com.lanvotra.paomo.provider.ContactsProvider;
import com.lanvotra.paomo.provider.SMSProvider;
import com.lanvotra.paomo.util.VibratorUtil;
import com.umeng.message.PushAgent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.ConnectionConfiguration.SecurityMode;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.smackx.offline.OfflineMessageManager;
import org.json.JSONObject;

import tools.ActivityStack;

public class Welcome extends Activity {
	UserProfile userData;
	com.lanvotra.paomo.api.ReportVersionApi versionApi;
	private ImageView welcomeView;

	/**
	 * Blocking network work that must stay off the main thread; every failure is printed, and the
	 * connection is closed in the finally block.
	 */
	public static void syncOfflineMessages() {
		// 同步离线消息
		ConnectionConfiguration mConfig = new ConnectionConfiguration(
				ApiUrls.host, 5222);
		mConfig.setSecurityMode(SecurityMode.required);
		mConfig.setSendPresence(false);
		XMPPConnection connection = new XMPPTCPConnection(mConfig);

		try {
			connection.connect();
			// Logs in as "<userId>@host", using the value stored under passwordMd5 as the password
			// and the platform name string as the resource.
			connection.login(String.valueOf(Paomo.preferences.getInt("userId",
					0)) + "@" + ApiUrls.host, Paomo.preferences.getString(
					"passwordMd5", ""), Paomo.instance
					.getString(R.string.platform_name));

			OfflineMessageManager offlineMessageManager = new OfflineMessageManager(
					connection);
			List<Message> messages = offlineMessageManager.getMessages();

			boolean first = true;

			// Only chat messages are stored; other types are skipped, but they are still deleted
			// from the server afterwards.
			for (Message m : messages) {
				if (m.getType() == Message.Type.chat) {
					String from = StringUtils.parseBareAddress(m.getFrom());
					String accountName = StringUtils.parseName(m.getFrom());

					// The whole contacts table is scanned for each message. The last contact whose
					// account local part matches the sender's gives the name, and an unknown
					// sender leaves the name empty.
					Cursor sessionCursor = Paomo.instance
							.getContentResolver().query(
									ContactsProvider.CONTACT_URI, null, null,
									null, null);

					int sessionIdIndex = sessionCursor
							.getColumnIndex("account");
					boolean isFound = false;
					String fromName = "";
					for (sessionCursor.moveToFirst(); !sessionCursor
							.isAfterLast(); sessionCursor.moveToNext()) {
						String accountStr = sessionCursor
								.getString(sessionIdIndex);
						String idStr = StringUtils.parseName(accountStr);
						// The local parts of both JIDs are compared as text.
						if (accountName.equals(idStr)) {
							fromName = sessionCursor.getString(sessionCursor
									.getColumnIndex("name"));
							isFound = true;
						}
					}
					sessionCursor.close();
					String body = m.getBody();
					ContentValues values = new ContentValues();
					values.put("body", body);
					values.put("type", "chat");

					try {
						// The "timestamp" field is parsed and written back in the same pattern; if
						// the body is not JSON or the field fails to parse, the row is stored
						// without a time.
						JSONObject json = new JSONObject(body);
						String timeStr = json.getString("timestamp");
						SimpleDateFormat format = new SimpleDateFormat(
								"yyyy/MM/dd HH:mm:ss:SSS");
						Date date = format.parse(timeStr);
						values.put("time", format.format(date));
					} catch (Exception e) {
						e.printStackTrace();
					}

					values.put("who_id", from);
					values.put("session_id", from);
					values.put("owner",
							Paomo.preferences.getInt("userId", 0));
					values.put("session_name", fromName);
					// Each stored message counts as unread and is owned by the current user id.
					values.put("unread", 1);
					Paomo.instance.getContentResolver().insert(
							SMSProvider.SMS_URI, values);

					// The sound and a 200 ms vibration happen at most once per sync, for the first
					// message from a known contact. For example, if the first message comes from
					// an unknown sender and the second from a known one, the second triggers them.
					if (first && isFound) {
						Uri notification = RingtoneManager
								.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
						Ringtone r = RingtoneManager.getRingtone(
								Paomo.instance.getApplicationContext(),
								notification);
						r.play();
						VibratorUtil.vibrate(Paomo.instance
								.getApplicationContext(), 200L);
						first = false;
					}
				}
			}

			// Server-side messages are deleted only after all have been inserted; an exception
			// before this point leaves them on the server.
			offlineMessageManager.deleteMessages();
			Presence presence = new Presence(Presence.Type.available);
			connection.sendPacket(presence);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				connection.disconnect();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * An empty username, an empty password hash or a user id of 0 counts as logged out and leads
	 * to LoginSelect; otherwise the loading image is shown and auto login starts on a new thread.
	 */
	final void checkLoginAndEnter() {
		if (Paomo.preferences.getString("username", "").equals("")
				|| Paomo.preferences.getString("passwordMd5", "").equals("")
				|| Paomo.preferences.getInt("userId", 0) == 0) {
			Intent intent = new Intent(Welcome.this, LoginSelect.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intent);
			
			ActivityStack.getInstance().remove(this);
		} else {
			// setBackground exists from API 16; older versions use setBackgroundDrawable.
			if (Build.VERSION.SDK_INT >= 16) {
				welcomeView.setBackground(getResources().getDrawable(R.drawable.loading_page));
			} else {
				welcomeView.setBackgroundDrawable(getResources().getDrawable(R.drawable.loading_page));
			}
			
			WelcomeHandler upHandler = new WelcomeHandler(this);
			AutoLoginTask task = new AutoLoginTask(this, upHandler);
			new Thread(task).start();
		}
	}

	/**
	 * Shut down in onBackPressed.
	 */
	HttpClient httpClient = new DefaultHttpClient();

	// 返回按钮
	@Override
	public void onBackPressed() {
		Intent intent = new Intent(Welcome.this, LoginSelect.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
		httpClient.getConnectionManager().shutdown();
		Paomo.logout();
		ActivityStack.getInstance().remove(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// Runs before anything else in this activity that reads Paomo.preferences.
		Paomo.initPrefs();
		Paomo.initStorage();
		ActivityStack.getInstance().push(this);
		View view = View.inflate(this, R.layout.activity_welcome, null);
		welcomeView = (ImageView) view.findViewById(R.id.welcomeView);
		setContentView(view);

		// Fades the whole layout from 0.3 to full opacity over 2000 ms; WelcomeAnimationListener
		// receives the animation's events.
		AlphaAnimation aa = new AlphaAnimation(0.3f, 1.0f);
		aa.setDuration(2000);
		view.startAnimation(aa);
		aa.setAnimationListener(new WelcomeAnimationListener(this));
		userData = new UserProfile();
		versionApi = new ReportVersionApi();

		PushAgent.getInstance(this).enable();
		PushAgent.getInstance(this).onAppStart();

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true without adding any items.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here. The action bar will
		// automatically handle clicks on the Home/Up button, so long
		// as you specify a parent activity in AndroidManifest.xml.
		item.getItemId();

		return super.onOptionsItemSelected(item);
	}
}
