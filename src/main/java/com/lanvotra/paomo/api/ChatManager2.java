/*
 * Keeps the chat list and a domain string in static fields shared across the whole process.
 * fetchChatList and updateRelationship send asynchronous requests whose replies go only to the
 * caller's handler and do not touch that state. loadChatList instead performs a blocking POST, and
 * on success stores the reply's chatList and domain in those fields, where the getters read them.
 */
package com.lanvotra.paomo.api;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import com.lanvotra.paomo.Paomo;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class ChatManager2 {
	private static String domain;
	private static JSONArray chatList;

	public static String getDomain() {
		return domain;
	}

	// 建立关系
	public static void updateRelationship(int userAId, int userBId,
			int relationNumber, ResponseHandlerInterface contactCallback) {
		RequestParams params = new RequestParams();
		params.put("userAId", userAId);
		params.put("userBId", userBId);
		params.put("relationNumber", relationNumber);
		Paomo.sendRequest(ApiUrls.setRelationshipPath, params, contactCallback);
	}

	// 获得聊天列表
	public static void fetchChatList(int userId, ResponseHandlerInterface contactCallback) {
		RequestParams params = new RequestParams();
		params.put("userId", userId);
		Paomo.sendRequest(ApiUrls.chatListPath, params, contactCallback);
	}

	public static void setDomain(String domain) {
		ChatManager2.domain = domain;
	}

	// 同步请求聊天列表，并保存列表与域名
	public static void loadChatList(HttpClient httpClient) {
		try {
			HttpPost httpPost = new HttpPost(ApiUrls.baseUrl
					+ ApiUrls.chatListPath);
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			// The user id is read from Paomo.preferences; if none is stored, the request carries
			// "0".
			params.add(new BasicNameValuePair("userId", String
					.valueOf(Paomo.preferences.getInt("userId", 0))));
			httpPost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			// Blocks the calling thread until the server replies, so this must not run on
			// Android's main thread.
			HttpResponse httpResponse = httpClient.execute(httpPost);

			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				String strResult = EntityUtils.toString(httpResponse
						.getEntity());
				JSONObject jsonObject = new JSONObject(strResult);

				int status = jsonObject.getInt("status");

				if (status == 200) {
					// The list is stored before the domain is read. If "domain" is missing,
					// getString throws after chatList has already changed, leaving the new list
					// with the old domain.
					setChatList(jsonObject.getJSONArray("chatList"));
					setDomain(jsonObject.getString("domain"));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Runs on success and on failure, so the client passed in can't send further requests
			// after this call.
			httpClient.getConnectionManager().shutdown();
		}
	}

	public static void setChatList(JSONArray chatList) {
		ChatManager2.chatList = chatList;
	}

	public static JSONArray getChatList() {
		return chatList;
	}
}
