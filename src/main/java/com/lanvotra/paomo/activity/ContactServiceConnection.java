/*
 * Connects UserActivity to the contact service. On connect the binder is wrapped and stored in
 * outer.imService; if the page is not editable, the contact found by outer.remark is loaded and a
 * non-empty remark is shown in the nickname view. On disconnect imService is set back to null.
 */
package com.lanvotra.paomo.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import com.lanvotra.paomo.service.aidl.Contact;
import com.lanvotra.paomo.service.aidl.ContactService;

class ContactServiceConnection implements ServiceConnection {
    final UserActivity outer;

    ContactServiceConnection(UserActivity outer) {
        this.outer = outer;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        outer.imService = ContactService.asInterface(service);

        if (!outer.editable) {
            try {
                Contact c = outer.imService.loadContact(outer.remark);
                // A missing contact or an empty remark leaves the nickname view as it was.
                if (c != null) {
                    String remark = c.remark;
                    if (!TextUtils.isEmpty(remark)) {
                        outer.nicknameView.setText(remark);
                    }
                }
            } catch (RemoteException e) {
                // A failed remote call is only printed, and the nickname keeps its text.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        outer.imService = null;
    }
}
