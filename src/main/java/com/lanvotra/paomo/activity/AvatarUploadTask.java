/*
 * Runs on a background thread. It builds an upload policy for a timestamped file name, posts it to
 * the sign endpoint to get a signature, uploads the file through UploadService, and then asks
 * PhotoApi to set the returned URL as the avatar of the stored user id. Each step needs the
 * previous step's result. Any exception stops the chain and is printed, and the task result is
 * always null.
 */
package com.lanvotra.paomo.activity;

import android.os.AsyncTask;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.lanvotra.paomo.Paomo;
import com.lanvotra.paomo.api.ApiUrls;
import com.lanvotra.paomo.api.PhotoApi;
import com.lanvotra.paomo.service.UploadService;
import com.lanvotra.paomo.util.UploadPolicy;

import java.util.Arrays;

import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * SignActivity.uploadPhoto's work on the file params[0]: signs and uploads it, then sets it as the
 * new user's avatar.
 */
class AvatarUploadTask extends AsyncTask<String, Void, Object> {
	final JsonHttpResponseHandler avatarHandler;

	AvatarUploadTask(JsonHttpResponseHandler avatarHandler) {
		this.avatarHandler = avatarHandler;
	}

	@Override
	protected Object doInBackground(String... params) {
		try {
			// The expiry is in Unix seconds, 50000 seconds after now.
			String policy = UploadPolicy.createPolicy("/android/" + System.currentTimeMillis() + ".jpg",
					System.currentTimeMillis() / 1000 + 50000, "paomoo");
			HttpPost post = new HttpPost(ApiUrls.baseUrl + ApiUrls.signUploadPath);
			post.setEntity(new UrlEncodedFormEntity(Arrays.asList(new BasicNameValuePair("policy", policy)), "UTF-8"));
			// The reply body must be JSON with a "signature" key; if it is missing, getString
			// throws and the catch below ends the task.
			String signature = new JSONObject(EntityUtils.toString(new DefaultHttpClient().execute(post).getEntity()))
					.getString("signature");
			String url = UploadService.upload(policy, signature, "paomoo", params[0]);
			// The user id comes from preferences and is 0 if login never stored one; the server's
			// reply goes to avatarHandler.
			new PhotoApi().setAvatar(Paomo.preferences.getInt("userId", 0), url, avatarHandler);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
