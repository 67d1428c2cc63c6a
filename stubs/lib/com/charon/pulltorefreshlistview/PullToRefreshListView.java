// Stand-in for charon PullToRefreshListView: a ListView whose header shows the pull state; pulled down past the top it calls its OnRefreshListener.
package com.charon.pulltorefreshlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

public class PullToRefreshListView extends ListView {

	public interface OnRefreshListener {

		void onRefresh();
	}

	private final TextView indicator;
	private final int threshold;
	private OnRefreshListener listener;
	// Drag past the top during the current touch.
	private int pulled;
	private boolean refreshing;

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		threshold = (int) (48 * getResources().getDisplayMetrics().density);
		indicator = new TextView(context);
		indicator.setGravity(Gravity.CENTER);
		indicator.setPadding(0, threshold / 4, 0, threshold / 4);
		indicator.setVisibility(View.GONE);
		// The frame collapses to nothing while the indicator is gone.
		FrameLayout header = new FrameLayout(context);
		header.addView(indicator);
		addHeaderView(header, null, false);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		this.listener = listener;
	}

	public void onRefreshComplete() {
		refreshing = false;
		indicator.setVisibility(View.GONE);
	}

	@Override
	protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int rangeX, int rangeY,
			int maxX, int maxY, boolean isTouchEvent) {
		if (isTouchEvent && !refreshing) {
			pulled = Math.min(pulled + deltaY, 0);
			indicator.setText(-pulled < threshold ? "下拉刷新" : "松开刷新");
			indicator.setVisibility(pulled < 0 ? View.VISIBLE : View.GONE);
		}
		return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, rangeX, rangeY, maxX, maxY, isTouchEvent);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int action = ev.getActionMasked();
		if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && pulled < 0) {
			boolean release = action == MotionEvent.ACTION_UP && -pulled >= threshold;
			pulled = 0;
			if (release && listener != null) {
				refreshing = true;
				indicator.setText("正在刷新...");
				listener.onRefresh();
			} else {
				indicator.setVisibility(View.GONE);
			}
		}
		return super.onTouchEvent(ev);
	}
}
