package com.lanvotra.paomo.api;

import com.a.a.a.ac;
import com.a.a.a.g;
import com.lanvotra.paomo.Paomo;

public class AccountApi {
	public void login(String userName, String passwordMd5, String deviceType, String deviceToken, g contactCallback) {
		ac params = new ac();
		params.a("userName", userName);
		params.a("passwordMd5", passwordMd5);
		params.a("deviceType", deviceType);
		params.a("deviceToken", deviceToken);
		Paomo.sendRequest(ApiUrls.loginPaomoAccountPath, params, contactCallback);
	}
}
