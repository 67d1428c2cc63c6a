/*
 * Turns a pick on the report action sheet into a report request against the viewed user.
 */
package com.lanvotra.paomo.activity;

import com.lanvotra.paomo.ActionSheet;
import com.lanvotra.paomo.ActionSheetListener;
import com.lanvotra.paomo.Paomo;
import com.lanvotra.paomo.api.ReportVersionApi;

class PhotoReportSelectListener implements ActionSheetListener {

	final PhotoGraghActivity activity;

	PhotoReportSelectListener(PhotoGraghActivity photoGraghActivity) {
		this.activity = photoGraghActivity;
	}

	@Override
	public void onDismissed(ActionSheet actionSheet, boolean arg1) {
	}

	@Override
	public void onItemSelected(ActionSheet actionSheet, int position) {
		ReportVersionApi api = new ReportVersionApi();
		// The reason sent is the sheet position plus one, so the first item is reason 1; the
		// reporter is the stored userId preference, or 0 if it is absent.
		api.reportUser(position + 1,
				Paomo.preferences.getInt("userId", 0),
				activity.userId,
				activity.createReportCallback());
	}
}
