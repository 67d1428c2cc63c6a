/*
 * Sends one text chat message from userId to toUserId by posting the text to the push-message path
 * through Paomo.sendRequest, with the caller's handler getting the reply.
 */
package com.lanvotra.paomo.api;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import com.lanvotra.paomo.Paomo;

public class ChatApi {
	public void sendMessage(int userId, int toUserId, String textContent, ResponseHandlerInterface contactCallback) {
		RequestParams params = new RequestParams();
		params.put("userId", userId);
		params.put("toUserId", toUserId);
		params.put("textContent", textContent);
		Paomo.sendRequest(ApiUrls.pushMessagePath, params, contactCallback);
	}
}
