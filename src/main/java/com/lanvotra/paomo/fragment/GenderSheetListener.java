/*
 * Saves the gender picked in the action sheet opened by row 4 of the profile menu: the sheet's
 * item index is stored as the gender, the list is redrawn, and the value is sent to the server.
 */
package com.lanvotra.paomo.fragment;

import com.lanvotra.paomo.ActionSheet;
import com.lanvotra.paomo.ActionSheetListener;
import com.lanvotra.paomo.Paomo;

class GenderSheetListener implements ActionSheetListener {
    final ProfileMenuClickListener outer;

    GenderSheetListener(ProfileMenuClickListener outer) {
        this.outer = outer;
    }

    /**
     * Dismissal, including cancel, changes nothing; only onItemSelected saves.
     */
    @Override
    public void onDismissed(ActionSheet actionSheet, boolean isCancel) {
    }

    @Override
    public void onItemSelected
            (ActionSheet actionSheet, int index) {
        outer.host.profileModel.setGender(index);
        outer.host.adapter
                .setProfile(outer.host.profileModel);
        outer.host.adapter.notifyDataSetChanged();
        int userId = Paomo.preferences
                .getInt("userId", 0);
        outer.host.profileModel.updateGender
                (userId, index, outer.host.createSaveHandler());
    }
}
