package com.lanvotra.paomo.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the text within 30 characters and shows the count as "n/30".
 */
class DescribeTextWatcher implements TextWatcher {
	final DescribeEditActivity activity;

	DescribeTextWatcher(DescribeEditActivity activity) {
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
		if (s.length() > 30)
			s.delete(30, s.length());
		activity.limitText.setText(s.length() + "/30");
	}
}
