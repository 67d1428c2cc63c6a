/*
 * Wraps the photo-wall endpoints. Each method builds form parameters and passes them with the
 * caller's handler to Paomo.sendRequest.
 */
package com.lanvotra.paomo.api;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import com.lanvotra.paomo.Paomo;

public class PhotoApi {
	public void fetchPhotos(int userId, int start, int count, ResponseHandlerInterface contactCallback) {
		RequestParams params = new RequestParams();
		params.put("userId", userId);
		// start and count page the photo list; for example, start 20 and count 10 asks the server
		// for the next ten photos after the first twenty.
		params.put("start", start);
		params.put("count", count);
		Paomo.sendRequest(ApiUrls.getPhotosPath, params, contactCallback);
	}
	
	public void deletePhoto(int userId, int photoId, ResponseHandlerInterface contactCallback) {
		RequestParams params = new RequestParams();
		params.put("userId", userId);
		params.put("photoId", photoId);
		Paomo.sendRequest(ApiUrls.deletePhotoPath, params, contactCallback);
	}
	
	public void uploadPhoto(int userId, String url, ResponseHandlerInterface contactCallback) {
		RequestParams params = new RequestParams();
		params.put("userId", userId);
		// Only a URL string is sent, not image data.
		params.put("url", url);
		Paomo.sendRequest(ApiUrls.uploadPhotoPath, params, contactCallback);
	}
	
	/**
	 * Posts to the user avatar path, unlike UserProfile.setAvatar, which only stores the value
	 * locally.
	 */
	public void setAvatar(int userId, String url, ResponseHandlerInterface contactCallback) {
		RequestParams params = new RequestParams();
		params.put("userId", userId);
		params.put("url", url);
		Paomo.sendRequest(ApiUrls.setAvatarPath, params, contactCallback);
	}
}
