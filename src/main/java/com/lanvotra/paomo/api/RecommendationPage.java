/*
 * Stores a paging offset and requests recommendations for a user.
 */
package com.lanvotra.paomo.api;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import com.lanvotra.paomo.Paomo;

public class RecommendationPage {
	private int offset; // 推荐列表总坐标

	public int getOffset() {
		return offset;
	}

	public void setOffset(int offset) {
		this.offset = offset;
	}

	/**
	 * The stored offset is not sent; the request carries only userId, so offset is kept by callers
	 * for their own use.
	 */
	public void fetchRecommendations(int userId, ResponseHandlerInterface contactCallback) {
		RequestParams params = new RequestParams();
		params.put("userId", userId);
		Paomo.sendRequest(ApiUrls.recommendPath, params, contactCallback);
	}
}
