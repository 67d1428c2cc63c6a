/*
 * Shows a four-page welcome ViewPager with four indicator dots, plus register and login buttons
 * whose listeners are built with this activity. onCreate must call initViews before initPages,
 * because initPages dereferences every view field that initViews sets. Back exits the whole
 * process instead of finishing the activity.
 */
package com.lanvotra.paomo.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import com.lanvotra.paomo.R;
import com.lanvotra.paomo.adapter.ViewTitlePagerAdapter;

import java.util.ArrayList;

public class LoginSelect extends Activity {
	private ViewPager viewPager;
	ImageView pointImage1;
	ImageView pointImage2;
	ImageView pointImage3;
	ImageView pointImage4;
	private Button registerButton;
	private Button loginButton;
	Context context;

	/**
	 * Both listeners are created when the activity object is constructed, before any view exists,
	 * and are only attached to the buttons later in initPages.
	 */
	private View.OnClickListener registerClickListener = new OpenSignListener(this);

	private View.OnClickListener loginClickListener = new OpenLoginListener(this);

	private void initViews() {
		viewPager = (ViewPager) findViewById(R.id.welcome_viewpager);
		pointImage1 = (ImageView) findViewById(R.id.pointView1);
		pointImage2 = (ImageView) findViewById(R.id.pointView2);
		pointImage3 = (ImageView) findViewById(R.id.pointView3);
		pointImage4 = (ImageView) findViewById(R.id.pointView4);
		registerButton = (Button) findViewById(R.id.registerBtn);
		loginButton = (Button) findViewById(R.id.loginBtn);
	}

	private void initPages() {
		viewPager.setOnPageChangeListener(new LoginSelectPageListener(this));
		registerButton.setOnClickListener(registerClickListener);
		loginButton.setOnClickListener(loginClickListener);

		LayoutInflater inflater = LayoutInflater.from(this);
		View view1 = inflater.inflate(R.layout.welcome_page_one, null);
		View view2 = inflater.inflate(R.layout.welcome_page_two, null);
		View view3 = inflater.inflate(R.layout.welcome_page_three, null);
		View view4 = inflater.inflate(R.layout.welcome_page_four, null);
		ArrayList<View> pages = new ArrayList<View>();
		pages.add(view1);
		pages.add(view2);
		pages.add(view3);
		pages.add(view4);
		// The title list stays empty, so the adapter receives four pages and no titles.
		ArrayList<String> titles = new ArrayList<String>();
		ViewTitlePagerAdapter adpter = new ViewTitlePagerAdapter(pages, titles);
		viewPager.setAdapter(adpter);

		// Only the first dot starts enabled, matching page one being shown first;
		// LoginSelectPageListener, registered above, receives later page changes.
		pointImage1.setEnabled(true);
		pointImage2.setEnabled(false);
		pointImage3.setEnabled(false);
		pointImage4.setEnabled(false);
	}

	@Override
	public void onBackPressed() {
		// System.exit ends the process, so back from this screen closes the app rather than
		// returning to an earlier activity.
		System.exit(0);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature has to come before setContentView or the framework throws, which is
		// why the title bar is removed first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login_select);
		this.context = this;

		initViews();
		initPages();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}
}
