/*
 * Implements Runnable to log in again with the username and MD5 password saved in the shared
 * preferences, plus the push registration id from UmengRegistrar. The Welcome instance supplies
 * both the Context and the HTTP client. Success needs both an HTTP 200 and a "status" field of 200
 * in the body. It then stores the returned user id, syncs offline messages through Welcome and
 * posts message 1 to the handler. Every other outcome, including any exception, opens LoginSelect
 * and finishes Welcome through ActivityStack.
 */
package com.lanvotra.paomo.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.lanvotra.paomo.Paomo;
import com.lanvotra.paomo.api.ApiUrls;
import com.umeng.message.UmengRegistrar;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

import tools.ActivityStack;

class AutoLoginTask implements Runnable {
    final  Welcome welcome;
    final  Handler handler;

    AutoLoginTask(Welcome welcome, Handler handler) {
        this.welcome = welcome;
        this.handler = handler;
    }

    @Override
    public void run() {
        //用保存的账号密码请求服务器登录
        String device_token = UmengRegistrar.getRegistrationId(welcome);
        HttpPost post = new HttpPost(ApiUrls.baseUrl + ApiUrls.loginPaomoAccountPath);

        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();

        // Missing keys default to empty strings, so the request is still sent and rejection is
        // left to the server.
        String passwordMd5 = Paomo.preferences.getString("passwordMd5", "");
        String username = Paomo.preferences.getString("username", "");
        params.add(new BasicNameValuePair("userName", username));
        params.add(new BasicNameValuePair("passwordMd5", passwordMd5));
        // The device type is sent as the string "2".
        params.add(new BasicNameValuePair("deviceType", String.valueOf(2)));
        params.add(new BasicNameValuePair("deviceToken", device_token));
        try {
            post.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
            HttpResponse response = welcome.httpClient.execute(post);
            if (response.getStatusLine().getStatusCode() == 200) {
                // The body is parsed only on HTTP 200. A parse error or a missing key throws into
                // the catch block, which leads to the login screen.
                JSONObject responseObject = new JSONObject(
                        EntityUtils.toString(response.getEntity()));
                //如果登录成功，保存用户Id，再通知handler
                if (responseObject.getInt("status") == 200) {
                    // The user id arrives as a string and is parsed to int. A non-numeric value
                    // throws NumberFormatException, which the catch below handles like any other
                    // failure.
                    String userId = responseObject.getJSONObject("result")
                            .getString("userId");
                    Paomo.editor.putInt("userId", Integer.parseInt(userId));
                    // commit() writes synchronously, so the id is stored before the offline sync
                    // runs and before the handler hears of success.
                    Paomo.editor.commit();

                    // 获取离线消息
                    Welcome.syncOfflineMessages();

                    // what = 1 is the only message sent; failures never reach the handler and
                    // leave through LoginSelect instead.
                    Message msg = new Message();
                    msg.what = 1;
                    handler.sendMessage(msg);
                }  else {
                    //如果登录失败,则跳转到登录页面
                    Intent intent = new Intent(welcome, LoginSelect.class);
                    // setFlags replaces any existing flags, and SINGLE_TOP is then added on top of
                    // BROUGHT_TO_FRONT.
                    intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    welcome.startActivity(intent);
                    ActivityStack.getInstance().finishActivity(welcome);
                }
            } else {
                //如果登录失败,则跳转到登录页面
                Intent intent = new Intent(welcome, LoginSelect.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                welcome.startActivity(intent);
                ActivityStack.getInstance().finishActivity(welcome);
            }
        } catch (Exception e) {
            //如果登录失败,则跳转到登录页面
            e.printStackTrace();
            Intent intent = new Intent(welcome, LoginSelect.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            welcome.startActivity(intent);
            ActivityStack.getInstance().finishActivity(welcome);
        }
    }
}
