/*
 * Turns a choice in the action sheet into a reportUser call. The signed-in user (0 when none is
 * stored) reports outer.userId with reason index + 1, and the reply goes to the callback that
 * UserDataActivity creates.
 */
package com.lanvotra.paomo.activity;

import com.lanvotra.paomo.ActionSheet;
import com.lanvotra.paomo.ActionSheetListener;
import com.lanvotra.paomo.Paomo;
import com.lanvotra.paomo.api.ReportVersionApi;

class PhotoItemActionListener implements ActionSheetListener {
    final UserDataActivity outer;

    PhotoItemActionListener(UserDataActivity outer) {
        this.outer = outer;
    }

    @Override
    public void onItemSelected(ActionSheet sheet, int index) {
        // The sheet's button index is zero-based; the report reason sent is index + 1.
        new ReportVersionApi().reportUser(index + 1,
                Paomo.preferences.getInt("userId", 0),
                outer.userId,
                outer.createReportCallback());
    }

    /**
     * The dismissal is ignored.
     */
    @Override
    public void onDismissed(ActionSheet sheet, boolean isChecked) {

    }
}
