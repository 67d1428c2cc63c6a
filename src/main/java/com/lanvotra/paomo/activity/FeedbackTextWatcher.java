package com.lanvotra.paomo.activity;

/**
 * Counter "n/200" of the 反馈 text.
 */
class FeedbackTextWatcher extends LimitTextWatcher {

	FeedbackTextWatcher(FeedbackActivity activity) {
		super(activity.limitTextView, 200);
	}
}
