/*
 * Tests the settings screen and the screens it opens under Robolectric, with TestSupport's server
 * serving pages, update checks and feedback. Most tests go through settings(), which adds a user
 * to the server's store, saves it as the logged-in account and builds SettingActivity. Rows are
 * then driven by position through performItemClick, so the row order asserted in the first test is
 * the map of positions the other tests use: 4 for the update check, 7 for share, 10 for logout.
 */
package com.lanvotra.paomo;

import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvotra.paomo.activity.AboutUsActivity;
import com.lanvotra.paomo.activity.FeedbackActivity;
import com.lanvotra.paomo.activity.LoginSelect;
import com.lanvotra.paomo.activity.MainActivity;
import com.lanvotra.paomo.activity.ModifyPasswordActivity;
import com.lanvotra.paomo.activity.MoveAccountActivity;
import com.lanvotra.paomo.activity.SettingActivity;
import com.lanvotra.paomo.activity.UserGuideActivity;
import com.lanvotra.paomo.activity.Welcome;
import com.lanvotra.paomo.server.StandInServer;
import com.lanvotra.paomo.server.Store;
import com.lanvotra.paomo.view.PMAlertDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingTest {
	private final StandInServer server = TestSupport.server();

	@Test
	public void settingsListShowsRowsAndOpensEachJob() {
		SettingActivity settings = settings("setting-list");
		ListView list = settings.findViewById(R.id.activity_setting_list);
		List<String> rows = new ArrayList<String>();
		// Each row is built fresh through getView with no recycled view and flattened by text().
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			rows.add(text(list.getAdapter().getView(i, null, list)));
		}
		// Position 8 yields no text at all.
		assertEquals(Arrays.asList("关于泡沫", "用户指南", "隐私政策与用户协议", "关于我们", "检查更新", "帮助泡沫",
				"反馈问题，帮助改进产品", "分享给好友", "", "修改密码", "退出账号"), rows);

		// A header opens nothing.
		list.performItemClick(null, 0, 0);
		assertNull(shadowOf(settings).getNextStartedActivity());
		// The guide and the agreement share UserGuideActivity and differ only by the type extra, 1
		// or 2.
		assertEquals(1, assertOpens(settings, list, 1, UserGuideActivity.class).getIntExtra("type", 0));
		assertEquals(2, assertOpens(settings, list, 2, UserGuideActivity.class).getIntExtra("type", 0));
		assertOpens(settings, list, 3, AboutUsActivity.class);
		assertOpens(settings, list, 6, FeedbackActivity.class);
		assertOpens(settings, list, 9, ModifyPasswordActivity.class);
	}

	@Test
	public void guideAndAgreementLoadTheirPages() {
		// Type 1 gives the guide title and a URL built on the server's base URL.
		UserGuideActivity guide = Robolectric.buildActivity(UserGuideActivity.class,
				new Intent(Paomo.instance, UserGuideActivity.class).putExtra("type", 1)).setup().get();
		assertEquals("用户指南", guide.getTitle().toString());
		assertEquals(server.baseUrl + "/user-guide-android.html",
				shadowOf((WebView) guide.findViewById(R.id.userGuideWebView)).getLastLoadedUrl());

		MoveAccountActivity move = Robolectric.buildActivity(MoveAccountActivity.class).setup().get();
		TextView link = move.findViewById(R.id.agreement_tip_4);
		((Spanned) link.getText()).getSpans(0, link.length(), ClickableSpan.class)[0].onClick(link);
		UserGuideActivity agreement = Robolectric.buildActivity(UserGuideActivity.class, TestSupport.nextStarted(move)).setup().get();
		assertEquals("隐私政策与用户协议", agreement.getTitle().toString());
		assertEquals(server.baseUrl + "/agreement.html",
				shadowOf((WebView) agreement.findViewById(R.id.userGuideWebView)).getLastLoadedUrl());
	}

	@Test
	public void aboutOpensAndUpGoesBack() {
		AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
		// Handling the up item returns true and finishes the screen.
		assertTrue(about.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
		assertTrue(about.isFinishing());
	}

	@Test
	public void updateCheckToastsOrOffersTheUpdate() {
		SettingActivity settings = settings("setting-update");
		ListView list = settings.findViewById(R.id.activity_setting_list);
		// With the server's latestVersion at its default, the check reports that the app is up to
		// date.
		list.performItemClick(null, 4, 4);
		TestSupport.waitFor("当前已是最新版本", () -> "当前已是最新版本".equals(ShadowToast.getTextOfLatestToast()));

		// One above the app's version forces the update offer; finally sets it back to 1 for other
		// tests.
		server.store.latestVersion = Paomo.appVersion + 1;
		try {
			// A second tap while the check runs starts no second one.
			list.performItemClick(null, 4, 4);
			list.performItemClick(null, 4, 4);
			TestSupport.alert("版本更新").findViewById(R.id.alert_left_button).performClick();
			// Waiting one second gives a second check time to show its alert; none may be showing
			// after the only one is dismissed.
			long until = System.currentTimeMillis() + 1000;
			TestSupport.waitFor("a moment", () -> System.currentTimeMillis() > until);
			assertEquals(0, ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof PMAlertDialog && d.isShowing()).count());

			list.performItemClick(null, 4, 4);
			// Confirming opens a VIEW intent on the store's update URL.
			TestSupport.alert("版本更新").findViewById(R.id.alert_right_button).performClick();
			Intent browser = TestSupport.nextStarted(settings);
			assertEquals(Intent.ACTION_VIEW, browser.getAction());
			assertEquals(server.store.updateUrl, browser.getDataString());
		} finally {
			server.store.latestVersion = 1;
		}
	}

	@Test
	public void feedbackCountsRefusesEmptyAndSends() {
		FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
		TextView text = feedback.findViewById(R.id.feedbackEditText);
		TextView limit = feedback.findViewById(R.id.limitTextView);
		assertEquals("0/200", limit.getText().toString());

		// Whitespace-only text is refused.
		text.setText("  ");
		feedback.findViewById(R.id.activity_feedback_btn_send).performClick();
		assertEquals("反馈内容不能为空", ShadowToast.getTextOfLatestToast());

		text.setText("照片加载有点慢");
		// The seven-character text counts as 7 of 200.
		assertEquals("7/200", limit.getText().toString());
		feedback.findViewById(R.id.activity_feedback_btn_send).performClick();
		// The screen finishes once the send succeeds.
		TestSupport.waitFor("发送成功", feedback::isFinishing);
		assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void shareOpensTheShareSheet() {
		SettingActivity settings = settings("setting-share");
		((ListView) settings.findViewById(R.id.activity_setting_list)).performItemClick(null, 7, 7);
		Intent chooser = shadowOf(settings).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser wraps the SEND intent in EXTRA_INTENT.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("我在用泡沫认识新朋友，快来一起玩吧！", send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void logoutAsksThenClearsAccountAndClosesScreens() {
		Store.User me = user("setting-logout");
		TestSupport.saveLogin(me.id, me.userName, "md5");
		// Settings is reached through main's menu, so logout can be checked to finish main as
		// well.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.onOptionsItemSelected(new RoboMenuItem(R.id.action_setting));
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, TestSupport.nextStarted(main)).setup().get();
		ListView list = settings.findViewById(R.id.activity_setting_list);
		View logout = list.getAdapter().getView(10, null, list).findViewById(R.id.logoutBtn);

		logout.performClick();
		Dialog ask = TestSupport.alert("退出账号");
		ask.findViewById(R.id.alert_left_button).performClick();
		assertFalse(ask.isShowing());
		// Cancelling keeps the saved userId.
		assertEquals(me.id, Paomo.preferences.getInt("userId", 0));

		logout.performClick();
		TestSupport.alert("退出账号").findViewById(R.id.alert_right_button).performClick();
		Intent next = TestSupport.nextStarted(settings);
		assertEquals(LoginSelect.class.getName(), next.getComponent().getClassName());
		// Confirming finishes both screens, opens LoginSelect and clears userId to 0.
		assertTrue(main.isFinishing() && settings.isFinishing());
		assertEquals(0, Paomo.preferences.getInt("userId", 0));

		Welcome welcome = Robolectric.buildActivity(Welcome.class).setup().get();
		// After 3 s of looper time with no saved account, Welcome goes to LoginSelect.
		shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(LoginSelect.class.getName(), TestSupport.nextStarted(welcome).getComponent().getClassName());
	}

	private Store.User user(String name) {
		// Holds the store's monitor, as every other direct Store change does.
		synchronized (server.store) {
			return server.store.addUser(name, "md5");
		}
	}

	private SettingActivity settings(String name) {
		Store.User me = user(name);
		TestSupport.saveLogin(me.id, name, "md5");
		return Robolectric.buildActivity(SettingActivity.class).setup().get();
	}

	/**
	 * Clicks a row, checks the started screen and returns its intent so callers can read extras.
	 */
	private static Intent assertOpens(SettingActivity settings, ListView list, int row, Class<?> screen) {
		list.performItemClick(null, row, row);
		Intent next = shadowOf(settings).getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return next;
	}

	/** The texts in a row, joined. */
	private static String text(View view) {
		// Recurses through view groups; a view that is neither a TextView nor a group adds an
		// empty string.
		if (view instanceof TextView) {
			return ((TextView) view).getText().toString();
		}
		StringBuilder text = new StringBuilder();
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			text.append(text(((ViewGroup) view).getChildAt(i)));
		}
		return text.toString();
	}
}
