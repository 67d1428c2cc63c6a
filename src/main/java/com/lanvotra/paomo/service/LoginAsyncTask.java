/*
 * Runs the remote service's connect and login off the UI thread and turns the outcome into an
 * Integer result for the task.
 */
package com.lanvotra.paomo.service;

import android.os.AsyncTask;
import android.os.RemoteException;

import com.lanvotra.paomo.service.aidl.IMRemoteService;

/**
 * 先连接再登录：连接失败返回3，登录返回false时返回2，否则返回1
 */
public class LoginAsyncTask extends AsyncTask<IMRemoteService,Void,Integer> {

    /**
     * Only the first service in the array is used, so an empty array fails at index 0; a
     * RemoteException from either call is printed and yields null instead of a code.
     */
    protected Integer queryLoginState(IMRemoteService... remoteImServices) {
        try {
            IMRemoteService remoteImService = remoteImServices[0];
            if(remoteImService.connect()){
                if(remoteImService.login())
                    return 1;
                else
                    return 2;
            }else
                return 3;
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }


    @Override
    protected Integer doInBackground(IMRemoteService... services) {
        return queryLoginState(services);
    }
}
