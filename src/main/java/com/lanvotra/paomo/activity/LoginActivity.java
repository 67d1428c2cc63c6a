/*
 * Collects an account and password, checks that both were entered, and hands them to a background
 * LoginTask2 that is given this activity. The options menu opens MoveAccountActivity, and the
 * action bar's up arrow acts as back. onCreate must run first, because it binds the input fields
 * and registers this activity as the login button's click listener, which onClick relies on.
 */
package com.lanvotra.paomo.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.lanvotra.paomo.R;
import com.lanvotra.paomo.api.ReportVersionApi;
import com.lanvotra.paomo.api.UserProfile;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;

public class LoginActivity extends Activity implements View.OnClickListener {
	EditText accountInput;
	EditText passwordInput;
	Button loginButton;

	UserProfile userApi;
	ReportVersionApi versionApi;

	HttpClient httpClient = new DefaultHttpClient();


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_login_btn_login:
			String account = accountInput.getText().toString().trim();
			String password = passwordInput.getText().toString().trim();
			// Both-empty is tested before the single-field checks so the user gets one combined
			// message instead of only the account prompt; each failing check returns without
			// starting the task.
			if (TextUtils.isEmpty(account) && TextUtils.isEmpty(password)) {
				Toast.makeText(this, "账户和密码不能为空", Toast.LENGTH_LONG).show();
				return;
			}

			if (TextUtils.isEmpty(account)) {
				Toast.makeText(this, "请输入账户", Toast.LENGTH_LONG).show();
				return;
			}
			if (TextUtils.isEmpty(password)) {
				Toast.makeText(this, "请输入密码", Toast.LENGTH_LONG).show();
				return;
			}

			// A new task object is created per click because an AsyncTask instance can be executed
			// only once; repeated taps start separate tasks.
			new LoginTask2(this).execute(
					accountInput.getText().toString(),
					passwordInput.getText().toString());

			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		accountInput = (EditText) findViewById(R.id.activity_login_input_account);
		passwordInput = (EditText) findViewById(R.id.activity_login_input_password);
		loginButton = (Button) findViewById(R.id.activity_login_btn_login);
		findViewById(R.id.activity_login_btn_login).setOnClickListener(this);

		userApi = new UserProfile();
		versionApi = new ReportVersionApi();
		getActionBar().setDisplayShowHomeEnabled(false);
		getActionBar().setDisplayHomeAsUpEnabled(true);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.login, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		switch (item.getItemId()) {
		case R.id.action_move_account:
			startActivity(new Intent(this, MoveAccountActivity.class));
			break;
		case android.R.id.home:
			onBackPressed();
			break;
		default:
			// Unhandled items fall back to the framework, and its result is returned in place of
			// true.
			result = super.onOptionsItemSelected(item);
			break;
		}
		return result;
	}

}
