/*
 * Closes the match alert that LikeResponseHandler shows when a like returns relationship code 17;
 * it takes no other action.
 */
package com.lanvotra.paomo.fragment;

import android.view.View;

import com.lanvotra.paomo.view.PMAlertDialog;

class MatchDismissListener implements View.OnClickListener {
    final LikeResponseHandler outer;

    MatchDismissListener(LikeResponseHandler outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(View view) {
        PMAlertDialog.cancelAlert();
    }
}
