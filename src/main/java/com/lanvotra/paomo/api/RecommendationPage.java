package com.lanvotra.paomo.api;

import com.a.a.a.ac;
import com.a.a.a.g;
import com.lanvotra.paomo.Paomo;

public class RecommendationPage {
	private int offset; // 推荐列表总坐标

	public int getOffset() {
		return offset;
	}

	public void setOffset(int offset) {
		this.offset = offset;
	}

	public void fetchRecommendations(int userId, g contactCallback) {
		ac params = new ac();
		params.a("userId", userId);
		Paomo.sendRequest(ApiUrls.recommendPath, params, contactCallback);
	}
}
