/*
 * Hosts the main screen: three fragments stacked in one container and switched by bottom radio
 * tabs. It also runs startup work that logs in with stored credentials, fetches the chat list and
 * the user's own profile, and binds IMService. The static helpers saveContacts and downloadAvatars
 * sync the server chat list into the contacts and message providers and cache avatar files. They
 * work through the application instance and shared preferences, so they need no activity instance.
 * onCreate must run bindViews before initUi because initUi attaches listeners to the tab views;
 * the service is bound in onStart and unbound in onDestroy.
 */
package com.lanvotra.paomo.activity;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.loopj.android.http.ResponseHandlerInterface;
import com.lanvotra.paomo.IMService;
import com.lanvotra.paomo.Paomo;
import com.lanvotra.paomo.R;
import com.lanvotra.paomo.api.AccountApi;
import com.lanvotra.paomo.api.ApiUrls;
import com.lanvotra.paomo.api.ChatManager2;
import com.lanvotra.paomo.api.UserProfile;
import com.lanvotra.paomo.fragment.ProfileFragment;
import com.lanvotra.paomo.fragment.RecommendFragment;
import com.lanvotra.paomo.fragment.SessionsFragment;
import com.lanvotra.paomo.provider.ContactsProvider;
import com.lanvotra.paomo.provider.SMSProvider;
import com.lanvotra.paomo.service.LoginAsyncTask;
import com.lanvotra.paomo.service.aidl.IMRemoteService;
import com.lanvotra.paomo.util.HttpRequestManager;
import com.lanvotra.paomo.util.Md5Utils;
import com.lanvotra.paomo.util.PinyinUtil;
import com.lanvotra.paomo.view.PMAlertDialog;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.jivesoftware.smack.util.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class MainActivity extends FragmentActivity implements View.OnClickListener {

	private String[] tabTitles = new String[] { "推荐", "聊天", "我的" };

	// activity上下文
	Context context;
	Fragment fragment;
	RadioButton homeTab;
	private RadioButton sessionTab;
	RadioButton myTab;
	private LinearLayout bottomBar;
	FragmentManager fragmentManager;
	private View selectedTab;
	private File avatarDir;

	private List pendingList = new ArrayList();

	// 维护三个tab
	RecommendFragment homeFragment = new RecommendFragment();
	/**
	 * initUi replaces these three instances with new ones before adding them, so the fragments
	 * placed in the container are the ones created there.
	 */
	SessionsFragment sessionFragment = new SessionsFragment();
	ProfileFragment myFragment = new ProfileFragment();
	public static IMRemoteService imService;

	private ServiceConnection serviceConnection = new RemoteServiceConnection(
			this);

	/**
	 * Disables the chosen tab so it cannot be tapped again while shown, and re-enables the
	 * previous one. The id check stops a repeated selection of the same tab from re-enabling it.
	 * Example: with home selected, tapping session enables home and disables session.
	 */
	void selectTab(View tab) {
		if ((selectedTab != null) && selectedTab.getId() != tab.getId()) {
			selectedTab.setEnabled(true);
		}
		tab.setEnabled(false);
		selectedTab = tab;
	}

	LoginAsyncTask loginTask = new LoginResultTask(this);
	private int pageIndex = 1;

	public static String avatarUrl;
	public static File avatarFile;

	/**
	 * Both requests use the userId stored in preferences, defaulting to 0 when it is absent;
	 * results arrive asynchronously in the handler objects.
	 */
	public static void fetchUserInfo() {
		// 获取聊天列表
		ChatManager2.fetchChatList(Paomo.preferences.getInt("userId", 0),
				new ChatListResponseHandler());
		// 获取自己的资料
		UserProfile.fetchBasicProfile(Paomo.preferences.getInt("userId", 0),
				new AvatarResponseHandler());

	}

	/**
	 * Each profile request gets its own handler built around the UserProfile that issued it, tying
	 * the response to that model.
	 */
	private static ResponseHandlerInterface createListener(final UserProfile model) {
		return new ProfileResponseHandler(model);
	}

	/**
	 * Works in two passes. First, every stored contact whose account no longer matches a user_id
	 * in the array has its conversation cleared. Second, each array entry is upserted into
	 * contacts, its profile is requested, and a greeting message is inserted if that session has
	 * no messages yet. A null or empty array skips both passes, and any exception ends the method
	 * silently.
	 */
	public static void saveContacts(JSONArray array) {
		try {
			Uri cUri = null;
			Uri sUri = null;
			if (array != null && array.length() > 0) {
				Cursor cursor = Paomo.instance.getContentResolver().query(
						ContactsProvider.CONTACT_URI, null, null, null, null);
				int cIndex = cursor
						.getColumnIndex("account");
				for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor
						.moveToNext()) {
					String id = cursor.getString(cIndex);
					try {
						boolean isExist = false;
						for (int q = 0; q < array.length(); q++) {
							int friendId = array.getJSONObject(q).getInt(
									"user_id");

							// 在聊天列表中存在
							if (friendId == Integer.parseInt(StringUtils
									.parseName(id))) {
								isExist = true;
								break;
							}
						}
						// 在服务器返回的列表中已经不存在
						if (!isExist) {
							UserActivity.clearConversation(Integer
									.parseInt(StringUtils.parseName(id)));
						}
					} catch (Exception e) {
					}
				}
				cursor.close();
				// 将好友信息保存到数据库，插入第一条打招呼消息
				for (int i = 0; i < array.length(); ++i) {
					// 获取好友详细信息
					UserProfile sUserApi = new UserProfile();
					sUserApi.initEntries();
					sUserApi.fetchProfile(
							array.getJSONObject(i).getInt("user_id"),
							createListener(sUserApi));
					ContentValues cValues = new ContentValues();
					cValues.put("account",
							array.getJSONObject(i).getString("user_id") + "@"
									+ ApiUrls.host);

					// The name, its pinyin sort key and the upper-cased first letter as section
					// are set only for a non-empty name; e.g. pinyin "zhang" gives section "Z".
					if (array.getJSONObject(i).getString("name") != null
							&& !array.getJSONObject(i).getString("name")
									.equals("")) {
						cValues.put("name",
								array.getJSONObject(i).getString("name"));
						String pinyin = PinyinUtil.toPinyin(array
								.getJSONObject(i).getString("name"));
						cValues.put("sort",
								pinyin);
						cValues.put(
								"section",
								pinyin.substring(0, 1).toUpperCase(Locale.ENGLISH));
					}
					// 如果表里已经存在，更新
					int result = Paomo.instance.getContentResolver().update(
							ContactsProvider.CONTACT_URI,
							cValues,
							"account = ?",
							new String[] {
									array.getJSONObject(i)
											.getString("user_id")
											+ "@"
											+ ApiUrls.host,

							});
					if (result == 0) {
						// cUri keeps only the most recent insert's URI, which is used once after
						// the loop for a change notification.
						cUri = Paomo.instance.getContentResolver().insert(
								ContactsProvider.CONTACT_URI, cValues);
					}

					// 插入第一条打招呼的消息
					JSONObject obj = new JSONObject();
					String time = "";
					try {
						obj.put("text", "你好，我们开始聊天吧");
						obj.put("messageType", 0);
						obj.put("file", "");
						SimpleDateFormat sdf = new SimpleDateFormat(
								"yyyy/MM/dd HH:mm:ss:SSS");
						sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
						time = sdf.format(new Date());
						// The same GMT string is stored in the JSON body and in the time column.
						obj.put("timestamp", time);
					} catch (Exception e1) {

					}
					String id = array.getJSONObject(i).getString("user_id")
							+ "@" + ApiUrls.host;
					String body = obj.toString();
					ContentValues values = new ContentValues();
					values.put("body", body);
					values.put("type", "chat");
					values.put("time", time);
					values.put("who_id", id);
					values.put("owner",
							Paomo.preferences.getInt("userId", 0));
					values.put("session_id", id);
					values.put("session_name", array
							.getJSONObject(i).getString("name"));

					// The greeting is inserted only when no row exists for this session_id, so
					// running the sync again adds no duplicate greeting.
					Cursor sCursor = Paomo.instance.getContentResolver().query(
							SMSProvider.SMS_URI, null,
							"session_id = ?",
							new String[] { id }, null);
					// 如果表里已经有消息，不再插入打招呼的消息
					if (sCursor.getCount() == 0) {
						sUri = Paomo.instance.getContentResolver().insert(
								SMSProvider.SMS_URI, values);
					}
					sCursor.close();

				}
			}
			// Each provider gets one notification after the loop, and only if something was
			// inserted; this method sends none when only updates happened.
			if (cUri != null) {
				Paomo.instance.getContentResolver().notifyChange(cUri, null);
			}
			if (sUri != null) {
				Paomo.instance.getContentResolver().notifyChange(sUri, null);
			}

		} catch (Exception e) {

		}

	}

	/**
	 * For each chat entry, the avatar path is resolved against the chat domain. Its MD5 names both
	 * the final file under avatar/ and a temp file under cache/ in the external cache dir, and the
	 * download runs only when the final file is missing. The static avatarUrl and avatarFile
	 * fields end up holding the last entry processed, and any exception, such as a missing avatar
	 * key, stops the loop silently.
	 */
	public static void downloadAvatars() {
		try {
			for (int i = 0; i < ChatManager2.getChatList().length(); i++) {
				final String DOMAIN = ChatManager2.getDomain();
				MainActivity.avatarUrl = HttpRequestManager.resolveUrl(DOMAIN,
						ChatManager2.getChatList().getJSONObject(i)
								.getString("avatar"));
				MainActivity.avatarFile = new File(Paomo.instance
						.getApplicationContext().getExternalCacheDir()
						.getAbsolutePath()
						+ "/avatar/" + Md5Utils.md5(avatarUrl));
				File tmpFile = new File(Paomo.instance.getApplicationContext()
						.getExternalCacheDir().getAbsolutePath()
						+ "/cache/" + Md5Utils.md5(avatarUrl));
				// 本地没有头像时才下载
				if (!MainActivity.avatarFile.exists()) {
					Paomo.download(MainActivity.avatarUrl,
							Paomo.instance.createFileHandler(MainActivity.avatarFile, tmpFile));

				}
			}
		} catch (Exception e) {
		}

	}

	private void bindViews() {
		homeTab = (RadioButton) this.findViewById(R.id.tab_home);
		sessionTab = (RadioButton) this.findViewById(R.id.tab_session);
		myTab = (RadioButton) this.findViewById(R.id.tab_my);
		bottomBar = (LinearLayout) this.findViewById(R.id.bottom_Bar_Group);
	}

	private View.OnClickListener homeTabListener = new FirstTabClickListener(this);

	private View.OnClickListener sessionTabListener = new SecondTabClickListener(
			this);

	private View.OnClickListener myTabListener = new ThirdTabClickListener(this);

	/**
	 * 初始化参数和ui
	 */
	private void initUi() {
		PushAgent mPushAgent = PushAgent.getInstance(this);
		mPushAgent.onAppStart();
		// 创建头像缓存目录
		avatarDir = new File(getApplicationContext().getExternalCacheDir()
				.getAbsolutePath(), "avatar");
		if (!avatarDir.exists()) {
			avatarDir.mkdirs();
		}
		fragmentManager = this.getSupportFragmentManager();
		homeFragment = new RecommendFragment();
		sessionFragment = new SessionsFragment();
		myFragment = new ProfileFragment();
		// 添加三个tab并先全部隐藏
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.add(R.id.fl_content, homeFragment, "MainActivity");
		transaction.add(R.id.fl_content, sessionFragment, "MainActivity");
		transaction.add(R.id.fl_content, myFragment, "MainActivity");
		transaction.hide(homeFragment);
		transaction.hide(sessionFragment);
		transaction.hide(myFragment);
		transaction.commit();
		homeTab.setOnClickListener(homeTabListener);
		sessionTab.setOnClickListener(sessionTabListener);
		myTab.setOnClickListener(myTabListener);

		homeFragment.setCallback(new ViewClickCallback(this));

		// An account_status of 1 shows a ban notice whose confirm button runs LogoutClickListener.
		if (Paomo.preferences.getInt("account_status", 0) == 1) {
			PMAlertDialog.showAlert(this,
					"该账号因涉嫌违规被其他用户举报，已被封禁，有疑问请发邮件到support@mail.example咨询。", "账号已被封禁",
					null, "确定", null, new LogoutClickListener(this));
		}

		// profile_status defaults to 1, so a missing value counts as complete. A value of 0
		// selects the profile tab and offers to complete the profile; any other value selects the
		// home tab. performClick runs each tab's listener as a real tap would.
		if (Paomo.preferences.getInt("profile_status", 1) == 0) {
			myTab.performClick();
			PMAlertDialog
					.showAlert(this,
							"泡沫根据用户的学校、城市、年龄、身高等进行推荐，如果你提供这些信息将获得更精准的推荐，是否现在完善档案？",
							"完善档案", "不，随机推荐", "好，现在完善",
							new ForwardClickListener(this),
							new DialogClickListener(this));
		} else {
			homeTab.performClick();
		}
	}

	private void loginServer() {
		// Login reuses the stored username and MD5 password with the constant "2". The device
		// token is the push registration id set in onCreate, which must be assigned before this
		// call.
		new AccountApi().login(Paomo.preferences.getString("username", ""),
				Paomo.preferences.getString("passwordMd5", ""), String.valueOf(2),
				Paomo.deviceToken, new StatusResponseHandler(
						this));

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		this.context = this;
		Paomo.activityContext = context;
		Paomo.deviceToken = UmengRegistrar.getRegistrationId(this);

		bindViews();
		initUi();
		// 登录
		loginServer();
		MainActivity.fetchUserInfo();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unbinding pairs with the bind done in onStart.
		unbindService(serviceConnection);
		new Thread(new MainRefreshRunnable(this)).start();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// Back opens the home screen instead of finishing, so this activity stays alive behind it.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent i = new Intent(Intent.ACTION_MAIN);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			i.addCategory(Intent.CATEGORY_HOME);
			startActivity(i);
			result = true;

		} else {
			result = super.onKeyDown(keyCode, event);

		}
		return result;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// 返回登录选择页并清除保存的登录信息
		if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
			Intent intent_exit = new Intent(context, LoginSelect.class);
			intent_exit.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent_exit.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			context.startActivity(intent_exit);
			Paomo.editor.clear();
			Paomo.editor.commit();
			finish();
		}

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		switch (item.getItemId()) {
		case R.id.action_setting:
			startActivity(new Intent(this, SettingActivity.class));
			break;
		case android.R.id.home:
			Intent i = new Intent(Intent.ACTION_MAIN);
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			i.addCategory(Intent.CATEGORY_HOME);
			startActivity(i);
			break;

		default:
			result = super.onOptionsItemSelected(item);
		}
		return result;
	}

	@Override
	protected void onStart() {
		super.onStart();
		Intent intent = new Intent(this, IMService.class);
		// BIND_AUTO_CREATE creates IMService if it is not running; the connection object receives
		// the binding.
		bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
	}

}
