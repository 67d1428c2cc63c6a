package com.lanvotra.paomo.api;

import com.a.a.a.ac;
import com.a.a.a.g;
import com.lanvotra.paomo.Paomo;

public class PhotoApi {
	public void fetchPhotos(int userId, int start, int count, g contactCallback) {
		ac params = new ac();
		params.a("userId", userId);
		params.a("start", start);
		params.a("count", count);
		Paomo.sendRequest(ApiUrls.getPhotosPath, params, contactCallback);
	}
	
	public void deletePhoto(int userId, int photoId, g contactCallback) {
		ac params = new ac();
		params.a("userId", userId);
		params.a("photoId", photoId);
		Paomo.sendRequest(ApiUrls.deletePhotoPath, params, contactCallback);
	}
	
	public void uploadPhoto(int userId, String url, g contactCallback) {
		ac params = new ac();
		params.a("userId", userId);
		params.a("url", url);
		Paomo.sendRequest(ApiUrls.uploadPhotoPath, params, contactCallback);
	}
	
	public void setAvatar(int userId, String url, g contactCallback) {
		ac params = new ac();
		params.a("userId", userId);
		params.a("url", url);
		Paomo.sendRequest(ApiUrls.setAvatarPath, params, contactCallback);
	}
}
