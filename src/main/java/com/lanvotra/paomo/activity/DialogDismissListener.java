/*
 * Dialog button listener that sets the sign-up activity's sourcePath to null whichever button was
 * pressed, since it ignores which.
 */
package com.lanvotra.paomo.activity;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener {
    final SignActivity activity;

    DialogDismissListener(SignActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        this.activity.sourcePath = null;
    }
}
