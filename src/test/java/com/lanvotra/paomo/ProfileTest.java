/*
 * Checks the profile list in the "my" tab of MainActivity and the UserDataActivity list of another
 * user, plus each editor a row opens, against the server's store. seedUser creates users with a
 * fixed profile; openOwnProfile logs in, builds main, selects the tab and waits for the name row.
 * An edit clicks a row, builds the started activity from its intent with started(), edits,
 * finishes it and hands its result back with returnResult. Saves are confirmed by polling the
 * store under its lock through onServer, and the list row is then checked. Row indexes count the
 * pull header at 0.
 */
package com.lanvotra.paomo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lanvotra.paomo.activity.DescribeEditActivity;
import com.lanvotra.paomo.activity.HeightEditActivity;
import com.lanvotra.paomo.activity.LoactionSelectActivity;
import com.lanvotra.paomo.activity.MainActivity;
import com.lanvotra.paomo.activity.NameEditActivity;
import com.lanvotra.paomo.activity.PhotoGraghActivity;
import com.lanvotra.paomo.activity.SchoolActivity;
import com.lanvotra.paomo.activity.UserDataActivity;
import com.lanvotra.paomo.fragment.ProfileFragment;
import com.lanvotra.paomo.server.Store;
import com.lanvotra.paomo.util.Md5Utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.Arrays;
import java.util.Calendar;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

	/**
	 * Changed and read only under its lock, through synchronized blocks or onServer.
	 */
	private final Store store = TestSupport.server().store;
	/**
	 * Set by openOwnProfile; editors are started from it and their results returned to it.
	 */
	private MainActivity main;

	/**
	 * Shows every own-profile row from the seeded data, downloads the avatar, and reloads on a
	 * pull and on the avatar-upload broadcast.
	 */
	@Test
	public void ownProfileShowsRowsAndReloadsOnPullAndAvatarUpload() {
		Store.User u = seedUser("小明");
		String avatar = TestSupport.server().baseUrl + "/paomoo/avatar-" + u.id + ".png";
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// A 4x4 PNG is enough for the avatar view to get a drawable.
		Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		synchronized (store) {
			store.files.put("/paomoo/avatar-" + u.id + ".png", png.toByteArray());
			u.avatar = avatar;
		}
		ListView list = openOwnProfile(u);
		// Section headings appear as rows of their own; row 1, the avatar row, is checked
		// separately.
		assertEquals(Arrays.asList("基本信息", "名字小明", "性别女", "地区广东广州市", "生日1995-06-01", "身高165CM",
				"家乡浙江杭州市", "学校信息", "硕士北京大学", "本科请选择", "高中请选择", "自我描述", "喜欢跑步", "期望对方", "爱笑的人"),
				Arrays.asList(row(list, 2), row(list, 3), row(list, 4), row(list, 5), row(list, 6), row(list, 7),
						row(list, 8), row(list, 9), row(list, 10), row(list, 11), row(list, 12), row(list, 13),
						row(list, 14), row(list, 15), row(list, 16)));
		File avatarFile = new File(Paomo.instance.getExternalCacheDir(), "avatar/" + Md5Utils.md5(avatar));
		TestSupport.waitFor("avatar download", avatarFile::exists);
		// getView with no recycled view builds the avatar row afresh from current data.
		ImageView avatarView = list.getAdapter().getView(1, null, list).findViewById(R.id.list_avatar_imageview);
		assertNotNull(avatarView.getDrawable());

		synchronized (store) {
			u.name = "小明明";
		}
		pull(list);
		TestSupport.waitFor("reload on pull", () -> row(list, 3).equals("名字小明明"));

		synchronized (store) {
			u.name = "大明";
		}
		// The same action UploadPhotoActivity broadcasts after an avatar upload.
		main.sendBroadcast(new Intent("app.paomo.action.AVATAR_UPLOAD_BROADCAST_MSG"));
		TestSupport.waitFor("reload on avatar upload", () -> row(list, 3).equals("名字大明"));
	}

	/**
	 * The counter shows length over the limit 4, so 小明明 gives 3/4. An empty name makes back show
	 * "名字为空" and keeps the screen open.
	 */
	@Test
	public void nameEditorRefusesEmptyNameThenSaves() {
		Store.User u = seedUser("小明明");
		ListView list = openOwnProfile(u);
		click(list, 3);
		NameEditActivity edit = started(main, NameEditActivity.class);
		TextView name = edit.findViewById(R.id.itemname);
		TextView limit = edit.findViewById(R.id.name_limit_text);
		assertEquals("3/4", limit.getText().toString());

		name.setText("");
		edit.onBackPressed();
		View alert = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		assertEquals("名字为空", ((TextView) alert.findViewById(R.id.alert_title)).getText().toString());
		assertFalse(edit.isFinishing());
		// The right button only closes the alert; the editor stays open for the next name.
		alert.findViewById(R.id.alert_right_button).performClick();

		name.setText("阿强");
		assertEquals("2/4", limit.getText().toString());
		edit.onBackPressed();
		returnResult(main, edit);
		TestSupport.waitFor("name saved", () -> onServer(() -> u.name.equals("阿强")));
		assertEquals("名字阿强", row(list, 3));
	}

	/**
	 * Choosing 男 stores gender 0; the seeded gender 1 showed 女.
	 */
	@Test
	public void genderSheetSavesChoice() {
		Store.User u = seedUser("小明");
		ListView list = openOwnProfile(u);
		click(list, 4);
		clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "男");
		TestSupport.waitFor("gender saved", () -> onServer(() -> u.gender == 0));
		assertEquals("性别男", row(list, 4));
	}

	/**
	 * Row 5 is the current region in regions[1], row 8 the hometown in regions[2]; each is picked
	 * province first, then city.
	 */
	@Test
	public void regionAndHometownPickProvinceThenCity() {
		Store.User u = seedUser("小明");
		ListView list = openOwnProfile(u);
		click(list, 5);
		LoactionSelectActivity picker = started(main, LoactionSelectActivity.class);
		assertEquals("选择城市（当前）", picker.getTitle().toString());
		pick(picker, "北京", "北京市");
		returnResult(main, picker);
		// The city id the server stores is the second value of the pair.
		TestSupport.waitFor("region saved", () -> onServer(() -> u.regions[1][1] == 101));
		assertEquals("地区北京北京市", row(list, 5));

		click(list, 8);
		picker = started(main, LoactionSelectActivity.class);
		assertEquals("选择城市（家乡）", picker.getTitle().toString());
		pick(picker, "广东", "深圳市");
		returnResult(main, picker);
		TestSupport.waitFor("hometown saved", () -> onServer(() -> u.regions[2][1] == 202));
		assertEquals("家乡广东深圳市", row(list, 8));
	}

	/**
	 * With no birthday the picker opens at today. A date ten years back is saved as today's date
	 * eighteen years back.
	 */
	@Test
	public void birthdayUnderEighteenIsMovedBackToEighteen() {
		Store.User u = seedUser("小明");
		// Cleared outside the lock, before the profile is loaded.
		u.birthday = "";
		ListView list = openOwnProfile(u);
		// No birthday yet: the picker opens at today.
		click(list, 6);
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		assertEquals(Calendar.getInstance().get(Calendar.YEAR), dialog.getDatePicker().getYear());
		Calendar young = Calendar.getInstance();
		young.add(Calendar.YEAR, -10);
		dialog.getDatePicker().updateDate(young.get(Calendar.YEAR), young.get(Calendar.MONTH), young.get(Calendar.DAY_OF_MONTH));
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

		Calendar adult = Calendar.getInstance();
		// Rolling YEAR by -18 keeps today's month and day.
		adult.roll(Calendar.YEAR, -18);
		String expected = new SimpleDateFormat("yyyy-MM-dd").format(adult.getTime());
		TestSupport.waitFor("birthday saved", () -> onServer(() -> u.birthday.equals(expected)));
		assertEquals("生日" + expected, row(list, 6));
	}

	/**
	 * The picker saves 180. HeightEditActivity maps progress onto a base of 150, so progress 25
	 * gives 150 + 25 = 175. Up returns the shown height.
	 */
	@Test
	public void heightFromPickerAndFromHeightEditActivity() {
		Store.User u = seedUser("小明");
		ListView list = openOwnProfile(u);
		click(list, 7);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		find(dialog.getWindow().getDecorView(), NumberPicker.class).setValue(180);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestSupport.waitFor("height saved", () -> onServer(() -> u.height == 180));
		assertEquals("身高180CM", row(list, 7));

		// tab_my was selected, so fl_content holds the ProfileFragment, and its request code 301
		// sends the result back to it.
		ProfileFragment profile = (ProfileFragment) main.getSupportFragmentManager().findFragmentById(R.id.fl_content);
		profile.startActivityForResult(new Intent(main, HeightEditActivity.class).putExtra("height", 180), 301);
		HeightEditActivity edit = started(main, HeightEditActivity.class);
		((SeekBar) edit.findViewById(R.id.heightSeekBar)).setProgress(25);
		assertEquals("175CM", ((TextView) edit.findViewById(R.id.heightTextView)).getText().toString());
		edit.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
		returnResult(main, edit);
		TestSupport.waitFor("height 301 saved", () -> onServer(() -> u.height == 175));
		assertEquals("身高175CM", row(list, 7));

		// Opened without a height, it shows the height that Up returns.
		edit = Robolectric.buildActivity(HeightEditActivity.class).setup().get();
		assertEquals("150CM", ((TextView) edit.findViewById(R.id.heightTextView)).getText().toString());
		edit.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
		// The result carries the height as an extra named height.
		assertEquals(150, shadowOf(edit).getResultIntent().getIntExtra("height", 0));
	}

	/**
	 * Row 10 is the master's school from schools[3]. Its editor picks a school through the
	 * location screen and start and end years, saved as {7002, 2016, 2019}. Row 5 of the editor
	 * clears it.
	 */
	@Test
	public void schoolEditorPicksSchoolAndYearsThenClears() {
		Store.User u = seedUser("小明");
		ListView list = openOwnProfile(u);
		click(list, 10);
		SchoolActivity school = started(main, SchoolActivity.class);
		assertEquals("硕士", school.getTitle().toString());
		ListView rows = school.findViewById(R.id.schoollistView);
		rows.performItemClick(null, 1, 1);
		LoactionSelectActivity picker = started(school, LoactionSelectActivity.class);
		pick(picker, "北京", "清华大学");
		returnResult(school, picker);
		// The start-year picker ends at Time.setToNow(), which reads Robolectric's clock (1970 until set).
		SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
		// Rows 2 and 3 of the editor are start and end year.
		pickYear(rows, 2, 2016);
		pickYear(rows, 3, 2019);
		assertEquals("学校清华大学", row(rows, 1));
		school.onBackPressed();
		returnResult(main, school);
		// Index 3 of schools holds the master's entry, as seeded.
		TestSupport.waitFor("school saved", () -> onServer(() -> Arrays.equals(u.schools[3], new int[] {7002, 2016, 2019})));
		assertEquals("硕士清华大学", row(list, 10));

		click(list, 10);
		school = started(main, SchoolActivity.class);
		((ListView) school.findViewById(R.id.schoollistView)).performItemClick(null, 5, 5);
		school.onBackPressed();
		returnResult(main, school);
		// A first value of 0 means no school; the row then shows "请选择".
		TestSupport.waitFor("school cleared", () -> onServer(() -> u.schools[3][0] == 0));
		assertEquals("硕士请选择", row(list, 10));
	}

	/**
	 * Typing 33 characters is capped at 30, shown as 30/30 and saved that way. Row 16 opens the
	 * same editor titled "期望对方" for the request.
	 */
	@Test
	public void descriptionCappedAtCounterAndRequestSaved() {
		Store.User u = seedUser("小明");
		ListView list = openOwnProfile(u);
		click(list, 14);
		DescribeEditActivity edit = started(main, DescribeEditActivity.class);
		EditText text = edit.findViewById(R.id.itemname);
		text.setText("一二三四五六七八九十一二三四五六七八九十一二三四五六七八九十还有三");
		assertEquals("30/30", ((TextView) edit.findViewById(R.id.describe_limit_text)).getText().toString());
		edit.onBackPressed();
		returnResult(main, edit);
		// Three runs of 一 to 十, the 30 kept characters.
		String capped = "一二三四五六七八九十一二三四五六七八九十一二三四五六七八九十";
		TestSupport.waitFor("description saved", () -> onServer(() -> u.description.equals(capped)));
		assertEquals(capped, row(list, 14));

		click(list, 16);
		edit = started(main, DescribeEditActivity.class);
		assertEquals("期望对方", edit.getTitle().toString());
		((EditText) edit.findViewById(R.id.itemname)).setText("会做饭");
		edit.onBackPressed();
		returnResult(main, edit);
		TestSupport.waitFor("request saved", () -> onServer(() -> u.request.equals("会做饭")));
		assertEquals("会做饭", row(list, 16));
	}

	/**
	 * Another user's rows show age in place of birthday and no value for the empty high school.
	 * Row 1 opens their photos, row 10 opens a school screen of 4 rows, and row 12 starts nothing.
	 */
	@Test
	public void otherUsersProfileShowsAgeOpensPhotosAndSetSchoolsOnly() {
		Store.User me = seedUser("我");
		Store.User other = seedUser("小红");
		TestSupport.saveLogin(me.id, me.userName, "md5");
		UserDataActivity screen = openUserData(other);
		ListView list = screen.findViewById(R.id.data_listView);
		// Age is whole days since the seeded birthday divided by 365, truncated.
		long age = ChronoUnit.DAYS.between(LocalDate.parse("1995-06-01"), LocalDate.now()) / 365;
		assertEquals(Arrays.asList("性别女", "地区广东广州市", "年龄" + age + "岁", "身高165CM", "家乡浙江杭州市",
				"硕士北京大学", "高中", "喜欢跑步", "爱笑的人"),
				Arrays.asList(row(list, 4), row(list, 5), row(list, 6), row(list, 7), row(list, 8),
						row(list, 10), row(list, 12), row(list, 14), row(list, 16)));

		click(list, 1);
		Intent photos = shadowOf(screen).getNextStartedActivity();
		assertEquals(PhotoGraghActivity.class.getName(), photos.getComponent().getClassName());
		assertEquals(other.id, photos.getIntExtra("userId", 0));

		click(list, 12);
		// The high school row is empty for this user, so tapping it starts no screen.
		assertNull(shadowOf(screen).getNextStartedActivity());
		click(list, 10);
		SchoolActivity school = started(screen, SchoolActivity.class);
		assertEquals("硕士", school.getTitle().toString());
		ListView rows = school.findViewById(R.id.schoollistView);
		assertEquals(4, rows.getAdapter().getCount());
		assertEquals("学校北京大学", row(rows, 1));

		pull(list);
		// The refresh ends when the header's first child is gone; the name row still shows the
		// server's name.
		TestSupport.waitFor("refresh done", () -> indicator(list).getVisibility() == View.GONE);
		assertEquals("名字小红", row(list, 3));
	}

	/**
	 * The last report is the reason code, then the logged-in reporter's id and the reported user's
	 * id.
	 */
	@Test
	public void reportUserPostsChosenReason() {
		Store.User me = seedUser("我");
		Store.User other = seedUser("小红");
		TestSupport.saveLogin(me.id, me.userName, "md5");
		UserDataActivity screen = openUserData(other);
		screen.onOptionsItemSelected(new RoboMenuItem(R.id.action_report));
		clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "包含广告内容");
		TestSupport.waitFor("report toast", () -> "举报成功，感谢你的帮助".equals(ShadowToast.getTextOfLatestToast()));
		synchronized (store) {
			assertArrayEquals(new int[] {2, me.id, other.id}, store.reports.get(store.reports.size() - 1));
		}
	}

	/** A user with a full profile except the college and high schools. */
	private Store.User seedUser(String name) {
		synchronized (store) {
			// Phone-like names: with 3 users the name is 1380000 followed by 1003, giving
			// 13800001003. The hash "md5" matches the saveLogin calls here.
			Store.User u = store.addUser("1380000" + (store.users.size() + 1000), "md5");
			u.name = name;
			u.gender = 1;
			u.birthday = "1995-06-01";
			u.height = 165;
			u.description = "喜欢跑步";
			u.request = "爱笑的人";
			// Index 3 of schools and indexes 1 and 2 of regions are seeded; the other entries keep
			// the store's defaults.
			u.schools[3] = new int[] {7001, 2017, 2020};
			u.regions[1] = new int[] {2, 201};
			u.regions[2] = new int[] {3, 301};
			return u;
		}
	}

	private ListView openOwnProfile(Store.User u) {
		TestSupport.saveLogin(u.id, u.userName, "md5");
		// Each call builds a new main activity and keeps it in main.
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.tab_my).performClick();
		ListView list = main.findViewById(R.id.data_listView);
		// The name row only shows once the profile has come from the server.
		TestSupport.waitFor("own profile", () -> row(list, 3).equals("名字" + u.name));
		return list;
	}

	private static UserDataActivity openUserData(Store.User user) {
		Intent intent = new Intent(Paomo.instance, UserDataActivity.class).putExtra("userId", user.id);
		UserDataActivity screen = Robolectric.buildActivity(UserDataActivity.class, intent).setup().get();
		ListView list = screen.findViewById(R.id.data_listView);
		// Waits for the other user's name row, so rows are loaded when the screen is returned.
		TestSupport.waitFor("user data", () -> row(list, 3).equals("名字" + user.name));
		return screen;
	}

	/**
	 * Runs the check holding the store's lock so it does not read fields while the server is
	 * writing them.
	 */
	private boolean onServer(BooleanSupplier check) {
		synchronized (store) {
			return check.getAsBoolean();
		}
	}

	/** The texts of a list row (click index, pull header at 0), joined. */
	private static String row(ListView list, int index) {
		// A fresh view for each call, so the text reflects the adapter's current data.
		return text(list.getAdapter().getView(index, null, list));
	}

	/**
	 * Concatenates TextView texts depth-first: a row with 名字 and 小明 gives 名字小明.
	 */
	private static String text(View view) {
		if (view instanceof TextView) {
			return ((TextView) view).getText().toString();
		}
		StringBuilder texts = new StringBuilder();
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			texts.append(text(((ViewGroup) view).getChildAt(i)));
		}
		return texts.toString();
	}

	private static void click(ListView list, int index) {
		// Builds the row's view so the click handler gets a real view.
		list.performItemClick(list.getAdapter().getView(index, null, list), index, index);
		// Runs posted work so a started activity or dialog exists before the caller looks for it.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void clickText(View root, String label) {
		// Unlike the PhotoTest version, it still walks into the children after a click; every
		// match is clicked.
		if (root instanceof TextView && label.equals(((TextView) root).getText().toString())) {
			root.performClick();
		}
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			clickText(((ViewGroup) root).getChildAt(i), label);
		}
	}

	/**
	 * Returns the first view of the type in depth-first order, or null.
	 */
	private static <T extends View> T find(View root, Class<T> type) {
		if (type.isInstance(root)) {
			return type.cast(root);
		}
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			T found = find(((ViewGroup) root).getChildAt(i), type);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** The screen the activity started last, built from its intent. */
	private static <T extends Activity> T started(Activity from, Class<T> type) {
		// getNextStartedActivity removes the intent, so each started screen is taken once.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		// Built with the started intent so its extras reach the screen.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Hands the finished screen's result back to the activity that started it. */
	private static void returnResult(Activity from, Activity screen) {
		assertTrue(screen.isFinishing());
		// The screen's own intent lets Robolectric find the request code it was started with, so
		// the result reaches the right handler.
		shadowOf(from).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
	}

	/** Taps the named rows of the location screen in turn, each once its list has loaded. */
	private static void pick(LoactionSelectActivity picker, String... names) {
		ListView list = picker.findViewById(R.id.locationList);
		for (String name : names) {
			// A one-element array lets the lambda record the index it found.
			int[] at = {-1};
			TestSupport.waitFor(name, () -> {
				ListAdapter adapter = list.getAdapter();
				for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
					// The last row whose item equals the name wins.
					at[0] = name.equals(adapter.getItem(i)) ? i : at[0];
				}
				return at[0] >= 0;
			});
			// Clicking loads the next list, which the next name waits for.
			list.performItemClick(null, at[0], at[0]);
		}
	}

	private static void pickYear(ListView rows, int index, int year) {
		rows.performItemClick(null, index, index);
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// Month 5 is June, since DatePicker months count from 0.
		dialog.getDatePicker().updateDate(year, 5, 1);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the work the dialog posts before the next row is tapped.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void pull(ListView list) {
		// Lets pending layout and posted work settle before the gesture.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 20, 0));
		// Drags down from y = 20 to 600 in 15 steps of 40 pixels, all with one event time.
		for (int y = 40; y <= 600; y += 40) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 50, y, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 50, 600, 0));
	}

	/** The pull header's state text. */
	private static View indicator(ListView list) {
		// The header is row 0; its first child carries the refresh state.
		return ((ViewGroup) list.getAdapter().getView(0, null, list)).getChildAt(0);
	}
}
