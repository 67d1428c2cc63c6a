/*
 * Pull-to-refresh callbacks for the photo grid: pulling down does nothing, while pulling up asks
 * the activity's photoLoader for the next page from startIndex, with the reply going to the
 * activity's load callback.
 */
package com.lanvotra.paomo.activity;

import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class PhotoPullRefreshListener implements PullToRefreshBase.OnRefreshListener2<GridView> {

	final PhotoGraghActivity activity;
	PhotoPullRefreshListener(PhotoGraghActivity photoGraghActivity) {
		this.activity = photoGraghActivity;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
		// 下拉
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
		// 上拉
		activity.photoLoader.fetchPhotos(activity.userId, activity.startIndex,
				activity.photoCount, activity.createLoadCallback());
	}

}
