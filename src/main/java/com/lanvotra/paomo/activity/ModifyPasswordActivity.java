/*
 * Validates a password-change form with phone, old, new and confirm fields, and on success starts
 * a ChangePasswordTask in the background; the up arrow acts as back. onCreate binds the fields and
 * registers this activity as the submit button's listener, so it must run before onClick can.
 */
package com.lanvotra.paomo.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.lanvotra.paomo.R;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;

public class ModifyPasswordActivity extends Activity implements View.OnClickListener {
	EditText phoneInput;
	EditText oldPasswordInput;
	EditText newPasswordInput;
	private EditText confirmPasswordInput;

	HttpClient httpClient = new DefaultHttpClient();

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_modify_password_commit_btn:
			String phone = phoneInput.getText().toString().trim();
			String oldPassword = oldPasswordInput.getText().toString().trim();
			String newPassword = newPasswordInput.getText().toString().trim();
			String confirmPassword = confirmPasswordInput.getText().toString().trim();
			// Checks run in order and stop at the first failure, each with its own toast, so only
			// one message appears per tap.
			if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(oldPassword) || TextUtils.isEmpty(newPassword) || TextUtils.isEmpty(confirmPassword)) {
				Toast.makeText(this, "手机号码和密码不能为空", Toast.LENGTH_LONG).show();
				return;
			}
			// The trimmed phone needs at least 8 characters. The new password must be 6 to 20
			// characters inclusive: e.g. 5 fails, 6 and 20 pass, and 21 fails.
			if (phone.length() < 8) {
				Toast.makeText(this, "请正确填写手机号码", Toast.LENGTH_LONG).show();
				return;
			}
			if (newPassword.length() < 6) {
				Toast.makeText(this, "新密码长度不能少于6位", Toast.LENGTH_LONG).show();
				return;
			}
			if (newPassword.length() > 20) {
				Toast.makeText(this, "新密码长度不能大于20位", Toast.LENGTH_LONG).show();
				return;
			}
			if (!newPassword.equals(confirmPassword)) {
				Toast.makeText(this, "确认密码与新密码不匹配", Toast.LENGTH_LONG).show();
				return;
			}
			// Rejects a new password equal to the old one, comparing both after trimming.
			if (newPassword.equals(oldPassword)) {
				Toast.makeText(this, "新密码与原密码相同", Toast.LENGTH_LONG).show();
				return;
			}

			// A fresh task is created per submit because an AsyncTask instance can run only once.
			new ChangePasswordTask(this).execute(phoneInput.getText().toString(), oldPasswordInput.getText().toString());

			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_password);
		phoneInput = (EditText) findViewById(R.id.activity_modify_password_phone);
		oldPasswordInput = (EditText) findViewById(R.id.activity_modify_password_old);
		newPasswordInput = (EditText) findViewById(R.id.activity_modify_password_new);
		confirmPasswordInput = (EditText) findViewById(R.id.activity_modify_password_confirm);
		findViewById(R.id.activity_modify_password_commit_btn).setOnClickListener(this);
		getActionBar().setDisplayShowHomeEnabled(false);
		getActionBar().setDisplayHomeAsUpEnabled(true);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		switch (item.getItemId()) {
		case android.R.id.home:
			onBackPressed();
			break;
		default:
			result = super.onOptionsItemSelected(item);
			break;
		}
		return result;
	}

}
