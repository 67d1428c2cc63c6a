/*
 * Reports the outcome of LoginAsyncTask with a long toast. Result 1 means logged in, 2 means login
 * failed and 3 means connection failed; any other value shows nothing.
 */
package com.lanvotra.paomo.activity;

import android.widget.Toast;

import com.lanvotra.paomo.service.LoginAsyncTask;

class IMLoginResultTask extends LoginAsyncTask {
	final IMActivity activity;

	IMLoginResultTask(IMActivity activity) {
		this.activity = activity;
	}

	protected void showLoginResult(Integer result) {
		// The switch unboxes the Integer, so a null result would throw NullPointerException.
		switch (result) {
		case 1:
			Toast.makeText(activity, "登陆成功", Toast.LENGTH_LONG).show();
			break;
		case 2:
			Toast.makeText(activity, "登录失败", Toast.LENGTH_LONG).show();
			break;
		case 3:
			Toast.makeText(activity, "连接失败", Toast.LENGTH_LONG).show();
			break;
		}
	}

	@Override
	protected void onPostExecute(Integer result) {

		showLoginResult(result);
	}
}
