/*
 * A dialog click listener for SignActivity whose onClick body is empty, so a click runs no code
 * here.
 */
package com.lanvotra.paomo.activity;

import android.content.DialogInterface;

class SignDialogClickListener implements DialogInterface.OnClickListener {
    final SignActivity outer;

    SignDialogClickListener(SignActivity outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
