package com.lanvotra.paomo.activity;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class PhotoListResponseHandler extends com.a.a.a.p {

	final PhotoGraghActivity activity;

	PhotoListResponseHandler(PhotoGraghActivity photoGraghActivity) {
		this.activity = photoGraghActivity;
	}

	@Override
	public void a(int statusCode, Header[] headers, String responseString,
			Throwable throwable) {
		activity.loadingDialog.dismiss();
		activity.gridView.j();

	}

	@Override
	public void a(int statusCode, Header[] headers, JSONObject response) {
		activity.loadingDialog.dismiss();
		activity.gridView.j();
		try {
			int status = response.getInt("status");
			String domain = response.getString("domain");
			JSONArray photos = response.getJSONArray("photos");
			if (status == 200) {
				for (int i = 0; i < photos.length(); i++) {
					PhotoItem photoItem = new PhotoItem(activity);
					JSONObject item = photos.getJSONObject(i);
					photoItem.photoId = item.getInt("PhotoId");
					String url = item.getString("url");
					if (!url.startsWith("http")) {
						url = domain + url;
					}
					photoItem.url = url;
					this.activity.photos.add(photoItem);
				}
				this.activity.refreshPhotos();
				// 刷新状态
				if (activity.startIndex + activity.photoCount == this.activity.photos
						.size()) {
					// 当前的已经全部加载
					activity.startIndex = activity.startIndex + 12;
					activity.gridView
							.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
				} else {
					activity.gridView.setMode(PullToRefreshBase.Mode.DISABLED);
				}
			}
		} catch (JSONException e) {
			System.out.println(e);
		}

	}

}
