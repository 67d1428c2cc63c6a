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

    RemoteServiceConnection(MainActivity mainactivity)
    {
        activity = mainactivity;
    }

    @Override
    public void onServiceConnected(ComponentName componentname, IBinder ibinder)
    {
        MainActivity.imService = ContactService.asInterface(ibinder);
        activity.loginTask.execute(new IMRemoteService[] {
            MainActivity.imService
        });
    }

    @Override
    public void onServiceDisconnected(ComponentName componentname)
    {
        MainActivity.imService = null;
    }
}
