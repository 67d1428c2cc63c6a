/*
 * Receives one page of a user's photo list for PhotoGraghActivity. Either outcome first closes the
 * loading dialog and ends the pull-to-refresh animation. On status 200 each entry becomes a
 * PhotoItem appended to activity.photos, with the reply's domain prefixed to URLs that do not
 * start with http. The grid is then refreshed, and pull-up paging is kept or disabled depending on
 * the list size.
 */
package com.lanvotra.paomo.activity;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class PhotoListResponseHandler extends JsonHttpResponseHandler {

	final PhotoGraghActivity activity;

	PhotoListResponseHandler(PhotoGraghActivity photoGraghActivity) {
		this.activity = photoGraghActivity;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString,
			Throwable throwable) {
		activity.loadingDialog.dismiss();
		activity.gridView.onRefreshComplete();

	}

	/**
	 * A failure with no body or a JSON body arrives here and takes the same route.
	 */
	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
		onFailure(statusCode, headers, (String) null, throwable);
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		activity.loadingDialog.dismiss();
		activity.gridView.onRefreshComplete();
		try {
			int status = response.getInt("status");
			// domain and photos are read before the status check, so a reply missing either one
			// throws JSONException, which is printed, and nothing is added.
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
					// Reached only when startIndex + photoCount equals the list size. For example,
					// with startIndex 0, photoCount 12 and 12 photos loaded, startIndex becomes 12
					// and pulling from the end stays on; with 7 photos loaded, paging is disabled.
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
