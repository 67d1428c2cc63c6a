package com.lanvotra.paomo.activity;

import com.handmark.pulltorefresh.library.g;
import com.handmark.pulltorefresh.library.p;

class PhotoPullRefreshListener implements p {

	final PhotoGraghActivity activity;
	PhotoPullRefreshListener(PhotoGraghActivity photoGraghActivity) {
		this.activity = photoGraghActivity;
	}

	@Override
	public void a(g refreshView) {
		// 下拉
		return;
	}

	@Override
	public void b(g refreshView) {
		// 上拉
		activity.photoLoader.loadPhotos(activity.userId, activity.startIndex,
				activity.photoCount, activity.createLoadCallback());
	}

}
