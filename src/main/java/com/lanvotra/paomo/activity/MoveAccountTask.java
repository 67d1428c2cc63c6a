/*
 * Runs an account migration request off the main thread and reports the outcome on the UI.
 * onPreExecute shows a progress HUD. doInBackground posts the phone number, the MD5 of the
 * password, the email and device details read from MoveAccountActivity, and maps the reply to a
 * result code. onPostExecute dismisses the HUD and shows a toast, or on success an alert that
 * leads to login. The HUD field is set in onPreExecute and read in showResult, so that call order
 * is required.
 */
package com.lanvotra.paomo.activity;

import android.os.AsyncTask;
import android.widget.Toast;

import com.lanvotra.paomo.Paomo;
import com.lanvotra.paomo.ProgressHud;
import com.lanvotra.paomo.api.ApiUrls;
import com.lanvotra.paomo.util.Md5Utils;
import com.lanvotra.paomo.view.PMAlertDialog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

class MoveAccountTask extends AsyncTask<String, Void, Object> {
	final MoveAccountActivity activity;
	final String email;
	/**
	 * Result codes passed from the background step to showResult; as private final ints with
	 * constant initializers they are compile-time constants, which lets them serve as switch
	 * labels.
	 */
	private final int RESULT_SUCCESS = 0;
	private final int RESULT_NO_ACCOUNT = 1;
	private final int RESULT_WRONG_PASSWORD = 2;
	private final int RESULT_NETWORK_ERROR = 3;
	private final int RESULT_UNKNOWN_ERROR = 4;
	private final int RESULT_PASSWORD_ERROR_CODE = 2;
	private ProgressHud progressDialog;
	
	MoveAccountTask(MoveAccountActivity activity,String email) {
		this.activity = activity;
		this.email = email;
	}
	
	/**
	 * Example mappings: HTTP 200 with JSON status 200 gives RESULT_SUCCESS. HTTP 200 with another
	 * status and returnCode 401 or 402 gives RESULT_NO_ACCOUNT or RESULT_WRONG_PASSWORD. Any other
	 * returnCode gives RESULT_UNKNOWN_ERROR, and HTTP 500 gives RESULT_NETWORK_ERROR. Any
	 * exception, including a missing status or returnCode key, is printed and gives
	 * RESULT_UNKNOWN_ERROR.
	 */
	protected Integer migrateAccount(String... params) {
		try {
			HttpPost httpPost = new HttpPost(ApiUrls.baseUrl
					+ ApiUrls.loginEmailAccountPath);
			List<NameValuePair> postParams = new ArrayList<NameValuePair>();
			String passwordMd5 = Md5Utils.md5(activity.passwordInput.getText()
					.toString());
			postParams.add(new BasicNameValuePair("userName", activity.phoneInput
					.getText().toString()));
			postParams.add(new BasicNameValuePair("passwordMd5", passwordMd5));
			postParams.add(new BasicNameValuePair("email", email));
			postParams.add(new BasicNameValuePair("deviceType", String.valueOf(2)));
			postParams.add(new BasicNameValuePair("deviceToken",
					Paomo.deviceToken));
			httpPost.setEntity(new UrlEncodedFormEntity(postParams, "UTF-8"));
			HttpResponse response = activity.httpClient.execute(httpPost);
			if (response.getStatusLine().getStatusCode() == 200) {
				JSONObject res = new JSONObject(EntityUtils.toString(response
						.getEntity()));
				if (res.getInt("status") == 200){
					return RESULT_SUCCESS;
				} else {
					int returnCode = res.getInt("returnCode");
					if (returnCode == 401){
						return RESULT_NO_ACCOUNT;
					} else if(returnCode == 402) {
						return RESULT_WRONG_PASSWORD;
					}
					return RESULT_UNKNOWN_ERROR;
				}
			} else {
				return RESULT_NETWORK_ERROR;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return RESULT_UNKNOWN_ERROR;
		}
	}
	
	protected void showResult(Integer v){
		progressDialog.dismiss();
		switch(v){
		case RESULT_SUCCESS:
			// The activity's HTTP client connection manager is shut down only on success; every
			// other result leaves it running.
			activity.httpClient.getConnectionManager().shutdown();
			PMAlertDialog.showAlert(activity, "迁移成功，请使用新设的手机号码登录", "迁移成功", null, "确定",
					new DismissDialogListener(this), new LoginRedirectListener(this));
			break;
		case RESULT_NO_ACCOUNT:
			Toast.makeText(activity, "账号不存在，请检查邮箱输入", Toast.LENGTH_LONG).show();
			break;
		case RESULT_WRONG_PASSWORD:
			Toast.makeText(activity, "密码错误", Toast.LENGTH_LONG).show();
			break;
		case RESULT_NETWORK_ERROR:
			Toast.makeText(activity, "网络错误", Toast.LENGTH_LONG).show();
			break;
		case RESULT_UNKNOWN_ERROR:
			Toast.makeText(activity, "未知错误", Toast.LENGTH_LONG).show();
			break;
		}
	}
	@Override
	protected Object doInBackground(String... params) {
		return migrateAccount(params);
	}
	
	@Override
	protected void onPostExecute(Object params){
		// The cast holds because doInBackground returns the Integer produced by migrateAccount,
		// passed through as Object.
		showResult((Integer)params);
	}
	
	@Override
	protected void onPreExecute(){
		progressDialog = ProgressHud.createAndShow(activity, "账号验证及数据迁移中...", true, true, null);
	}
}
