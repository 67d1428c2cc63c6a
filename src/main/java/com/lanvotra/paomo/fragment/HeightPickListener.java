package com.lanvotra.paomo.fragment;

import android.content.DialogInterface;

import com.lanvotra.paomo.Paomo;
import com.lanvotra.paomo.view.HeightPicker;

/**
 * Saves the height chosen in the picker dialog. which is not checked, so any button that reports a
 * click saves.
 */
class HeightPickListener implements DialogInterface.OnClickListener {
    HeightPicker dialog;
    final ProfileMenuClickListener outer;

    HeightPickListener(final ProfileMenuClickListener outer, final HeightPicker dialog) {
        this.outer = outer;
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // Height is read back from the dialog, then the model, list and server are updated in that
        // order.
        int height = dialog.getHeight();
        outer.host.profileModel.setHeight(height);
        outer.host.adapter.setProfile(outer.host.profileModel);
        outer.host.adapter.notifyDataSetChanged();
        int userId = Paomo.preferences.getInt("userId", 0);
        outer.host.profileModel.updateHeight(userId, height, outer.host.createSaveHandler());
    }
}
