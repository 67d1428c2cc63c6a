/*
 * Binds AddActivity to the contact service. On connect it wraps the raw binder as a ContactService
 * proxy and stores it in the activity's imService field. On disconnect it clears that field to
 * null.
 */
package com.lanvotra.paomo.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.lanvotra.paomo.service.aidl.ContactService;

class AddActivityServiceConnection implements ServiceConnection {
	final AddActivity activity;

	AddActivityServiceConnection(AddActivity addActivity) {
		this.activity = addActivity;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		activity.imService = ContactService.asInterface(service);
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		activity.imService = null;
	}
}
