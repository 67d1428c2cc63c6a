package com.lanvotra.paomo.activity;

import android.content.Intent;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.lanvotra.paomo.Paomo;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * The reply to setting the new user's avatar: status 200 announces the uploaded avatar.
 */
class AvatarSetResponseHandler extends JsonHttpResponseHandler {

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		if (response.optInt("status") == 200)
			Paomo.instance.sendBroadcast(new Intent("app.paomo.action.AVATAR_UPLOAD_BROADCAST_MSG"));
	}
}
