package com.lanvotra.paomo.api;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * A square cell of the photo grid: its height follows the width the grid gives it.
 */
public class PhotoGridItemView extends FrameLayout {
	public PhotoGridItemView(Context context) {
		super(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, widthMeasureSpec);
	}
}
