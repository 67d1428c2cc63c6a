/*
 * Shows a web page chosen by the "type" extra: 1 loads the user guide and 2 the agreement page,
 * both under ApiUrls.baseUrl.
 */
package com.lanvotra.paomo.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;

import com.lanvotra.paomo.R;
import com.lanvotra.paomo.api.ApiUrls;

public class UserGuideActivity extends Activity {

	private WebView webView;
	private int guideType;

	/**
	 * Must run before loadGuide, which uses the web view.
	 */
	private void initViews() {
		webView = (WebView) findViewById(R.id.userGuideWebView);
	}

	private void loadGuide() {
		Intent intent = getIntent();
		guideType = intent.getIntExtra("type", 0);
		// Any other type, including a missing extra read as 0, keeps the default title and loads
		// nothing.
		if (guideType == 1) {
			setTitle("用户指南");
			webView.loadUrl(ApiUrls.baseUrl + "/user-guide-android.html");
		} else if (guideType == 2) {
			setTitle("隐私政策与用户协议");
			webView.loadUrl(ApiUrls.baseUrl + "/agreement.html");
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_guide);

		initViews();
		loadGuide();

		getActionBar().setDisplayShowHomeEnabled(false);// 不显示程序的图标
		getActionBar().setDisplayHomeAsUpEnabled(true);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = false;

		switch (item.getItemId()) {
		case android.R.id.home:
			this.onBackPressed();
			handled = true;
			break;
		default:
			handled = super.onOptionsItemSelected(item);
		}
		return handled;

	}
}
