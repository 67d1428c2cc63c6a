package com.lanvotra.paomo.activity;

/**
 * Counter "n/30" of the 描述 text.
 */
class DescribeTextWatcher extends LimitTextWatcher {

	DescribeTextWatcher(DescribeEditActivity activity) {
		super(activity.limitText, 30);
	}
}
