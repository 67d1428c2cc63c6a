/*
 * Logs in to an account. onPreExecute disables the login button and shows a progress dialog.
 * doInBackground posts the account name, the password's MD5, device type 2 and the push
 * registration id, then maps the reply to a result code. onPostExecute dismisses the dialog and
 * either starts the profile check or re-enables the button with a toast. On success, userId,
 * username, passwordMd5 and account status are committed to Paomo's preferences before the offline
 * message sync, so Paomo.initPrefs must have run first.
 */
package com.lanvotra.paomo.activity;

import android.os.AsyncTask;
import android.widget.Toast;

import com.lanvotra.paomo.Paomo;
import com.lanvotra.paomo.ProgressHud;
import com.lanvotra.paomo.api.ChatApi;
import com.lanvotra.paomo.api.ApiUrls;
import com.lanvotra.paomo.util.Md5Utils;
import com.umeng.message.UmengRegistrar;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

class LoginTask2 extends AsyncTask<String, Void, Object> {
    private ProgressHud progressDialog;
    final LoginActivity activity;

    LoginTask2(LoginActivity activity) {
        super();
        this.activity = activity;
    }

    /**
     * Result codes passed from login to handleResult; 0 means success and is also login's starting
     * value.
     */
    private final int RESULT_SUCCESS = 0;
    private final int RESULT_ACCOUNT_NOT_FOUND = 1;
    private final int RESULT_WRONG_PASSWORD = 2;
    private final int RESULT_NETWORK_ERROR = 3;
    private final int RESULT_UNKNOWN_ERROR = 4;
    private final int wrongPasswordCode = 2;

    protected Integer login(String... params) {
        int errorCode = 0;
        try {
            String device_token = UmengRegistrar.getRegistrationId(activity);
            HttpPost post = new HttpPost(ApiUrls.baseUrl + ApiUrls.loginPaomoAccountPath);
            List<BasicNameValuePair> df = new ArrayList<BasicNameValuePair>();
            // The password is sent only as its MD5, and that same hash is saved after a successful
            // login.
            String passwordMd5 = Md5Utils.md5(activity.passwordInput.getText().toString());
            df.add(new BasicNameValuePair("userName", activity.accountInput.getText().toString()));
            df.add(new BasicNameValuePair("passwordMd5", passwordMd5));
            df.add(new BasicNameValuePair("deviceType", String.valueOf(2)));
            df.add(new BasicNameValuePair("deviceToken", device_token));
            post.setEntity(new UrlEncodedFormEntity(df, "UTF-8"));
            HttpResponse response = activity.httpClient.execute(post);
            System.out.println(response.getStatusLine().getStatusCode());
            // A non-200 HTTP status counts as a network error; the server's own outcome is in the
            // JSON "status" field.
            if (response.getStatusLine().getStatusCode() == 200) {
                JSONObject responseObject = new JSONObject(
                        EntityUtils.toString(response.getEntity()));
                // A body status of 200 means the login was accepted; any other value is explained
                // by returnCode.
                if (responseObject.getInt("status") == 200) {
                    new ChatApi();
                    // The server sends userId as a string; a non-numeric value makes parseInt
                    // throw, which is reported as an unknown error.
                    String userId = responseObject.getJSONObject("result").getString("userId");
                    Paomo.editor.putInt("userId", Integer.parseInt(userId));
                    Paomo.editor.putString("username", activity.accountInput.getText()
                            .toString());
                    Paomo.editor.putString("passwordMd5", passwordMd5);
                    int account_status = Integer.parseInt(responseObject
                            .getJSONObject("result").getString("accountStatus"));
                    Paomo.editor.putInt("account_status", account_status);
                    // commit writes the values synchronously, so they are saved before the offline
                    // message sync runs.
                    Paomo.editor.commit();

                    // 获取离线消息
                    Welcome.syncOfflineMessages();

                    return RESULT_SUCCESS;
                } else {
                    // 401 means the account was not found, 402 a wrong password, and anything else
                    // an unknown error.
                    int resultErrorCode = responseObject.getInt("returnCode");
                    if (resultErrorCode == 401) {
                        errorCode = RESULT_ACCOUNT_NOT_FOUND;
                    } else if (resultErrorCode == 402) {
                        errorCode = RESULT_WRONG_PASSWORD;
                    } else {
                        errorCode = RESULT_UNKNOWN_ERROR;
                    }
                }
            } else {
                errorCode = RESULT_NETWORK_ERROR;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception, including a missing JSON key or a failed request, becomes an unknown
            // error.
            errorCode = RESULT_UNKNOWN_ERROR;
        }

        return errorCode;
    }

    protected void handleResult(Integer result) {
        // The dialog is dismissed before the outcome is handled, for success and failure alike.
        if (null != progressDialog)
            progressDialog.dismiss();
        switch (result) {
            case RESULT_SUCCESS:
                // On success the login button stays disabled while LoginProfileStatusHandler
                // handles the profile check for the saved user id.
                activity.userApi.checkProfile(Paomo.preferences.getInt("userId", 0), new LoginProfileStatusHandler(this));
                break;
            case RESULT_ACCOUNT_NOT_FOUND:
                activity.loginButton.setEnabled(true);
                Toast.makeText(activity,
                        "账号不存在，请检查手机号码输入", Toast.LENGTH_LONG)
                        .show();
                break;
            case RESULT_WRONG_PASSWORD:
                activity.loginButton.setEnabled(true);
                Toast.makeText(activity,
                        "密码错误", Toast.LENGTH_LONG)
                        .show();
                break;
            case RESULT_NETWORK_ERROR:
                activity.loginButton.setEnabled(true);
                Toast.makeText(activity,
                        "网络错误", Toast.LENGTH_LONG).show();
                break;
            case RESULT_UNKNOWN_ERROR:
                activity.loginButton.setEnabled(true);
                Toast.makeText(activity,
                        "未知错误", Toast.LENGTH_LONG).show();
                break;
        }
    }

    @Override
    protected Object doInBackground(String... params) {
        return login(params);
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        // Cancelling re-enables the button, as each failure path does.
        activity.loginButton.setEnabled(true);
        System.out.println("登录任务已被取消");
    }

    @Override
    protected void onPostExecute(Object result) {
        // login always returns an Integer, so this cast holds.
        handleResult((Integer) result);
    }

    @Override
    protected void onPreExecute() {
        // Disabled so repeated taps cannot start a second login while this one is running.
        activity.loginButton.setEnabled(false);
        if (progressDialog == null)
            progressDialog = ProgressHud.createAndShow(activity, "正在登录，请稍等...", true, true, null);
        else {
            progressDialog.dismiss();
            progressDialog = ProgressHud.createAndShow(activity, "正在登录，请稍等...", true, true, null);
        }
    }
}
