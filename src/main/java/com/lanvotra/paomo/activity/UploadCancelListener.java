/*
 * Cancel handler for an upload dialog; a click sets UploadPhotoActivity.photoPath to null, so the
 * chosen path is dropped.
 */
package com.lanvotra.paomo.activity;

import android.content.DialogInterface;

class UploadCancelListener implements DialogInterface.OnClickListener {
    final UploadPhotoActivity outer;

    UploadCancelListener(UploadPhotoActivity outer) {
        this.outer = outer;
    }

    public void onClick(DialogInterface dlg, int pos) {
        outer.photoPath = null;
    }
}
