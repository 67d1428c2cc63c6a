/*
 * Centres one button on a card; a tap calls the RefreshListener given to
 * setOnNewRecBtnClickedListener.
 */
package com.lanvotra.paomo.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

/**
 * The last page after the recommended users: one button that asks for a new batch.
 */
public class NewRecommendCard extends FrameLayout implements View.OnClickListener {
	private RefreshListener listener;

	public NewRecommendCard(Context context) {
		super(context);
		Button button = new Button(context);
		button.setText("换一批");
		button.setOnClickListener(this);
		addView(button, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
	}

	public void setOnNewRecBtnClickedListener(RefreshListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		// The listener must be set before the first tap, since it is called here without a check.
		listener.onRefresh();
	}
}
