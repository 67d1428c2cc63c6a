package com.lanvotra.paomo.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the text within 4 characters and shows the count as "n/4".
 */
class NameTextWatcher implements TextWatcher {
	final NameEditActivity activity;

	NameTextWatcher(NameEditActivity activity) {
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
		if (s.length() > 4)
			s.delete(4, s.length());
		activity.limitView.setText(s.length() + "/4");
	}
}
