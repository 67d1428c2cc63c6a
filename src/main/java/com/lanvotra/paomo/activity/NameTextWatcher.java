package com.lanvotra.paomo.activity;

/**
 * Counter "n/4" of the 名字 text.
 */
class NameTextWatcher extends LimitTextWatcher {

	NameTextWatcher(NameEditActivity activity) {
		super(activity.limitView, 4);
	}
}
