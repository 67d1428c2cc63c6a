/*
 * Drives MainActivity, IMService and the offline sync against the shared Store of StandInServer
 * under Robolectric. It checks the tabs and profile prompt, the contact list built from matches,
 * avatar downloads, IM login and reconnection, and how incoming chat messages are stored and
 * announced. Each test seeds users in the store, then login saves the account, binds IMService
 * into im and captures the notification players in rings. Background work is awaited with
 * TestSupport.waitFor, or with imLoginsDone for login tasks. The @After hook waits for queued
 * login tasks before disconnecting, so none of them runs after the disconnect.
 */
package com.lanvotra.paomo;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.lanvotra.paomo.activity.IMActivity;
import com.lanvotra.paomo.activity.MainActivity;
import com.lanvotra.paomo.activity.SettingActivity;
import com.lanvotra.paomo.activity.Welcome;
import com.lanvotra.paomo.api.ApiUrls;
import com.lanvotra.paomo.provider.ContactsProvider;
import com.lanvotra.paomo.provider.SMSProvider;
import com.lanvotra.paomo.server.StandInServer;
import com.lanvotra.paomo.server.Store;
import com.lanvotra.paomo.util.Md5Utils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.jivesoftware.smack.XMPPConnection;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainTest {
	/**
	 * The server is obtained per test instance; store is the same object the server answers from,
	 * so tests change it inside synchronized (store).
	 */
	private final StandInServer server = TestSupport.server();
	private final Store store = server.store;
	/**
	 * Set by login or by the wrong-password test; stays null when neither ran, which closeIm
	 * checks before touching the connection.
	 */
	private IMService im;
	/**
	 * One player per notification sound played, so its size counts the rings: one for a whole
	 * offline batch, one per live message.
	 */
	private List<MediaPlayer> rings;

	/**
	 * imLoginsDone runs first so a login task still queued on the serial executor finishes before
	 * the disconnect, not after it.
	 */
	@After
	public void closeIm() throws Exception {
		if (im != null) {
			imLoginsDone();
			im.getConnection().disconnect();
		}
	}

	/**
	 * With profile_status 0 the main screen shows the "完善档案" prompt: its right button selects tab
	 * 2, its left button leaves tab 0 selected, and back starts the home screen instead of
	 * finishing.
	 */
	@Test
	public void tabsProfilePromptMenuAndBack() {
		login(user(""));
		// Committed before the activity is built, so the prompt appears during setup.
		Paomo.editor.putInt("profile_status", 0).commit();

		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		TestSupport.alert("完善档案").findViewById(R.id.alert_right_button).performClick();
		assertTab(main, 2);

		// A second activity shows the prompt again, so the other button can be checked on a fresh
		// screen.
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		TestSupport.alert("完善档案").findViewById(R.id.alert_left_button).performClick();
		assertTab(main, 0);
		main.findViewById(R.id.tab_session).performClick();
		assertTab(main, 1);

		main.onOptionsItemSelected(new RoboMenuItem(R.id.action_setting));
		assertEquals(SettingActivity.class.getName(), TestSupport.nextStarted(main).getComponent().getClassName());
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(TestSupport.nextStarted(main).hasCategory(Intent.CATEGORY_HOME));
		assertFalse(main.isFinishing());
	}

	/**
	 * Two matches become two contacts, each with a greeting; the friend's profile and avatar are
	 * fetched. The avatar file is named by the md5 of its URL under the avatar cache folder.
	 */
	@Test
	public void chatListBecomesContactsWithOneGreetingProfilesAndAvatars() throws Exception {
		Store.User me = user(""), friend = user("张三"), former = user("李四");
		match(me, friend);
		match(me, former);
		login(me);
		Robolectric.buildActivity(MainActivity.class).setup();
		TestSupport.waitFor("two contacts", () -> count(ContactsProvider.CONTACT_URI, null) == 2);
		TestSupport.waitFor("the friend's profile", () -> Paomo.findUserProfile(friend.id) != null);
		File avatar = new File(Paomo.instance.getExternalCacheDir(), "avatar/" + Md5Utils.md5(friend.avatar));
		TestSupport.waitFor("the friend's avatar", avatar::exists);

		// The former match ends it; the next start drops that contact and greets nobody twice.
		synchronized (store) {
			// Only the former-to-me entry changes; the me-to-former entry put by match stays 1.
			store.choices.put(former.id + ":" + me.id, 4);
		}
		Robolectric.buildActivity(MainActivity.class).setup();
		TestSupport.waitFor("the former contact dropped", () -> count(ContactsProvider.CONTACT_URI, null) == 1);

		// The dropped contact never got a greeting row under its session.
		assertEquals(0, count(SMSProvider.SMS_URI, "session_id = ?", jid(former)));
		Cursor contact = query(ContactsProvider.CONTACT_URI, "account = ?", jid(friend));
		// Sort holds the pinyin of the name and section its upper-case first letter: 张三 gives
		// zhangsan and Z.
		assertEquals("张三|zhangsan|Z", text(contact, "name") + "|" + text(contact, "sort") + "|" + text(contact, "section"));
		Cursor greeting = query(SMSProvider.SMS_URI, "session_id = ?", jid(friend));
		// Two starts of the main screen, yet only one greeting row.
		assertEquals(1, greeting.getCount());
		assertEquals("你好，我们开始聊天吧", new JSONObject(text(greeting, "body")).optString("text"));
		assertEquals("张三", text(greeting, "session_name"));
		assertEquals("张三", Paomo.findUserProfile(friend.id).getName());
		// The downloaded bytes must equal the file user() stored, so the avatar came from this
		// user's URL.
		assertArrayEquals(store.files.get("/paomoo/main" + friend.id + ".jpg"), Md5Utils.readFile(avatar.getPath()));
	}

	/**
	 * The user's own avatar is downloaded into the avatar cache even with no contacts.
	 */
	@Test
	public void ownAvatarIsDownloaded() {
		Store.User me = user("我");
		login(me);
		// As at a fresh start: no chat-list avatar seen yet.
		MainActivity.avatarUrl = null;
		Robolectric.buildActivity(MainActivity.class).setup();
		File avatar = new File(Paomo.instance.getExternalCacheDir(), "avatar/" + Md5Utils.md5(me.avatar));
		TestSupport.waitFor("the own avatar", avatar::exists);
		assertArrayEquals(store.files.get("/paomoo/main" + me.id + ".jpg"), Md5Utils.readFile(avatar.getPath()));
	}

	/**
	 * Checks login at start over TLS, login again on a tab click after the connection drops, and
	 * login again when the main screen is destroyed.
	 */
	@Test
	public void imLogsInAtStartAgainOnTabClickAndOnClose() throws Exception {
		Store.User me = user(""), friend = user("赵六");
		match(me, friend);
		login(me);
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		imLoginsDone();
		// The same XMPPConnection object is checked after each reconnect, so these checks rely on
		// login reusing it.
		XMPPConnection connection = im.getConnection().getConnection();
		assertTrue(connection.isAuthenticated());
		assertTrue(connection.isSecureConnection());

		// The connection drops: a tab click logs in again, and messages arrive again.
		drop(connection);
		main.get().findViewById(R.id.tab_session).performClick();
		imLoginsDone();
		TestSupport.sendChat(friend, me, body("在吗"));
		// An unread row from the friend shows the second login receives live messages.
		TestSupport.waitFor("the message", () -> count(SMSProvider.SMS_URI, "who_id = ? and unread = 1", jid(friend)) == 1);

		// Dropped again: closing the main screen (once the sessions tab has shown the message) logs in again.
		shadowOf(Looper.getMainLooper()).idle();
		drop(connection);
		main.pause().stop().destroy();
		// Destroying the activity starts the login on another thread, so the test polls instead of
		// calling imLoginsDone.
		TestSupport.waitFor("the IM login on close", connection::isAuthenticated);
	}

	/**
	 * A stored password hash that does not match the account makes the login started by IMActivity
	 * fail and show "登录失败".
	 */
	@Test
	public void imLoginWithAWrongPasswordIsReportedAsFailed() throws Exception {
		Store.User me = user("");
		TestSupport.saveLogin(me.id, me.userName, Md5Utils.md5("wrong"));
		im = TestSupport.bindIMService();
		Robolectric.buildActivity(IMActivity.class).setup();
		imLoginsDone();
		TestSupport.waitFor("the failure toast", () -> "登录失败".equals(ShadowToast.getTextOfLatestToast()));
	}

	/**
	 * Both messages are sent before any login, so they wait on the server until
	 * Welcome.syncOfflineMessages fetches them. The contact row inserted by hand gives the rows
	 * their session_name.
	 */
	@Test
	public void offlineSyncOverTlsStoresUnreadRowsAndRingsForAKnownContact() throws Exception {
		Store.User me = user(""), friend = user("孙七");
		match(me, friend);
		login(me);
		ContentValues contact = new ContentValues();
		contact.put("account", jid(friend));
		contact.put("name", "孙七");
		Paomo.instance.getContentResolver().insert(ContactsProvider.CONTACT_URI, contact);
		TestSupport.sendChat(friend, me, body("早上好"));
		// Not the app's JSON body: stored without a time.
		TestSupport.sendChat(friend, me, "在吗");

		// The queries below do not wait, so the sync completes before it returns.
		Welcome.syncOfflineMessages();
		Cursor rows = query(SMSProvider.SMS_URI, "session_id = ? and unread = 1 and session_name = ?", jid(friend), "孙七");
		assertEquals(2, rows.getCount());
		assertEquals("早上好", new JSONObject(text(rows, "body")).optString("text"));
		rows.moveToNext();
		// Rows come back in _id order, so the plain-text message sent second is the second row.
		assertEquals("在吗|null", text(rows, "body") + "|" + text(rows, "time"));
		synchronized (store) {
			// The server's offline queue for this account is emptied by the sync.
			assertNull(store.offline.get(jid(me)));
		}
		// Two messages arrive in one batch but ring once, with a 200 ms vibration.
		assertEquals(1, rings.size());
		assertTrue(rings.get(0).isPlaying());
		assertEquals(200, shadowOf((Vibrator) Paomo.instance.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
	}

	/**
	 * Live messages from a contact are stored unread under the sender's session with the contact's
	 * name, each one ringing.
	 */
	@Test
	public void liveMessageIsStoredUnreadUnderItsSessionAndRings() throws Exception {
		Store.User me = user(""), friend = user("周八");
		match(me, friend);
		login(me);
		Robolectric.buildActivity(MainActivity.class).setup();
		TestSupport.waitFor("the contact", () -> count(ContactsProvider.CONTACT_URI, null) == 1);
		imLoginsDone();

		// Not the app's JSON body: stored without a time.
		TestSupport.sendChat(friend, me, "你好");
		TestSupport.sendChat(friend, me, body("晚上好"));
		// Waiting for the second message is enough because both come from one sender in order; the
		// count check below then covers the first too.
		TestSupport.waitFor("the message", () -> count(SMSProvider.SMS_URI, "body like '%晚上好%'") == 1);
		Cursor row = query(SMSProvider.SMS_URI, "who_id = ? and unread = 1", jid(friend));
		assertEquals(2, row.getCount());
		assertEquals("你好|null", text(row, "body") + "|" + text(row, "time"));
		row.moveToNext();
		assertEquals(jid(friend) + "|周八", text(row, "session_id") + "|" + text(row, "session_name"));
		// Unlike the offline batch, each live message rings on its own.
		TestSupport.waitFor("a ring per message", () -> rings.size() == 2);
		assertEquals(200, shadowOf((Vibrator) Paomo.instance.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
	}

	/**
	 * Messages from a matched contact and from an unknown sender arrive both offline and live; no
	 * row from the stranger may carry the contact's name.
	 */
	@Test
	public void messagesFromAStrangerDoNotTakeThePreviousSendersName() throws Exception {
		Store.User me = user(""), friend = user("吴九"), stranger = user("郑十");
		match(me, friend);
		login(me);
		ContentValues contact = new ContentValues();
		contact.put("account", jid(friend));
		contact.put("name", "吴九");
		Paomo.instance.getContentResolver().insert(ContactsProvider.CONTACT_URI, contact);
		TestSupport.sendChat(friend, me, body("一"));
		TestSupport.sendChat(stranger, me, body("二"));

		Robolectric.buildActivity(MainActivity.class).setup();
		imLoginsDone();
		TestSupport.sendChat(friend, me, body("三"));
		TestSupport.sendChat(stranger, me, body("四"));
		TestSupport.waitFor("the stranger's messages", () -> count(SMSProvider.SMS_URI, "who_id = ?", jid(stranger)) == 2);
		// Zero rows means the name of the sender before is not reused for the next sender.
		assertEquals(0, count(SMSProvider.SMS_URI, "who_id = ? and session_name = ?", jid(stranger), "吴九"));
	}

	/** A new account with this name and an avatar on the image host. */
	private Store.User user(String name) {
		synchronized (store) {
			// The account name is "main" plus the user count, unique within the store; the
			// password hash is "md5".
			Store.User user = store.addUser("main" + store.users.size(), "md5");
			user.name = name;
			user.avatar = server.baseUrl + "/paomoo/main" + user.id + ".jpg";
			// The avatar bytes contain the user id, so each avatar differs and byte comparisons
			// show which one was downloaded.
			store.files.put("/paomoo/main" + user.id + ".jpg", ("avatar " + user.id).getBytes());
			return user;
		}
	}

	/**
	 * A match is a choice of 1 in both directions, keyed "chooser:chosen" by user id.
	 */
	private void match(Store.User a, Store.User b) {
		synchronized (store) {
			store.choices.put(a.id + ":" + b.id, 1);
			store.choices.put(b.id + ":" + a.id, 1);
		}
	}

	/** Saves the account, lets the main screen bind a real IMService and gives the phone a notification sound. */
	private void login(Store.User user) {
		TestSupport.saveLogin(user.id, user.userName, user.passwordMd5);
		im = TestSupport.bindIMService();
		rings = TestSupport.notificationSound();
	}

	/**
	 * Drops the IM connection as a lost network does: its reader has stopped before anything reconnects (a reader still
	 * stopping would report its closed socket as an error of the new connection).
	 */
	private void drop(XMPPConnection connection) {
		// Smack names each reader thread with the connection counter, so this name identifies the
		// reader of the current connection only.
		String reader = "Smack Packet Reader (" + connection.getConnectionCounter() + ")";
		im.getConnection().disconnect();
		// Polls all live threads until none has that name.
		TestSupport.waitFor("the reader to stop", () -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getName().equals(reader)));
	}

	/** Waits for the IM login tasks started so far: AsyncTask.execute runs them one after another. */
	private static void imLoginsDone() throws InterruptedException {
		// SERIAL_EXECUTOR runs its tasks one at a time in order, so the latch task only runs after
		// every task queued before it; more than 10 seconds fails the test.
		CountDownLatch done = new CountDownLatch(1);
		AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
		assertTrue(done.await(10, TimeUnit.SECONDS));
	}

	private static String jid(Store.User user) {
		// The same form is stored in the account, session_id and who_id columns, so tests select
		// rows with it.
		return user.id + "@" + ApiUrls.host;
	}

	/** The app's message body: JSON with a GMT timestamp. */
	private static String body(String text) throws Exception {
		// Milliseconds are included after a colon, matching the timestamp form the app reads.
		SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss:SSS");
		format.setTimeZone(TimeZone.getTimeZone("GMT"));
		return new JSONObject().put("text", text).put("messageType", 0).put("file", "").put("timestamp", format.format(new Date())).toString();
	}

	/**
	 * Tab selected is disabled and the others enabled, and only the content child at the same
	 * index is visible; with selected 2, tab_my is disabled and child 2 shows.
	 */
	private static void assertTab(MainActivity main, int selected) {
		// Runs the work posted by clicks before the states are read.
		shadowOf(Looper.getMainLooper()).idle();
		int[] tabs = { R.id.tab_home, R.id.tab_session, R.id.tab_my };
		ViewGroup content = main.findViewById(R.id.fl_content);
		for (int i = 0; i < tabs.length; i++) {
			assertEquals(i != selected, main.findViewById(tabs[i]).isEnabled());
			assertEquals(i == selected, content.getChildAt(i).getVisibility() == View.VISIBLE);
		}
	}

	/** The rows selected, on the first. */
	private static Cursor query(Uri uri, String selection, String... args) {
		// Sorted by _id so rows come back in insert order; moved to the first row so text() can
		// read it at once, and callers step on with moveToNext.
		Cursor cursor = Paomo.instance.getContentResolver().query(uri, null, selection, args, "_id");
		cursor.moveToFirst();
		return cursor;
	}

	/**
	 * A null selection counts every row of the table.
	 */
	private static int count(Uri uri, String selection, String... args) {
		Cursor cursor = query(uri, selection, args);
		int count = cursor.getCount();
		cursor.close();
		return count;
	}

	/**
	 * Looks the column up by name, so the order of columns in the table does not matter.
	 */
	private static String text(Cursor cursor, String column) {
		return cursor.getString(cursor.getColumnIndex(column));
	}
}
