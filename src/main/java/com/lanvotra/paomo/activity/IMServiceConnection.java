/*
 * When IMActivity binds to the contact service, this stores the interface in imService and starts
 * the activity's login task with it right away. A disconnect sets imService to null.
 */
package com.lanvotra.paomo.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.lanvotra.paomo.service.aidl.ContactService;
import com.lanvotra.paomo.service.aidl.IMRemoteService;

class IMServiceConnection implements ServiceConnection {
	final IMActivity activity;

	IMServiceConnection(IMActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onServiceConnected(ComponentName className, IBinder service) {
		//获得服务端返回的接口对象
		activity.imService = ContactService.asInterface(service);
		// The service is passed to the task as its single parameter. Because an AsyncTask can run
		// only once, a second connect with the same loginTask would throw IllegalStateException.
		activity.loginTask.execute(new IMRemoteService[]{activity.imService});

	}

	@Override
	public void onServiceDisconnected(ComponentName className) {
		activity.imService = null;
	}
}
