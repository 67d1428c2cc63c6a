package com.lanvotra.paomo.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

/**
 * Shows the length of the edited text as "n/limit" in the counter view; the layout caps the length.
 */
class LimitTextWatcher implements TextWatcher {
	final TextView limitView;
	final int limit;

	LimitTextWatcher(TextView limitView, int limit) {
		this.limitView = limitView;
		this.limit = limit;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		limitView.setText(s.length() + "/" + limit);
	}
}
