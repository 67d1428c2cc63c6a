// Stand-in for handmark PullToRefreshGridView: a GridView that calls its listener when dragged past the edge its Mode allows.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

/**
 * The handmark PullToRefreshGridView is a layout that wraps a GridView reached through
 * getRefreshableView; this stub is itself the GridView, so grid calls go straight to it.
 */
public class PullToRefreshGridView extends GridView implements PullToRefreshBase<GridView> {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final int threshold;
	private Mode mode = Mode.PULL_FROM_START;
	private OnRefreshListener2<GridView> listener;
	private CharSequence pullLabel;
	private CharSequence releaseLabel;
	// Drag past the end (> 0) or the start (< 0) during the current touch.
	private int pulled;
	private boolean refreshing;

	public PullToRefreshGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		threshold = (int) (48 * density);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(14 * density);
	}

	public void setMode(Mode mode) {
		this.mode = mode;
	}

	// This stand-in draws no edge indicator, only the pull/release labels.
	public void setShowIndicator(boolean show) {
	}

	/**
	 * The library returns a separate loading-layout proxy here; this stub returns the view itself.
	 */
	public PullToRefreshGridView getLoadingLayoutProxy() {
		return this;
	}

	public void setPullLabel(CharSequence label) {
		pullLabel = label;
	}

	public void setReleaseLabel(CharSequence label) {
		releaseLabel = label;
	}

	public void setOnRefreshListener(OnRefreshListener2<GridView> listener) {
		this.listener = listener;
	}

	@Override
	public void onRefreshComplete() {
		refreshing = false;
	}

	@Override
	protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int rangeX, int rangeY,
			int maxX, int maxY, boolean isTouchEvent) {
		if (isTouchEvent && !refreshing) {
			pulled += deltaY;
			if (pulled > 0 ? mode != Mode.PULL_FROM_END : mode != Mode.PULL_FROM_START) {
				pulled = 0;
			}
			invalidate();
		}
		return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, rangeX, rangeY, maxX, maxY, isTouchEvent);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int action = ev.getActionMasked();
		if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && pulled != 0) {
			int direction = pulled;
			pulled = 0;
			invalidate();
			if (action == MotionEvent.ACTION_UP && Math.abs(direction) >= threshold && listener != null) {
				refreshing = true;
				if (direction > 0) {
					listener.onPullUpToRefresh(this);
				} else {
					listener.onPullDownToRefresh(this);
				}
			}
		}
		return super.onTouchEvent(ev);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		CharSequence label = Math.abs(pulled) < threshold ? pullLabel : releaseLabel;
		if (pulled != 0 && label != null) {
			float y = pulled > 0 ? getHeight() - paint.descent() : -paint.ascent();
			canvas.drawText(label.toString(), getWidth() / 2f, y, paint);
		}
	}
}
