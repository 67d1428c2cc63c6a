/*
 * Dialog button that leaves sign-up whichever button was pressed: it drops the activity's
 * accountView and xmppConnection references, then finishes the activity.
 */
package com.lanvotra.paomo.activity;

import android.content.DialogInterface;

class ExitDialogListener implements DialogInterface.OnClickListener {
    final SignActivity activity;

    ExitDialogListener(SignActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        this.activity.accountView = null;
        this.activity.xmppConnection = null;
        this.activity.finish();
    }
}
