/*
 * Sends a login request with the user name, the value passed as passwordMd5, the device type and
 * the device token, handing the path, parameters and the caller's handler to Paomo.sendRequest.
 */
package com.lanvotra.paomo.api;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import com.lanvotra.paomo.Paomo;

public class AccountApi {
	public void login(String userName, String passwordMd5, String deviceType, String deviceToken, ResponseHandlerInterface contactCallback) {
		RequestParams params = new RequestParams();
		params.put("userName", userName);
		params.put("passwordMd5", passwordMd5);
		params.put("deviceType", deviceType);
		params.put("deviceToken", deviceToken);
		Paomo.sendRequest(ApiUrls.loginPaomoAccountPath, params, contactCallback);
	}
}
