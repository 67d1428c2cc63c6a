/*
 * Registers a new account without an avatar. onPreExecute shows a progress dialog, doInBackground
 * runs register off the UI thread and returns one of the result codes, and onPostExecute hands
 * that code to showResult on the UI thread. register writes the gender choice into the activity,
 * posts the sign-up form and, on success, saves the new credentials through Paomo.editor.
 * showResult then either reports failure with a toast or asks userService for the profile status,
 * which ProfileStatusHandler handles.
 */
package com.lanvotra.paomo.activity;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.lanvotra.paomo.Paomo;
import com.lanvotra.paomo.R;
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

class RegisterNoAvatarTask extends AsyncTask<String, Integer, Integer> {
    final RegisterClickListener clickListener;
    /**
     * Result codes returned by register; showResult gives resultOk and resultExists their own
     * outcomes and sends every other code to the retry toast.
     */
    private final int resultError;
    private final int resultExists;
    private final int resultHttpError;
    private final int resultOk;
    /**
     * Assigned in onPreExecute and dismissed in showResult, both on the UI thread.
     */
    private ProgressDialog progressDialog;

    RegisterNoAvatarTask(RegisterClickListener clickListener) {
        super();
        this.clickListener = clickListener;
        this.resultOk = 0;
        this.resultExists = 1;
        this.resultHttpError = 3;
        this.resultError = 4;
    }

    @Override
    protected Integer doInBackground(String... params) {
        return this.register(params);
    }

    @Override
    protected void onPostExecute(Integer result) {
        this.showResult(result);
    }

    @Override
    protected void onPreExecute() {
        this.progressDialog = ProgressDialog.show(this.clickListener.activity, null, "正在传送数据到服务器...");
    }

    protected Integer register(String[] params) {
        Integer result;
        try {
            String deviceToken = UmengRegistrar.getRegistrationId(this.clickListener.activity);
            // If no radio button is checked the id is -1, findViewById returns null and getText
            // throws; the catch turns that into resultError.
            int checkedId = ((RadioGroup) this.clickListener.activity.profileView.findViewById(R.id.activity_sign_view_perfect_account_gender)).getCheckedRadioButtonId();
            // The button label decides gender: the "我是男人" button stores "0" and any other checked
            // button stores "1".
            if (((RadioButton) this.clickListener.activity.findViewById(checkedId)).getText().toString().trim().equals("我是男人")) {
                this.clickListener.activity.gender = String.valueOf(0);
            } else {
                this.clickListener.activity.gender = String.valueOf(1);
            }
            HttpPost post = new HttpPost(new StringBuilder(String.valueOf(ApiUrls.baseUrl)).append(ApiUrls.registerPaomoAccountPath).toString());
            List<BasicNameValuePair> formParams = new ArrayList<BasicNameValuePair>();
            // Only the MD5 hash of the password is sent and later stored; the plain params[1] is
            // not kept.
            String passwordMd5 = Md5Utils.md5(params[1]);
            formParams.add(new BasicNameValuePair("userName", params[0]));
            formParams.add(new BasicNameValuePair("passwordMd5", passwordMd5));
            formParams.add(new BasicNameValuePair("deviceType", String.valueOf(2)));
            formParams.add(new BasicNameValuePair("deviceToken", deviceToken));
            formParams.add(new BasicNameValuePair("personName", this.clickListener.activity.nickname));
            formParams.add(new BasicNameValuePair("gender", this.clickListener.activity.gender));
            formParams.add(new BasicNameValuePair("birthday", this.clickListener.activity.birthday));
            // The form is URL-encoded as UTF-8, so non-ASCII nicknames are sent intact.
            post.setEntity(new UrlEncodedFormEntity(formParams, "UTF-8"));
            HttpResponse response = this.clickListener.activity.httpClient.execute(post);
            // The body is read only on HTTP 200; any other status becomes resultHttpError.
            if (response.getStatusLine().getStatusCode() == 200) {
                JSONObject json = new JSONObject(EntityUtils.toString(response.getEntity()));
                System.out.println(json);
                if (json.getInt("status") == 200) {
                    // userId and accountStatus arrive as strings and are parsed to int; a
                    // non-numeric value throws NumberFormatException, which ends as resultError.
                    Paomo.editor.putInt("userId", Integer.parseInt(json.getJSONObject("result").getString("userId")));
                    Paomo.editor.putInt("account_status", Integer.parseInt(json.getJSONObject("result").getString("accountStatus")));
                    Paomo.editor.putString("username", params[0]);
                    Paomo.editor.putString("passwordMd5", passwordMd5);
                    // Committed before returning, so showResult can read userId back through
                    // Paomo.preferences.
                    Paomo.editor.commit();
                    System.out.println(new StringBuilder("无头像注册后保存的userId是").append(String.valueOf(Paomo.preferences.getInt("userId", 0))).append("@").append(ApiUrls.host).toString());
                    result = Integer.valueOf(this.resultOk);
                } else if (json.getInt("returnCode") == 200) {
                    result = Integer.valueOf(this.resultExists);
                } else {
                    result = Integer.valueOf(this.resultError);
                }
            } else {
                result = Integer.valueOf(this.resultHttpError);
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = Integer.valueOf(this.resultError);
        }
        return result;
    }

    protected void showResult(Integer result)
    {
        this.progressDialog.dismiss();
        // resultHttpError and resultError share the retry toast; only resultExists tells the user
        // to log in instead.
        if (result.intValue() != this.resultOk) {
            if (result.intValue() != this.resultExists) {
                Toast.makeText(this.clickListener.activity, "注册不成功，可能是网络问题，请再试一次", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(this.clickListener.activity, "账号已存在，请直接登录", Toast.LENGTH_LONG).show();
            }
        } else {
            // On success the saved userId is read back (0 if absent), and ProfileStatusHandler
            // carries the flow on from the profile check.
            this.clickListener.activity.userService.checkProfile(Paomo.preferences.getInt("userId", 0), new ProfileStatusHandler(this));
        }
    }
}
