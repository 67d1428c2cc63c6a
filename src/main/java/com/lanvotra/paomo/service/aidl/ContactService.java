package com.lanvotra.paomo.service.aidl;

import android.os.Binder;
import android.os.IBinder;

/**
 * Stub of IMRemoteService. IMService runs in the app's process, so the binder a ServiceConnection
 * receives is the implementation itself and needs no marshalling.
 */
public abstract class ContactService extends Binder implements IMRemoteService {

    public static IMRemoteService asInterface(IBinder binder) {
        return binder instanceof IMRemoteService ? (IMRemoteService) binder : null;
    }
}
