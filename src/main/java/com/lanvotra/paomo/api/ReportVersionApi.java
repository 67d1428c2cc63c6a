package com.lanvotra.paomo.api;

import com.a.a.a.ac;
import com.a.a.a.g;
import com.lanvotra.paomo.Paomo;

public class ReportVersionApi {
	//举报用户
	public void reportUser(int type, int userId, int toUserId, g contactCallback) {
		ac params = new ac();
		params.a("type", type);
		params.a("userId", userId);
		params.a("toUserId", toUserId);
		System.out.println("举报功能上传的参数是："+params);
		Paomo.sendRequest(ApiUrls.reportUserPath, params, contactCallback);
	}
	
	//检查版本更新
	public void checkUpdate(int platform, int versionNumber, g contactCallback) {
		ac params = new ac();
		params.a("platform", platform);
		params.a("versionNumber", versionNumber);
		Paomo.sendRequest(ApiUrls.checkUpdatePath, params, contactCallback);
	}
}
