package com.lanvotra.paomo;

public interface ActionSheetListener {
	/**
	 * isCancel is true when the cancel button, Back or an outside touch closed the sheet, false after
	 * a button was chosen.
	 */
	void onDismissed(ActionSheet sheet, boolean isCancel);

	/**
	 * index is the 0-based position among the other buttons.
	 */
	void onItemSelected(ActionSheet sheet, int index);
}
