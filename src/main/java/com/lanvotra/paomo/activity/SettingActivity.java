package com.lanvotra.paomo.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.loopj.android.http.ResponseHandlerInterface;
import com.lanvotra.paomo.R;
import com.lanvotra.paomo.adapter.SettingsAdapter;
import com.lanvotra.paomo.api.ReportVersionApi;

/**
 * 设置: the fixed list of SettingsAdapter; rows are handled by SettingItemClickListener.
 */
public class SettingActivity extends Activity {
	static Context context;
	/**
	 * Set while an update check or its dialog is pending, so repeated taps start no second check.
	 */
	boolean loaded;
	ReportVersionApi versionApi;

	ResponseHandlerInterface createUpdateHandler(View view) {
		return new UpdateCheckHandler(this);
	}

	void setupShare() {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, "我在用泡沫认识新朋友，快来一起玩吧！");
		startActivity(Intent.createChooser(intent, "分享给好友"));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		context = this;
		versionApi = new ReportVersionApi();
		ListView listView = (ListView) findViewById(R.id.activity_setting_list);
		listView.setAdapter(new SettingsAdapter(this, new SettingLogoutCallback(this)));
		listView.setOnItemClickListener(new SettingItemClickListener(this));
	}
}
