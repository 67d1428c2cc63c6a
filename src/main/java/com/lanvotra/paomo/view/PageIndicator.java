package com.lanvotra.paomo.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A bar under the pager's current page that follows the scroll and fades out 300 ms after the
 * pager comes to rest (fadeStep per 30 ms frame, about 400 ms to invisible).
 */
public class PageIndicator extends View implements ViewPager.OnPageChangeListener {
	boolean fadeEnabled = true;
	final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	int fadeStep = 0xFF / (400 / 30);
	final Runnable fadeRunnable = new IndicatorFadeRunnable(this);
	private ViewPager viewPager;
	private int position;
	private float positionOffset;

	public PageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(0xFF33B5E5);
	}

	public void setViewPager(ViewPager pager) {
		viewPager = pager;
		pager.setOnPageChangeListener(this);
		invalidate();
		post(new IndicatorPostRunnable(this));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (viewPager == null || viewPager.getAdapter() == null || viewPager.getAdapter().getCount() == 0)
			return;
		float pageWidth = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) viewPager.getAdapter().getCount();
		float left = getPaddingLeft() + pageWidth * (position + positionOffset);
		canvas.drawRect(left, getPaddingTop(), left + pageWidth, getHeight() - getPaddingBottom(), paint);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		this.position = position;
		this.positionOffset = positionOffset;
		if (fadeEnabled) {
			removeCallbacks(fadeRunnable);
			paint.setAlpha(0xFF);
			if (positionOffsetPixels == 0)
				postDelayed(fadeRunnable, 300);
		}
		invalidate();
	}

	@Override
	public void onPageSelected(int position) {
		this.position = position;
		positionOffset = 0;
		invalidate();
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
