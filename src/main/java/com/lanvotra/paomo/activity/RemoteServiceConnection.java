/*
 * Binds MainActivity to the IM remote service. On connect, it stores the proxy in the static
 * MainActivity.imService and starts loginTask with it; on disconnect, the field is reset to null.
 */
package com.lanvotra.paomo.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.lanvotra.paomo.service.aidl.ContactService;
import com.lanvotra.paomo.service.aidl.IMRemoteService;

class RemoteServiceConnection
    implements ServiceConnection
{

    final MainActivity activity;

    RemoteServiceConnection(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service)
    {
        MainActivity.imService = ContactService.asInterface(service);
        // An AsyncTask runs only once, so a second connect with the same loginTask throws
        // IllegalStateException.
        activity.loginTask.execute(new IMRemoteService[] {
            MainActivity.imService
        });
    }

    @Override
    public void onServiceDisconnected(ComponentName name)
    {
        MainActivity.imService = null;
    }
}
