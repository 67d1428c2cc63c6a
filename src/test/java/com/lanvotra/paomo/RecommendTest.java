/*
 * Drives the home screen's recommendation pager end to end under Robolectric, against the HTTP
 * server from TestSupport, whose Store each test seeds directly. Tests start with login, which
 * creates a fresh account that has already passed on every existing user. Then seed adds the users
 * expected as cards, and open builds MainActivity and waits for the pager to reach a given page
 * count. Every direct Store change here holds the store's monitor. Tests that repoint the static
 * ApiUrls.baseUrl restore it in finally, so later tests still reach the real server.
 */
package com.lanvotra.paomo;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvotra.paomo.activity.MainActivity;
import com.lanvotra.paomo.activity.UserDataActivity;
import com.lanvotra.paomo.api.ApiUrls;
import com.lanvotra.paomo.server.StandInServer;
import com.lanvotra.paomo.server.Store;
import com.lanvotra.paomo.view.NewRecommendCard;
import com.lanvotra.paomo.view.RecommendCardView;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RecommendTest {
	private final StandInServer server = TestSupport.server();
	/**
	 * The server's own Store, so entries put here change what later requests answer.
	 */
	private final Store store = server.store;
	/**
	 * Set by login; main and pager are set by open.
	 */
	private Store.User me;
	private MainActivity main;
	private ViewPager pager;

	@Test
	public void firstHomeTabClickLoadsCardsWithAvatarsAndTrailingCard() {
		login();
		seed("Anna", "Bella");
		// Three pages: Anna, Bella and the trailing card.
		open(3);

		// The progress hud was the last dialog shown, and it is dismissed once the batch has
		// loaded.
		assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressHud);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < pager.getChildCount(); i++) {
			names.add(nameOf((RecommendCardView) pager.getChildAt(i)));
		}
		// Pager child order need not follow batch order, so names are sorted before comparing.
		names.sort(null);
		assertEquals(Arrays.asList("Anna", "Bella"), names);
		// A 7 px wide bitmap can only come from png(), so this proves the seeded avatar file was
		// downloaded into the card.
		TestSupport.waitFor("the downloaded avatar", () -> avatarOf(card()) instanceof BitmapDrawable
				&& ((BitmapDrawable) avatarOf(card())).getBitmap().getWidth() == 7);
		// Moving to the third page makes the pager build the trailing page; idling runs the posted
		// layout.
		pager.setCurrentItem(2, false);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(pager.getChildAt(pager.getChildCount() - 1) instanceof NewRecommendCard);

		// Clicking the home tab again after a good batch loads nothing new.
		Dialog hud = ShadowDialog.getLatestDialog();
		main.findViewById(R.id.tab_home).performClick();
		// The same latest dialog means no new progress hud was shown, so no new load started.
		assertSame(hud, ShadowDialog.getLatestDialog());
	}

	@Test
	public void failedLoadToastsAndTheHomeTabLoadsAgain() {
		login();
		seed("Clara");
		String baseUrl = ApiUrls.baseUrl;
		// A path the server does not serve makes the first batch fail.
		ApiUrls.baseUrl = baseUrl + "/nowhere";
		try {
			// Built directly rather than through open, whose wait for cards would never succeed
			// here.
			main = Robolectric.buildActivity(MainActivity.class).setup().get();
			TestSupport.waitFor("the failure toast", () -> "网络不太好哟，查找失败了~~".equals(ShadowToast.getTextOfLatestToast()));
		} finally {
			ApiUrls.baseUrl = baseUrl;
		}
		// Leaving the home tab and coming back must retry the failed load; two pages means Clara
		// plus the trailing card.
		main.findViewById(R.id.tab_session).performClick();
		main.findViewById(R.id.tab_home).performClick();
		pager = (ViewPager) main.findViewById(R.id.home_viewpager);
		TestSupport.waitFor("cards", () -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
	}

	@Test
	public void refreshFromTrailingCardShowsSmallerBatch() {
		login();
		Store.User[] users = seed("Dora", "Emma", "Fay");
		// Three users plus the trailing card.
		open(4);
		pager.setCurrentItem(3, false);
		shadowOf(Looper.getMainLooper()).idle();
		// After the first batch, a pass (4) on Dora and a like (1) on Emma are recorded, so the
		// next batch holds only Fay: 3 − 2 = 1 card plus the trailing card, 2 pages.
		synchronized (store) {
			store.choices.put(me.id + ":" + users[0].id, 4);
			store.choices.put(me.id + ":" + users[1].id, 1);
		}

		NewRecommendCard last = (NewRecommendCard) pager.getChildAt(pager.getChildCount() - 1);
		// Child 0 of the trailing card is the control that requests a new batch.
		last.getChildAt(0).performClick();
		TestSupport.waitFor("the new batch", () -> pager.getAdapter().getCount() == 2);
		assertEquals("Fay", nameOf(card()));
	}

	@Test
	public void malformedLaterBatchToastsAndTheHomeTabLoadsAgain() throws IOException {
		login();
		seed("Gina");
		open(2);
		// A batch whose user has none of the profile's fields.
		HttpServer bad = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		bad.createContext("/", exchange -> {
			byte[] reply = "{\"status\":200,\"result\":{\"users\":[{\"userId\":1}],\"full\":false}}".getBytes();
			exchange.sendResponseHeaders(200, reply.length);
			exchange.getResponseBody().write(reply);
			exchange.close();
		});
		bad.start();
		String baseUrl = ApiUrls.baseUrl;
		// The real bound port is read back from the started server.
		ApiUrls.baseUrl = "http://127.0.0.1:" + bad.getAddress().getPort();
		try {
			// With Gina loaded, page 1 is the trailing card.
			pager.setCurrentItem(1, false);
			shadowOf(Looper.getMainLooper()).idle();
			((NewRecommendCard) pager.getChildAt(pager.getChildCount() - 1)).getChildAt(0).performClick();
			TestSupport.waitFor("the failure toast", () -> "网络不太好哟，查找失败了~~".equals(ShadowToast.getTextOfLatestToast()));
		} finally {
			ApiUrls.baseUrl = baseUrl;
			bad.stop(0);
		}
		// After the failure, the home tab reloads from the real server and Gina comes back, giving
		// 2 pages.
		main.findViewById(R.id.tab_home).performClick();
		TestSupport.waitFor("cards", () -> pager.getAdapter().getCount() == 2);
	}

	@Test
	public void likeSendsAndAvatarPromptOpensMyTab() {
		login();
		// With avatar_status stored as 0, the like below is followed by the avatar alert.
		Paomo.editor.putInt("avatar_status", 0).commit();
		Store.User anna = seed("Anna")[0];
		open(2);

		card().findViewById(R.id.interestButton).performClick();
		// The heart shows at once on click, before any reply arrives.
		assertEquals(View.VISIBLE, card().findViewById(R.id.blueHeartView).getVisibility());
		TestSupport.waitFor("the reply", () -> "已发送".equals(ShadowToast.getTextOfLatestToast()));
		// A like is stored as 1 under the key "chooser:target".
		assertEquals(Integer.valueOf(1), store.choices.get(me.id + ":" + anna.id));
		ImageView mark = card().findViewById(R.id.interestTextView);
		assertEquals(View.VISIBLE, mark.getVisibility());
		// The like mark must take the like button's color and differ from the pass button's.
		int like = TestSupport.colorOf(card().findViewById(R.id.interestButton).getBackground());
		assertEquals(like, TestSupport.colorOf(mark.getDrawable()));
		assertNotEquals(like, TestSupport.colorOf(card().findViewById(R.id.uninterestButton).getBackground()));

		TestSupport.alert("设置头像").findViewById(R.id.alert_right_button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The my tab turning disabled and the pager being hidden are read as the my tab having
		// opened.
		assertFalse(main.findViewById(R.id.tab_my).isEnabled());
		assertFalse(pager.isShown());
	}

	@Test
	public void likeBackIsMatchThatAppearsInSessions() {
		login();
		Store.User bella = seed("Bella")[0];
		synchronized (store) {
			// Bella already likes this account, so its like completes a match.
			store.choices.put(bella.id + ":" + me.id, 1);
		}
		open(2);

		// The phone has a notification sound and the ringer on.
		List<MediaPlayer> players = TestSupport.notificationSound();

		card().findViewById(R.id.interestButton).performClick();
		TestSupport.alert("达成匹配").findViewById(R.id.alert_right_button).performClick();
		// The match alert's confirm must start the first notification player and vibrate for 200
		// ms.
		assertTrue(players.get(0).isPlaying());
		assertEquals(200L, shadowOf((Vibrator) main.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());

		main.findViewById(R.id.tab_session).performClick();
		ListView sessions = (ListView) main.findViewById(android.R.id.list);
		// The sessions list fills asynchronously, so its rows are rescanned on each poll.
		TestSupport.waitFor("the match in the sessions tab", () -> {
			for (int i = 0; i < sessions.getChildCount(); i++) {
				TextView name = (TextView) sessions.getChildAt(i).findViewById(R.id.fragment_sessions_item_name);
				if (name != null && name.getText().toString().equals("Bella")) {
					return true;
				}
			}
			return false;
		});
	}

	@Test
	public void passAsksThenMarksCard() {
		login();
		Store.User clara = seed("Clara")[0];
		open(2);

		// Cancelling the question sends nothing and leaves the card unchosen.
		card().findViewById(R.id.uninterestButton).performClick();
		// The left button cancels the question.
		TestSupport.alert("不感兴趣").findViewById(R.id.alert_left_button).performClick();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(View.GONE, card().findViewById(R.id.uninterestTextView).getVisibility());

		card().findViewById(R.id.uninterestButton).performClick();
		TestSupport.alert("不感兴趣").findViewById(R.id.alert_right_button).performClick();
		TestSupport.waitFor("the uninterest mark", () -> card().findViewById(R.id.uninterestTextView).getVisibility() == View.VISIBLE);
		// A confirmed pass is stored as 4.
		assertEquals(Integer.valueOf(4), store.choices.get(me.id + ":" + clara.id));
	}

	@Test
	public void secondChoiceOnSameCardIsRefused() {
		login();
		Store.User dora = seed("Dora")[0];
		open(2);
		card().findViewById(R.id.interestButton).performClick();
		TestSupport.waitFor("the reply", () -> "已发送".equals(ShadowToast.getTextOfLatestToast()));

		card().findViewById(R.id.uninterestButton).performClick();
		// A second choice on a chosen card only brings the already-chosen alert, for either
		// button, and the stored like stays 1.
		TestSupport.alert("已经选择").findViewById(R.id.alert_right_button).performClick();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		card().findViewById(R.id.interestButton).performClick();
		TestSupport.alert("已经选择");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Integer.valueOf(1), store.choices.get(me.id + ":" + dora.id));
	}

	@Test
	public void fullMatchListShowsAlertAndNoCards() {
		login();
		// Mutual likes with three users are set up so that the list counts as full; Hana, seeded
		// afterwards, would otherwise be a card.
		synchronized (store) {
			for (Store.User user : seed("Emma", "Fay", "Gina")) {
				store.choices.put(me.id + ":" + user.id, 1);
				store.choices.put(user.id + ":" + me.id, 1);
			}
		}
		seed("Hana");
		// One page and no RecommendCardView: no card is offered at all.
		open(1);

		TestSupport.alert("匹配列表已满").findViewById(R.id.alert_right_button).performClick();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		for (int i = 0; i < pager.getChildCount(); i++) {
			assertFalse(pager.getChildAt(i) instanceof RecommendCardView);
		}
	}

	@Test
	public void tapOnCardImageOpensProfile() {
		login();
		Store.User ivy = seed("Ivy")[0];
		open(2);
		View image = card().findViewById(R.id.recommendImage);

		// A swipe across the image is no tap.
		touch(image, 10, 100);
		assertNull(shadowOf(main).getNextStartedActivity());
		touch(image, 10, 14);
		Intent next = TestSupport.nextStarted(main);
		assertEquals(UserDataActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(ivy.id, next.getIntExtra("userId", 0));
	}

	/**
	 * Sends a down and an up at height 50, 100 ms apart, moving only along x.
	 */
	private static void touch(View view, float downX, float upX) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, downX, 50, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, upX, 50, 0));
	}

	/** Saves a new account as logged in; it has passed on every earlier user, so only users seeded later are recommended. */
	private void login() {
		synchronized (store) {
			// "rec" plus the current user count keeps user names distinct across login and seed.
			me = store.addUser("rec" + store.users.size(), "md5");
			for (int id : store.users.keySet()) {
				if (id != me.id) {
					store.choices.put(me.id + ":" + id, 4);
				}
			}
		}
		// Stores the account as the saved login that MainActivity starts with.
		TestSupport.saveLogin(me.id, me.userName, me.passwordMd5);
	}

	/** Users with a 7x5 avatar on the image host. */
	private Store.User[] seed(String... names) {
		Store.User[] users = new Store.User[names.length];
		synchronized (store) {
			for (int i = 0; i < names.length; i++) {
				users[i] = store.addUser("rec" + store.users.size(), "md5");
				users[i].name = names[i];
				// The avatar URL points at the path whose bytes the next line stores in the
				// server's file map.
				users[i].avatar = server.baseUrl + "/paomoo/rec" + users[i].id + ".png";
				store.files.put("/paomoo/rec" + users[i].id + ".png", png());
			}
		}
		return users;
	}

	private static byte[] png() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			// An unfilled 7x5 RGB image, written in memory; any IOException is turned into a test
			// failure.
			ImageIO.write(new BufferedImage(7, 5, BufferedImage.TYPE_INT_RGB), "png", out);
		} catch (IOException e) {
			throw new AssertionError(e);
		}
		return out.toByteArray();
	}

	/** Opens the main screen and waits until its pager holds pages pages (cards and the trailing card). */
	private void open(int pages) {
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		pager = (ViewPager) main.findViewById(R.id.home_viewpager);
		// The adapter stays null until the first batch arrives, so both conditions are polled.
		TestSupport.waitFor("cards", () -> pager.getAdapter() != null && pager.getAdapter().getCount() == pages);
	}

	/** The first recommendation card among the pager's pages. */
	private RecommendCardView card() {
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (pager.getChildAt(i) instanceof RecommendCardView) {
				return (RecommendCardView) pager.getChildAt(i);
			}
		}
		// No card at all fails the test here rather than returning null.
		throw new AssertionError("no card");
	}

	private static String nameOf(RecommendCardView card) {
		// The recommendImage group holds the avatar ImageView as child 0 and the name TextView as
		// child 1.
		return ((TextView) ((ViewGroup) card.findViewById(R.id.recommendImage)).getChildAt(1)).getText().toString();
	}

	private static Drawable avatarOf(RecommendCardView card) {
		return ((ImageView) ((ViewGroup) card.findViewById(R.id.recommendImage)).getChildAt(0)).getDrawable();
	}
}
