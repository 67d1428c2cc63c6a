/*
 * Collects the site email, password and phone number for an account migration and checks them when
 * the commit button is clicked. If they pass, it starts a MoveAccountTask that gets the email
 * through its constructor and the phone and password as execute arguments. onCreate has to run
 * first: it binds the three inputs the click handler reads, makes this activity the button's
 * listener, and turns the agreement text into a clickable UserGuideSpan. The action-bar home
 * button behaves like back.
 */
package com.lanvotra.paomo.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvotra.paomo.R;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 账号迁移
 */
public class MoveAccountActivity extends Activity implements View.OnClickListener {
	HttpClient httpClient = new DefaultHttpClient();

	EditText phoneInput;
	EditText passwordInput;
	private EditText emailInput;


	/**
	 * Only the commit button id is handled. The checks run in a fixed order and stop at the first
	 * failure with a toast: all three empty, then email, password and phone missing, then phone
	 * shorter than 8 characters. For example, phone "1234567" with email and password filled in
	 * gets the phone-format toast, and no task starts.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_move_account_commit_btn:
			// 获取输入的信息
			String phone = phoneInput.getText().toString().trim();
			String password = passwordInput.getText().toString().trim();
			String email = emailInput.getText().toString().trim();

			// 验证信息可用性
			if (TextUtils.isEmpty(phone) && TextUtils.isEmpty(password)
					&& TextUtils.isEmpty(email)) {
				// The combined message shows only when all three fields are blank. If just one is
				// blank, the field-specific checks below report it.
				Toast.makeText(this, "邮箱、密码、手机号码不能为空", Toast.LENGTH_LONG).show();
				break;
			}
			if (TextUtils.isEmpty(email)) {
				Toast.makeText(this, "请输入网站使用的邮箱", Toast.LENGTH_LONG).show();
				break;
			}
			if (TextUtils.isEmpty(password)) {
				Toast.makeText(this, "请输入网站使用的密码", Toast.LENGTH_LONG).show();
				break;
			}
			if (TextUtils.isEmpty(phone)) {
				Toast.makeText(this, "请输入手机号码", Toast.LENGTH_LONG).show();
				break;
			}
			if (!TextUtils.isEmpty(phone) && phone.length() < 8) {
				Toast.makeText(this, "请正确填写手机号码", Toast.LENGTH_LONG).show();
				break;
			}

			new MoveAccountTask(this, email).execute(
					phoneInput.getText().toString(),
					passwordInput.getText().toString());

			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_move_account);
		phoneInput = (EditText) findViewById(R.id.activity_move_account_input_phone);
		passwordInput = (EditText) findViewById(R.id.activity_move_account_input_password);
		emailInput = (EditText) findViewById(R.id.activity_move_account_input_email);

		findViewById(R.id.activity_move_account_commit_btn)
				.setOnClickListener(this);

		getActionBar().setDisplayShowHomeEnabled(false);
		getActionBar().setDisplayHomeAsUpEnabled(true);

		// 用户协议
		TextView protocol = (TextView) findViewById(R.id.agreement_tip_4);
		SpannableString ss = new SpannableString("《隐私政策与用户协议》");
		// The span covers the whole string, from 0 to its length. The LinkMovementMethod set below
		// is what lets the span receive taps.
		ss.setSpan(new UserGuideSpan(this), 0,
				"《隐私政策与用户协议》".length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		protocol.setText(ss);
		protocol.setMovementMethod(LinkMovementMethod.getInstance());
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			onBackPressed();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

}
