/*
 * Shows the profile of the user given by the "userId" extra in a pull-to-refresh list built by
 * ProfileAdapter, and offers a report action in the menu. The profile comes from Paomo's cache
 * when present. Otherwise an empty profile is shown while a server fetch runs with a
 * UserProfileHandler bound to this activity. Item clicks, refreshes and report choices go to
 * listener classes created with this activity.
 */
package com.lanvotra.paomo.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.charon.pulltorefreshlistview.PullToRefreshListView;
import com.loopj.android.http.ResponseHandlerInterface;
import com.lanvotra.paomo.ActionSheet;
import com.lanvotra.paomo.Paomo;
import com.lanvotra.paomo.R;

public class UserDataActivity extends FragmentActivity {

	com.lanvotra.paomo.adapter.ProfileAdapter adapter;
	com.lanvotra.paomo.api.UserProfile userData;
	int userId;
	private com.lanvotra.paomo.api.ReportVersionApi versionApi;
	Context context;

	/**
	 * Must run before setupList, which attaches the adapter and listeners to this list.
	 */
	private void findViews() {
		listView = (PullToRefreshListView) findViewById(R.id.data_listView);

	}

	public ResponseHandlerInterface createReportCallback() {
		return new ReportResponseHandler(this);
	}

	// 从Paomo服务器取得账户信息
	public ResponseHandlerInterface createSyncCallback() {
		return new UserProfileHandler(this);
	}

	PullToRefreshListView listView;

	/**
	 * <b>功能描述 </b>：从应用缓存中读取该用户资料，若没有则从Paomo服务器同步
	 */
	final void loadUserData() {
		// Any exception is ignored, so userData may be left null or as the empty profile, and the
		// adapter is built with that.
		try {
			userData = Paomo.findUserProfile(userId);
			if (userData == null) {
				userData = new com.lanvotra.paomo.api.UserProfile();
				// Entries are initialized before the fetch starts, and this same object is the one
				// handed to the adapter in setupList.
				userData.initEntries();
				userData.fetchProfile(userId, createSyncCallback());
			}
		} catch (Exception e) {
		}
	}

	private void setupList() {
		Intent intent = getIntent();
		// A missing extra gives 0.
		userId = intent.getIntExtra("userId", 0);
		versionApi = new com.lanvotra.paomo.api.ReportVersionApi();
		loadUserData();
		adapter = new com.lanvotra.paomo.adapter.ProfileAdapter(context, userData, listView, 2);

		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new UserDataItemClickListener(this));

		listView.setOnRefreshListener(new UserDataRefreshListener(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_data);
		context = this;

		findViews();
		setupList();

		getActionBar().setDisplayShowHomeEnabled(false);// 不显示程序的图标
		getActionBar().setDisplayHomeAsUpEnabled(true);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.user_data, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = false;

		switch (item.getItemId()) {
		case android.R.id.home:
			this.onBackPressed();
			handled = true;
			break;
		case R.id.action_report:
			// The action-sheet theme is applied before the sheet is built; a choice among the
			// three reasons goes to PhotoItemActionListener.
			context.setTheme(R.style.ActionSheetStyleIOS7);
			ActionSheet
					.createBuilder(context, getSupportFragmentManager())
					.setCancelButtonTitle("取消")
					.setOtherButtonTitles(new String[] { "包含色情内容", "包含广告内容", "包含虚假信息" })
					.setCancelableOnTouchOutside(true)
					.setListener(
							new PhotoItemActionListener(this)).show();

			handled = true;
			break;

		default:
			handled = super.onOptionsItemSelected(item);
		}
		return handled;

	}

}
