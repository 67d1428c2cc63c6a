/*
 * Returns true for every touch event, consuming it so the view's own touch handling never runs.
 */
package com.lanvotra.paomo.activity;

import android.view.MotionEvent;
import android.view.View;

class TouchBlocker implements View.OnTouchListener {
	final AddActivity activity;

	TouchBlocker(AddActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return true;
	}
}
