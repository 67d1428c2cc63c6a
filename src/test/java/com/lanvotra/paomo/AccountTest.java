/*
 * Drives the account screens end to end under Robolectric against the fake server from
 * TestSupport, covering splash, intro, login, registration, migration, password change, update
 * prompts and bans. Each test seeds users with a phone number of its own in the shared Store and
 * saves or clears a login through TestSupport.saveLogin. It then clicks and types, and checks the
 * next started activity, the toasts, the alerts, the saved preferences and what the server stored.
 * Results that depend on the server arrive later and are polled with TestSupport.waitFor, while
 * checks made on the screen alone are asserted right after the click.
 */
package com.lanvotra.paomo;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvotra.paomo.activity.LoginActivity;
import com.lanvotra.paomo.activity.LoginSelect;
import com.lanvotra.paomo.activity.MainActivity;
import com.lanvotra.paomo.activity.ModifyPasswordActivity;
import com.lanvotra.paomo.activity.MoveAccountActivity;
import com.lanvotra.paomo.activity.SettingActivity;
import com.lanvotra.paomo.activity.SignActivity;
import com.lanvotra.paomo.activity.Welcome;
import com.lanvotra.paomo.api.ApiUrls;
import com.lanvotra.paomo.provider.ContactsProvider;
import com.lanvotra.paomo.provider.SMSProvider;
import com.lanvotra.paomo.server.Store;
import com.lanvotra.paomo.util.Md5Utils;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	/**
	 * The server's store is shared by all tests; adding users and offline messages locks it.
	 */
	private final Store store = TestSupport.server().store;

	@Test
	public void welcomeWithoutSavedAccountOpensLoginSelect() {
		ActivityController<Welcome> welcome = Robolectric.buildActivity(Welcome.class).setup();
		// Lets the splash's delayed work run before looking for the next activity.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

		Intent next = shadowOf(welcome.get()).getNextStartedActivity();
		assertNotNull(next);
		assertEquals(LoginSelect.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void welcomeLogsInSavedAccountAndStoresOfflineMessages() {
		Store.User me = user("13950500001", "secret1");
		Store.User friend = user("13950500002", "x");
		Store.User stranger = user("13950500003", "x");
		synchronized (store) {
			// Two stanzas are queued for this user's JID and delivered when the app logs in: one
			// from a saved contact and one from a stranger.
			store.offline.put(me.id + "@localhost", new ArrayList<String>(Arrays.asList(message(friend, "hi"), message(stranger, "hello"))));
		}
		ContentValues contact = new ContentValues();
		contact.put("account", friend.id + "@" + ApiUrls.host);
		contact.put("name", "小明");
		// Only the friend gets a contact row, so only the friend's session gets a name.
		Paomo.instance.getContentResolver().insert(ContactsProvider.CONTACT_URI, contact);
		// The device has a notification sound, which the sync plays for the friend's message.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());

		// A saved password that no longer matches leads to login selection.
		TestSupport.saveLogin(me.id, me.userName, Md5Utils.md5("old"));
		assertStarted(LoginSelect.class, splash());

		TestSupport.saveLogin(me.id, me.userName, me.passwordMd5);
		// With the matching hash the splash opens MainActivity and finishes itself. The offline
		// messages are stored with the contact's name as session name, and with an empty one for
		// the stranger.
		Welcome welcome = splash();
		assertStarted(MainActivity.class, welcome);
		assertTrue(welcome.isFinishing());
		assertEquals(0, Paomo.preferences.getInt("profile_status", -1));
		assertEquals("小明", sessionName(friend));
		assertEquals("", sessionName(stranger));

		// A profile check that fails with a JSON body (set-name refuses a request without a name) leads to login selection.
		String checkProfilePath = ApiUrls.checkProfilePath;
		// ApiUrls is static and shared with other tests, so the path is put back in finally even
		// if the assertion fails.
		ApiUrls.checkProfilePath = ApiUrls.setNamePath;
		try {
			assertStarted(LoginSelect.class, splash());
		} finally {
			ApiUrls.checkProfilePath = checkProfilePath;
		}
	}

	@Test
	public void backOnSplashLogsOut() {
		// A saved login makes the splash proceed; pressing back before it ends clears userId to 0
		// and opens login selection.
		TestSupport.saveLogin(99, "13950500099", "x");
		Welcome welcome = Robolectric.buildActivity(Welcome.class).setup().get();
		welcome.onBackPressed();

		assertStarted(LoginSelect.class, welcome);
		assertEquals(0, Paomo.preferences.getInt("userId", 0));
	}

	@Test
	public void introPagerMarksCurrentPageAndOpensSignAndLogin() {
		LoginSelect select = Robolectric.buildActivity(LoginSelect.class).setup().get();
		ViewPager pager = (ViewPager) select.findViewById(R.id.welcome_viewpager);
		assertEquals(4, pager.getAdapter().getCount());
		// Page index 2 is marked by the third dot; idling runs the pager's page-change callbacks
		// before the dots are read.
		pager.setCurrentItem(2);
		shadowOf(Looper.getMainLooper()).idle();
		ImageView dot1 = select.findViewById(R.id.pointView1);
		ImageView dot3 = select.findViewById(R.id.pointView3);
		assertFalse(dot1.isEnabled());
		assertTrue(dot3.isEnabled());
		// The marked dot differs in colour from the others, and neighbouring pages have different
		// backgrounds.
		assertNotEquals(TestSupport.colorOf(dot1.getDrawable()), TestSupport.colorOf(dot3.getDrawable()));
		assertNotEquals(TestSupport.colorOf(pager.getChildAt(0).getBackground()), TestSupport.colorOf(pager.getChildAt(1).getBackground()));

		select.findViewById(R.id.registerBtn).performClick();
		assertStarted(SignActivity.class, select);
		select.findViewById(R.id.loginBtn).performClick();
		assertStarted(LoginActivity.class, select);
	}

	@Test
	public void passwordLoginSavesAccountAndOpensMain() {
		Store.User me = user("13950500011", "secret1");
		// Saves an empty login (id 0) before the screen starts.
		TestSupport.saveLogin(0, "", "");
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		View button = login.findViewById(R.id.activity_login_btn_login);

		type(login, R.id.activity_login_input_account, me.userName);
		type(login, R.id.activity_login_input_password, "secret2");
		button.performClick();
		// The login answer arrives asynchronously, so the toast is polled; afterwards the button
		// is enabled again for another try.
		TestSupport.waitFor("the wrong-password toast", () -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(button.isEnabled());

		type(login, R.id.activity_login_input_password, "secret1");
		button.performClick();
		assertStarted(MainActivity.class, login);
		// A successful login stores the id, the user name, the password hash and account_status 0.
		assertEquals(me.id, Paomo.preferences.getInt("userId", 0));
		assertEquals(me.userName, Paomo.preferences.getString("username", ""));
		assertEquals(me.passwordMd5, Paomo.preferences.getString("passwordMd5", ""));
		assertEquals(0, Paomo.preferences.getInt("account_status", -1));
	}

	@Test
	public void registrationWithoutAvatarRefusesUnderageBirthday() {
		TestSupport.saveLogin(0, "", "");
		SignActivity sign = Robolectric.buildActivity(SignActivity.class).setup().get();
		fillAccountPage(sign, "13950500021");

		sign.findViewById(R.id.activity_sign_view_perfect_account_birthday).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		Calendar tenYearsAgo = Calendar.getInstance();
		tenYearsAgo.add(Calendar.YEAR, -10);
		// Picks 1 January ten years back, which is under 18.
		picker.getDatePicker().updateDate(tenYearsAgo.get(Calendar.YEAR), 0, 1);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Calendar eighteenYearsAgo = Calendar.getInstance();
		eighteenYearsAgo.add(Calendar.YEAR, -18);
		String birthday = new SimpleDateFormat("yyyy-MM-dd").format(eighteenYearsAgo.getTime());
		// The screen replaces an underage date with today's date 18 years back. Picking a day ten
		// years ago therefore shows today's month and day in the year 18 years ago, as yyyy-MM-dd.
		assertEquals(birthday, ((TextView) sign.findViewById(R.id.activity_sign_view_perfect_account_birthday)).getText().toString());

		sign.findViewById(R.id.activity_sign_view_perfect_account_commit).performClick();
		// The avatar prompt's left button continues without an avatar.
		TestSupport.alert("设置头像").findViewById(R.id.alert_left_button).performClick();
		assertStarted(MainActivity.class, sign);
		Store.User registered = store.findByName("13950500021");
		assertEquals("小红", registered.name);
		assertEquals(birthday, registered.birthday);
		assertEquals(registered.id, Paomo.preferences.getInt("userId", 0));
	}

	@Test
	public void registrationWithAvatarUploadsItAndRefusesTakenPhone() throws Exception {
		// Takes this phone first, so the registration below is refused.
		user("13950500031", "x");
		TestSupport.saveLogin(0, "", "");
		SignActivity sign = Robolectric.buildActivity(SignActivity.class).setup().get();
		fillAccountPage(sign, "13950500031");
		sign.findViewById(R.id.activity_sign_view_perfect_account_birthday).performClick();
		((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		sign.findViewById(R.id.activity_sign_view_upload_avatar_avatar).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		TestSupport.answerWithPicture(sign, null);
		TestSupport.answerWithPicture(sign, null);

		sign.findViewById(R.id.activity_sign_view_perfect_account_commit).performClick();
		// The server refuses the taken phone with a toast, so the test polls for it.
		TestSupport.waitFor("the taken-phone toast", () -> "账号已存在，请直接登录".equals(ShadowToast.getTextOfLatestToast()));

		type(sign, R.id.activity_sign_view_create_account_phone, "13950500032");
		// Back returns to the account page to change the phone; the profile page is not filled in
		// again before the second commit.
		sign.onBackPressed();
		sign.findViewById(R.id.activity_sign_view_create_account_commit).performClick();
		sign.findViewById(R.id.activity_sign_view_perfect_account_commit).performClick();
		assertStarted(MainActivity.class, sign);
		Store.User registered = store.findByName("13950500032");
		// The avatar upload ends after MainActivity starts, so its URL is polled; the URL is the
		// server's base URL followed by the stored file's key.
		TestSupport.waitFor("the uploaded avatar", () -> !registered.avatar.isEmpty());
		assertTrue(store.files.containsKey(registered.avatar.substring(TestSupport.server().baseUrl.length())));
	}

	@Test
	public void migrationMovesEmailAccountToPhoneAfterMistakes() {
		// An account with no phone, found only by its email.
		Store.User web = user(null, "webpass");
		web.email = "web@mail.example";
		TestSupport.saveLogin(0, "", "");
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.onOptionsItemSelected(new RoboMenuItem(R.id.action_move_account));
		MoveAccountActivity move = Robolectric.buildActivity(MoveAccountActivity.class, TestSupport.nextStarted(login)).setup().get();
		type(move, R.id.activity_move_account_input_email, web.email);
		type(move, R.id.activity_move_account_input_password, "webpass");
		// Seven digits fail the phone check on the screen, so the toast is there right after the
		// click.
		type(move, R.id.activity_move_account_input_phone, "1395050");
		View commit = move.findViewById(R.id.activity_move_account_commit_btn);
		commit.performClick();
		assertEquals("请正确填写手机号码", ShadowToast.getTextOfLatestToast());

		type(move, R.id.activity_move_account_input_phone, "13950500041");
		type(move, R.id.activity_move_account_input_password, "webpass2");
		// With a valid phone and a wrong password the server refuses, and the toast comes later.
		commit.performClick();
		TestSupport.waitFor("the wrong-password toast", () -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));

		// A second try on the same screen.
		type(move, R.id.activity_move_account_input_password, "webpass");
		commit.performClick();
		TestSupport.alert("迁移成功").findViewById(R.id.alert_right_button).performClick();
		assertStarted(LoginActivity.class, move);
		// Migration makes the phone the account's user name.
		assertEquals("13950500041", web.userName);
	}

	@Test
	public void passwordChangeFromSettingsLogsOut() {
		Store.User me = user("13950500051", "secret1");
		TestSupport.saveLogin(me.id, me.userName, me.passwordMd5);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.onOptionsItemSelected(new RoboMenuItem(R.id.action_setting));
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, TestSupport.nextStarted(main)).setup().get();
		ListView rows = (ListView) settings.findViewById(R.id.activity_setting_list);
		// Position 9 of the settings list opens the password screen; reordering the rows changes
		// which screen opens.
		rows.performItemClick(null, 9, 9);
		ModifyPasswordActivity modify = Robolectric.buildActivity(ModifyPasswordActivity.class, TestSupport.nextStarted(settings)).setup().get();

		type(modify, R.id.activity_modify_password_phone, me.userName);
		type(modify, R.id.activity_modify_password_old, "secret1");
		// "short" has 5 characters, one under the minimum of 6, and is refused on the screen.
		type(modify, R.id.activity_modify_password_new, "short");
		type(modify, R.id.activity_modify_password_confirm, "short");
		modify.findViewById(R.id.activity_modify_password_commit_btn).performClick();
		assertEquals("新密码长度不能少于6位", ShadowToast.getTextOfLatestToast());

		type(modify, R.id.activity_modify_password_new, "secret2");
		type(modify, R.id.activity_modify_password_confirm, "secret2");
		modify.findViewById(R.id.activity_modify_password_commit_btn).performClick();
		TestSupport.alert("修改密码成功").findViewById(R.id.alert_right_button).performClick();
		assertStarted(LoginSelect.class, modify);
		// All three screens of the flow are finished, not only the last one.
		assertTrue(main.isFinishing() && settings.isFinishing() && modify.isFinishing());
		assertEquals(0, Paomo.preferences.getInt("userId", 0));
		// The server now holds the hash of the new password.
		assertEquals(Md5Utils.md5("secret2"), me.passwordMd5);
	}

	@Test
	public void updatePromptAtStartCancelOpensMain() {
		Store.User me = user("13950500061", "secret1");
		TestSupport.saveLogin(me.id, me.userName, me.passwordMd5);
		// A latest version of 2 makes the splash prompt for an update; it is reset to 1 in finally
		// because the store is shared.
		store.latestVersion = 2;
		try {
			Welcome welcome = splash();
			// The prompt's left button declines the update, and the splash still goes on to
			// MainActivity.
			TestSupport.alert("版本更新").findViewById(R.id.alert_left_button).performClick();
			assertStarted(MainActivity.class, welcome);
			assertTrue(welcome.isFinishing());
		} finally {
			store.latestVersion = 1;
		}
	}

	@Test
	public void updatePromptAfterLoginOpensMainAndUpdateUrl() {
		Store.User me = user("13950500071", "secret1");
		TestSupport.saveLogin(0, "", "");
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.activity_login_input_account, me.userName);
		type(login, R.id.activity_login_input_password, "secret1");
		store.latestVersion = 2;
		try {
			login.findViewById(R.id.activity_login_btn_login).performClick();
			// The right button accepts: the update URL opens in a browser and MainActivity still
			// starts.
			TestSupport.alert("版本更新").findViewById(R.id.alert_right_button).performClick();
			// The latest start comes first: the browser, started after MainActivity.
			Intent browser = TestSupport.nextStarted(login);
			assertEquals(Intent.ACTION_VIEW, browser.getAction());
			assertEquals(store.updateUrl, browser.getData().toString());
			assertStarted(MainActivity.class, login);
		} finally {
			store.latestVersion = 1;
		}
	}

	@Test
	public void bannedAccountIsLoggedOut() {
		Store.User me = user("13950500081", "secret1");
		TestSupport.saveLogin(me.id, me.userName, me.passwordMd5);
		// account_status 1 makes MainActivity show the ban alert as it starts.
		Paomo.editor.putInt("account_status", 1).commit();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

		TestSupport.alert("账号已被封禁").findViewById(R.id.alert_right_button).performClick();
		assertStarted(LoginSelect.class, main);
		assertTrue(main.isFinishing());
		// Confirming the alert logs out: userId is cleared and login selection opens.
		assertEquals(0, Paomo.preferences.getInt("userId", 0));
	}

	private Store.User user(String phone, String password) {
		synchronized (store) {
			// Stores the MD5 hash as the server does; a null phone makes an account without one.
			return store.addUser(phone, Md5Utils.md5(password));
		}
	}

	private static String message(Store.User from, String text) {
		// An XMPP chat stanza from the sender's full JID on the test server's localhost domain;
		// its id is unique per sender.
		return "<message from='" + from.id + "@localhost/android' type='chat' id='m" + from.id + "'><body>" + text + "</body></message>";
	}

	private static String sessionName(Store.User from) {
		// Reads the first stored message row whose who_id is the sender's bare JID on
		// ApiUrls.host, and fails if there is none.
		Cursor rows = Paomo.instance.getContentResolver().query(SMSProvider.SMS_URI, null, "who_id = ?",
				new String[] {from.id + "@" + ApiUrls.host}, null);
		assertTrue(rows.moveToFirst());
		String name = rows.getString(rows.getColumnIndex("session_name"));
		rows.close();
		return name;
	}

	/** The splash screen once its fade has ended. */
	private static Welcome splash() {
		Welcome welcome = Robolectric.buildActivity(Welcome.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		return welcome;
	}

	private static void assertStarted(Class<?> expected, Activity from) {
		// Compares only the class name of the intent that TestSupport.nextStarted returns for the
		// activity.
		assertEquals(expected.getName(), TestSupport.nextStarted(from).getComponent().getClassName());
	}

	/**
	 * Sets the text directly, without key events.
	 */
	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/** The account page with the phone and a password, then the nickname on the profile page it leads to. */
	private static void fillAccountPage(SignActivity sign, String phone) {
		type(sign, R.id.activity_sign_view_create_account_phone, phone);
		type(sign, R.id.activity_sign_view_create_account_password, "secret1");
		sign.findViewById(R.id.activity_sign_view_create_account_commit).performClick();
		type(sign, R.id.activity_sign_view_perfect_account_nickname, "小红");
	}
}
