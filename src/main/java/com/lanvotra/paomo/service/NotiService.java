package com.lanvotra.paomo.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The context NotifyTask posts its notification from.
 */
public class NotiService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
