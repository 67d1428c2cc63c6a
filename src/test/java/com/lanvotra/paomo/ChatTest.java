/*
 * Robolectric tests that drive the app's sessions, chat, contacts, relation and friend-search
 * screens against a StandInServer whose Store holds users, mutual choices, hosted files and
 * recorded push requests. Before each test, matchedPair adds two users, matches them, hosts a PNG
 * avatar for the peer, saves the first user's login and binds the IMService; disconnect closes
 * that service's connection afterwards. Most tests call login() before starting an activity. Then
 * they act as a user would, or inject messages through TestSupport. Because the app updates lists
 * asynchronously, they poll with TestSupport.waitFor and read rows through fresh adapter views.
 */
package com.lanvotra.paomo;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.ListFragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvotra.paomo.activity.AddActivity;
import com.lanvotra.paomo.activity.ChatActivity;
import com.lanvotra.paomo.activity.MainActivity;
import com.lanvotra.paomo.activity.UserActivity;
import com.lanvotra.paomo.activity.UserDataActivity;
import com.lanvotra.paomo.adapter.TabPagerAdapter;
import com.lanvotra.paomo.api.ApiUrls;
import com.lanvotra.paomo.provider.ContactsProvider;
import com.lanvotra.paomo.provider.SMSProvider;
import com.lanvotra.paomo.server.StandInServer;
import com.lanvotra.paomo.server.Store;
import com.lanvotra.paomo.service.XmppManager;
import com.lanvotra.paomo.service.aidl.Contact;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.TimeZone;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChatTest {
	/**
	 * Each test instance gets this server, and store is the state it shares with the app; the
	 * helpers lock store while changing its collections.
	 */
	private final StandInServer server = TestSupport.server();
	private final Store store = server.store;
	/**
	 * The account logged in on this device; peer is matched with it in every test.
	 */
	private Store.User me;
	private Store.User peer;
	private IMService service;

	/** Me and a matched peer with a name and an avatar on the image host; me logged in on this device. */
	@Before
	public void matchedPair() throws Exception {
		me = user("");
		peer = user("小红");
		match(me, peer);
		// An 8×8 bitmap, encoded as lossless PNG, serves as the avatar bytes the server will hand
		// out.
		Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
		// The file entry and the avatar URL are set under one lock, so the path stored and the
		// path in the URL are the same string.
		synchronized (store) {
			store.files.put("/paomoo/avatar/" + peer.id + ".png", png.toByteArray());
			peer.avatar = server.baseUrl + "/paomoo/avatar/" + peer.id + ".png";
		}
		// Credentials are saved before the service is bound; tests that need a live connection
		// still call login() themselves.
		TestSupport.saveLogin(me.id, me.userName, me.passwordMd5);
		service = TestSupport.bindIMService();
	}

	@After
	public void disconnect() {
		// Runs after every test, so a logged-in connection is never left open for the next one.
		service.getConnection().disconnect();
	}

	@Test
	public void sessionsTabShowsConversationUpdatesOnMessageAndRefreshes() throws Exception {
		login();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.tab_session).performClick();
		// The sessions fragment uses the platform list id, so the list is found on the activity
		// itself.
		ListView list = (ListView) main.findViewById(android.R.id.list);
		// Position 0 holds the pull-to-refresh indicator, so a count of 2 means one conversation
		// row, which sits at position 1.
		TestSupport.waitFor("the greeting row with the avatar", () -> list.getAdapter().getCount() == 2
				&& bitmap(row(list, 1).findViewById(R.id.fragment_sessions_item_avatar)) != null);
		View row = row(list, 1);
		assertEquals("小红", text(row, R.id.fragment_sessions_item_name));
		assertEquals("你好，我们开始聊天吧", text(row, R.id.fragment_sessions_item_content));
		assertTrue(text(row, R.id.fragment_sessions_item_time).matches("\\d\\d:\\d\\d"));
		// The greeting is not counted as unread, so the badge stays hidden.
		assertEquals(View.GONE, row.findViewById(R.id.fragment_sessions_item_count).getVisibility());

		TestSupport.sendChat(peer, me, body("周末去爬山吗"));
		TestSupport.sendChat(peer, me, body("山顶见"));
		// Rows are re-read on every poll because getView builds a fresh view from the adapter's
		// current data.
		TestSupport.waitFor("both messages counted in the row", () -> "2".equals(text(row(list, 1), R.id.fragment_sessions_item_count)));
		assertEquals("山顶见", text(row(list, 1), R.id.fragment_sessions_item_content));

		Store.User other = user("小蓝");
		match(me, other);
		// Lets pending main-thread work run before the gesture, so the new match is in place when
		// the refresh asks the server.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		pull(list);
		// The indicator is child 0 of the view at position 0; it must be GONE once the refresh has
		// finished.
		TextView indicator = (TextView) ((ViewGroup) list.getAdapter().getView(0, null, list)).getChildAt(0);
		// Three entries are the indicator plus both conversations; the newly matched user sorts
		// into position 1.
		TestSupport.waitFor("the refreshed list", () -> list.getAdapter().getCount() == 3 && indicator.getVisibility() == View.GONE);
		assertEquals("小蓝", text(row(list, 1), R.id.fragment_sessions_item_name));
	}

	@Test
	public void sessionRowOpensChatWithHistoryAndMarksItRead() throws Exception {
		login();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.tab_session).performClick();
		ListView list = (ListView) main.findViewById(android.R.id.list);
		TestSupport.waitFor("the greeting row", () -> list.getAdapter().getCount() == 2);
		TestSupport.sendChat(peer, me, body("在吗"));
		TestSupport.waitFor("the unread row", () -> "1".equals(text(row(list, 1), R.id.fragment_sessions_item_count)));

		// The position and id are both 1, matching the conversation row rather than the indicator.
		list.performItemClick(row(list, 1), 1, 1);
		Intent intent = TestSupport.nextStarted(main);
		Contact contact = intent.getParcelableExtra("contact");
		assertEquals(peer.id + "@" + ApiUrls.host, contact.account);
		assertEquals("小红", contact.nickName);

		ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
		assertEquals("小红", chat.getActionBar().getTitle().toString());
		ListView history = (ListView) chat.findViewById(R.id.activity_chat_list);
		// History shows the greeting and the message received before opening, in that order.
		assertEquals(2, history.getAdapter().getCount());
		assertEquals("你好，我们开始聊天吧", text(row(history, 0), R.id.activity_chat_item_text));
		assertEquals("在吗", text(row(history, 1), R.id.activity_chat_item_text));
		// Opening the chat clears the unread flag in the provider at once, while the sessions row
		// only catches up later.
		assertEquals(0, unread(peer));
		TestSupport.waitFor("the row marked read", () -> row(list, 1).findViewById(R.id.fragment_sessions_item_count).getVisibility() == View.GONE);
	}

	@Test
	public void sendButtonSendsToPeerStoresAndShowsRow() throws Exception {
		ChatActivity chat = openChat();
		EditText input = (EditText) chat.findViewById(R.id.activity_chat_send_input);
		ListView history = (ListView) chat.findViewById(R.id.activity_chat_list);
		// With the input empty, sending adds no row.
		chat.findViewById(R.id.activity_chat_send_btn).performClick();
		assertEquals(0, history.getAdapter().getCount());

		input.setText("明天见");
		chat.findViewById(R.id.activity_chat_send_btn).performClick();
		assertEquals("", input.getText().toString());
		TestSupport.waitFor("the sent row", () -> history.getAdapter().getCount() == 1);
		assertEquals("明天见", text(row(history, 0), R.id.activity_chat_item_text));
		assertEquals(View.GONE, row(history, 0).findViewById(R.id.activity_chat_item_avatar).getVisibility());
		TestSupport.waitFor("the push", () -> pushes() == 1);
		synchronized (store) {
			// Each push entry holds the sender id in field 0 and the message text in field 2.
			assertEquals("明天见", store.pushes.get(store.pushes.size() - 1)[2]);
		}

		// The peer's app logs in later and stores the message as unread.
		ConnectionConfiguration config = new ConnectionConfiguration(ApiUrls.host, 5222);
		// Security is turned off for this second connection to the test server on port 5222.
		config.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
		// The peer's client is built on the same bound service, so whatever it saves goes into
		// this device's provider, under the peer's id as owner.
		XmppManager peerApp = new XmppManager(config, peer.id + "@" + ApiUrls.host, peer.passwordMd5, service);
		assertTrue(peerApp.connect());
		peerApp.login();
		peerApp.disconnect();
		// The message counts as delivered only once an unread row exists for the peer's session
		// with me, and its body JSON carries the text.
		Cursor rows = Paomo.instance.getContentResolver().query(SMSProvider.SMS_URI, null, "owner = ? and session_id = ? and unread = 1",
				new String[] {String.valueOf(peer.id), me.id + "@" + ApiUrls.host}, null);
		assertTrue(rows.moveToFirst());
		assertEquals("明天见", new JSONObject(rows.getString(rows.getColumnIndex("body"))).getString("text"));
		rows.close();
	}

	@Test
	public void messageArrivingInOpenChatShowsAndIsMarkedRead() throws Exception {
		ChatActivity chat = openChat();
		ListView history = (ListView) chat.findViewById(R.id.activity_chat_list);
		TestSupport.sendChat(peer, me, body("我到了"));
		TestSupport.waitFor("the received row", () -> history.getAdapter().getCount() == 1);
		assertEquals("我到了", text(row(history, 0), R.id.activity_chat_item_text));
		// A received message shows the sender's avatar.
		assertEquals(View.VISIBLE, row(history, 0).findViewById(R.id.activity_chat_item_avatar).getVisibility());
		TestSupport.waitFor("the row marked read", () -> unread(peer) == 0);
	}

	@Test
	public void chatAvatarOpensPeerProfileAndMenuOpensRelation() throws Exception {
		// Sent before the chat opens, so the history already has this one row when the activity
		// starts.
		TestSupport.sendChat(peer, me, body("嗨"));
		ChatActivity chat = openChat();
		ListView history = (ListView) chat.findViewById(R.id.activity_chat_list);
		row(history, 0).findViewById(R.id.activity_chat_item_avatar).performClick();
		Intent profile = TestSupport.nextStarted(chat);
		assertEquals(UserDataActivity.class.getName(), profile.getComponent().getClassName());
		assertEquals(peer.id, profile.getIntExtra("userId", 0));

		// The relation menu item is fired directly, without inflating the options menu.
		chat.onOptionsItemSelected(new RoboMenuItem(R.id.action_relation));
		Intent relation = TestSupport.nextStarted(chat);
		assertEquals(UserActivity.class.getName(), relation.getComponent().getClassName());
		assertEquals(peer.id, relation.getIntExtra("userId", 0));
	}

	@Test
	public void cancelMatchAsksThenClearsConversationAndContact() throws Exception {
		// Syncs the user info that fills the contacts provider and caches the peer's avatar.
		MainActivity.fetchUserInfo();
		TestSupport.waitFor("the contact and its avatar", () -> count(ContactsProvider.CONTACT_URI, peer) == 1
				&& Paomo.getCachedBitmap(com.lanvotra.paomo.util.Md5Utils.md5(peer.avatar)) != null);
		UserActivity user = Robolectric.buildActivity(UserActivity.class,
				new Intent(Paomo.instance, UserActivity.class).putExtra("userId", peer.id)).setup().get();
		assertEquals("小红", ((EditText) user.findViewById(R.id.activity_user_nickname)).getText().toString());
		assertNotNull(bitmap(user.findViewById(R.id.activity_user_avatar)));

		user.findViewById(R.id.activity_relation_delete_btn).performClick();
		// The left button closes the dialog without unmatching, and the server still reports the
		// relationship value checked below.
		TestSupport.alert("解除匹配关系").findViewById(R.id.alert_left_button).performClick();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(17, store.relationship(me.id, peer.id));
		user.findViewById(R.id.activity_relation_delete_btn).performClick();
		// The right button confirms, and only then are local rows and server matches removed.
		TestSupport.alert("解除匹配关系").findViewById(R.id.alert_right_button).performClick();
		TestSupport.waitFor("the toast", () -> "匹配关系解除成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, count(SMSProvider.SMS_URI, peer));
		assertEquals(0, count(ContactsProvider.CONTACT_URI, peer));
		assertTrue(store.matches(me.id).isEmpty());
		assertTrue(user.isFinishing());
	}

	/** Nothing in the app shows TabPagerAdapter; this host joins it to a ViewPager as its code expects. */
	public static class TabHost extends FragmentActivity {
		/**
		 * Kept in a field so a test can switch pages.
		 */
		ViewPager pager;

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			pager = new ViewPager(this);
			// The page fragments are looked up by a tag built from this id, so it must be set
			// before the adapter is attached.
			pager.setId(R.id.fl_content);
			setContentView(pager);
			pager.setAdapter(new TabPagerAdapter(getSupportFragmentManager()));
		}
	}

	@Test
	public void contactsPageListsContactsAndOpensChatAndUser() throws Exception {
		TabHost host = Robolectric.buildActivity(TabHost.class).setup().get();
		// Page 1 is the contacts list, and moving there creates its fragment.
		host.pager.setCurrentItem(1);
		// The tag has the form android:switcher:<container id>:<position>, the one the fragment
		// manager holds for page 1.
		ListFragment contacts = (ListFragment) host.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.fl_content + ":1");
		MainActivity.fetchUserInfo();
		TestSupport.waitFor("the contact row", () -> contacts.getListView().getAdapter().getCount() == 1);
		ListView list = contacts.getListView();
		View row = row(list, 0);
		assertEquals("小红", text(row, R.id.fragment_contacts_list_item_name));
		// A contact inserted later shows without another sync.
		ContentValues added = new ContentValues();
		// A sort key of "z" puts this contact after the peer, so position 0 stays the peer for the
		// clicks below.
		added.put("account", "999@" + ApiUrls.host);
		added.put("name", "小刚");
		added.put("sort", "z");
		Paomo.instance.getContentResolver().insert(ContactsProvider.CONTACT_URI, added);
		TestSupport.waitFor("the inserted contact", () -> contacts.getListView().getAdapter().getCount() == 2);
		row = row(contacts.getListView(), 0);

		// The list was captured before the insert but is still the fragment's list, so clicking on
		// it opens the peer's chat.
		list.performItemClick(row, 0, 0);
		Contact contact = TestSupport.nextStarted(host).getParcelableExtra("contact");
		assertEquals(peer.id + "@" + ApiUrls.host, contact.account);
		assertEquals("小红", contact.nickName);

		// Tapping the avatar opens the relation screen rather than the chat.
		row.findViewById(R.id.fragment_contacts_list_item_avatar).performClick();
		Intent user = TestSupport.nextStarted(host);
		assertEquals(UserActivity.class.getName(), user.getComponent().getClassName());
		assertEquals(peer.id, user.getIntExtra("userId", 0));
	}

	@Test
	public void friendSearchFindsAccountOrTellsThereIsNone() throws Exception {
		login();
		AddActivity add = Robolectric.buildActivity(AddActivity.class).setup().get();
		ViewPager pager = (ViewPager) add.findViewById(R.id.activity_add_view_pager);
		EditText input = (EditText) add.findViewById(R.id.activity_add_view_search_account_input);
		View search = add.findViewById(R.id.activity_add_view_search_account_commit);
		search.performClick();
		assertEquals(0, pager.getCurrentItem());
		// An empty search neither changes page nor shows a toast.
		assertNull(ShadowToast.getTextOfLatestToast());

		// user() names accounts "138" plus eight digits, so this number matches none.
		input.setText("10000000000");
		search.performClick();
		assertEquals("没有此用户", ShadowToast.getTextOfLatestToast());
		assertEquals(0, pager.getCurrentItem());

		input.setText(peer.userName);
		search.performClick();
		// A known account moves the pager to the result page.
		assertEquals(1, pager.getCurrentItem());
	}

	private Store.User user(String name) {
		synchronized (store) {
			// The user name is "138" followed by the user count plus one, padded to eight digits:
			// with an empty store it is 13800000001. The password is "md5-" followed by the name.
			Store.User user = store.addUser("138" + String.format("%08d", store.users.size() + 1), "md5-" + name);
			user.name = name;
			return user;
		}
	}

	private void match(Store.User a, Store.User b) {
		synchronized (store) {
			// Records the choice under both key orders, so ids 1 and 2 give "1:2" and "2:1".
			store.choices.put(a.id + ":" + b.id, 1);
			store.choices.put(b.id + ":" + a.id, 1);
		}
	}

	/** Logs the bound IMService in, as the main screen does once it is bound. */
	private void login() {
		// Both steps must succeed, or every later wait would only time out.
		assertTrue(service.getConnection().connect());
		assertTrue(service.getConnection().login());
	}

	/** The chat screen with the peer, as the sessions and contacts lists open it, with the IM service logged in. */
	private ChatActivity openChat() {
		login();
		Contact contact = new Contact();
		// Same account form, id@host, as the contacts and sessions lists put into the Contact
		// extra.
		contact.account = peer.id + "@" + ApiUrls.host;
		contact.nickName = peer.name;
		return Robolectric.buildActivity(ChatActivity.class, new Intent(Paomo.instance, ChatActivity.class).putExtra("contact", contact))
				.setup().get();
	}

	/** A message body as the app writes it. */
	private static String body(String text) throws Exception {
		// The timestamp is in GMT to the millisecond, slash-separated date and colon-separated
		// time, the same layout the app writes.
		SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss:SSS");
		format.setTimeZone(TimeZone.getTimeZone("GMT"));
		return new JSONObject().put("text", text).put("messageType", 0).put("file", "").put("timestamp", format.format(new Date())).toString();
	}

	private static View row(ListView list, int position) {
		// Passing a null convertView forces a new view, so repeated calls inside waitFor see
		// current data rather than a recycled view.
		return list.getAdapter().getView(position, null, list);
	}

	private static Bitmap bitmap(View image) {
		Drawable drawable = ((ImageView) image).getDrawable();
		// Returns null for an empty image or any drawable that is not a bitmap, so waits can test
		// for a loaded avatar.
		return drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
	}

	private static String text(View row, int id) {
		CharSequence text = ((TextView) row.findViewById(id)).getText();
		// Null-safe, so a polled condition compares to null instead of throwing.
		return text == null ? null : text.toString();
	}

	/** My unread rows from the user. */
	private int unread(Store.User from) {
		// Only rows owned by me count, so a row the peer's client stored for the same session is
		// ignored.
		Cursor rows = Paomo.instance.getContentResolver().query(SMSProvider.SMS_URI, null, "session_id = ? and unread = 1 and owner = ?",
				new String[] {from.id + "@" + ApiUrls.host, String.valueOf(me.id)}, null);
		int count = rows.getCount();
		rows.close();
		return count;
	}

	/** Rows of the user's conversation (sms) or contact entry. */
	private static int count(android.net.Uri uri, Store.User user) {
		// The Uri is compared by reference, so the SMS constant selects session_id and any other
		// Uri selects account; both take the id@host form.
		Cursor rows = Paomo.instance.getContentResolver().query(uri, null, (uri == SMSProvider.SMS_URI ? "session_id" : "account") + " = ?",
				new String[] {user.id + "@" + ApiUrls.host}, null);
		int count = rows.getCount();
		rows.close();
		return count;
	}

	/** My push-message requests. */
	private int pushes() {
		int count = 0;
		synchronized (store) {
			for (String[] push : store.pushes) {
				// Field 0 holds the sender id as a string, so only pushes from me are counted.
				count += push[0].equals(String.valueOf(me.id)) ? 1 : 0;
			}
		}
		return count;
	}

	/** Drags the list down from its top by 200 pixels and lets go. */
	private static void pull(ListView list) {
		long start = SystemClock.uptimeMillis();
		// Touches down at y 10; moves then run from 20 to 210 in steps of 10, twenty events, each
		// stamped y milliseconds after the start.
		list.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, 100, 10, 0));
		for (int y = 20; y <= 210; y += 10) {
			list.dispatchTouchEvent(MotionEvent.obtain(start, start + y, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		// Lets go at y 210, 200 pixels below the touch-down, 220 milliseconds after it.
		list.dispatchTouchEvent(MotionEvent.obtain(start, start + 220, MotionEvent.ACTION_UP, 100, 210, 0));
	}
}
