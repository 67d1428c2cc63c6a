package com.lanvotra.paomo.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the text within 200 characters and shows the count as "n/200".
 */
class FeedbackTextWatcher implements TextWatcher {
	final FeedbackActivity activity;

	FeedbackTextWatcher(FeedbackActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (s.length() > 200)
			s.delete(200, s.length());
		activity.limitTextView.setText(s.length() + "/200");
	}
}
