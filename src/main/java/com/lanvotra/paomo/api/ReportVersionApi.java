/*
 * Sends a user report or a version-update check, each through Paomo.sendRequest.
 */
package com.lanvotra.paomo.api;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import com.lanvotra.paomo.Paomo;

public class ReportVersionApi {
	//举报用户
	public void reportUser(int type, int userId, int toUserId, ResponseHandlerInterface contactCallback) {
		RequestParams params = new RequestParams();
		params.put("type", type);
		params.put("userId", userId);
		params.put("toUserId", toUserId);
		// Writes the report parameters to standard output before the request goes out.
		System.out.println("举报功能上传的参数是："+params);
		Paomo.sendRequest(ApiUrls.reportUserPath, params, contactCallback);
	}
	
	//检查版本更新
	public void checkUpdate(int platform, int versionNumber, ResponseHandlerInterface contactCallback) {
		RequestParams params = new RequestParams();
		params.put("platform", platform);
		params.put("versionNumber", versionNumber);
		Paomo.sendRequest(ApiUrls.checkUpdatePath, params, contactCallback);
	}
}
