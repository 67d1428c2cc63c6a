/*
 * Click listener handed to the avatar prompt in LikeResponseHandler; it closes the alert and does
 * nothing else.
 */
package com.lanvotra.paomo.fragment;

import android.view.View;

import com.lanvotra.paomo.view.PMAlertDialog;

class SetAvatarClickListener implements View.OnClickListener {
    final LikeResponseHandler outer;

    SetAvatarClickListener(LikeResponseHandler outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(View view) {
        PMAlertDialog.cancelAlert();
    }
}
