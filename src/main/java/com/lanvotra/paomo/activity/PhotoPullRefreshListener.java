package com.lanvotra.paomo.activity;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.p;

class PhotoPullRefreshListener implements p {

	final PhotoGraghActivity activity;
	PhotoPullRefreshListener(PhotoGraghActivity photoGraghActivity) {
		this.activity = photoGraghActivity;
	}

	@Override
	public void a(PullToRefreshBase refreshView) {
		// 下拉
		return;
	}

	@Override
	public void b(PullToRefreshBase refreshView) {
		// 上拉
		activity.photoLoader.fetchPhotos(activity.userId, activity.startIndex,
				activity.photoCount, activity.createLoadCallback());
	}

}
