package com.lanvotra.paomo.api;

import com.a.a.a.ac;
import com.a.a.a.g;
import com.lanvotra.paomo.Paomo;

public class ChatApi {
	public void sendMessage(int userId, int toUserId, String textContent, g contactCallback) {
		ac params = new ac();
		params.a("userId", userId);
		params.a("toUserId", toUserId);
		params.a("textContent", textContent);
		Paomo.sendRequest(ApiUrls.pushMessagePath, params, contactCallback);
	}
}
