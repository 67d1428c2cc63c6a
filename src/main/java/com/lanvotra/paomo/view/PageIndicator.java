/*
 * Draws a filled rectangle inside its padding with an opaque blue paint, and hands itself to
 * IndicatorFadeRunnable for the fade.
 */
package com.lanvotra.paomo.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A page indicator bar that fades out (fadeStep per 30 ms frame, see IndicatorFadeRunnable).
 */
public class PageIndicator extends View {
	boolean fadeEnabled = true;
	final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * 400 / 30 is 13 frames in integer division, so the step is 255 / 13 = 19 per frame.
	 */
	int fadeStep = 0xFF / (400 / 30);
	final Runnable fadeRunnable = new IndicatorFadeRunnable(this);

	public PageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(0xFF33B5E5);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawRect(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom(), paint);
	}
}
