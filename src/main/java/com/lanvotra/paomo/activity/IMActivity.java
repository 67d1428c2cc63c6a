package com.lanvotra.paomo.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;

import com.lanvotra.paomo.IMService;
import com.lanvotra.paomo.service.LoginAsyncTask;
import com.lanvotra.paomo.service.aidl.IMRemoteService;

/**
 * Binds IMService while it exists and logs in to the IM server once bound, toasting the result.
 */
public class IMActivity extends Activity {
	IMRemoteService imService;
	LoginAsyncTask loginTask = new IMLoginResultTask(this);
	private ServiceConnection serviceConnection = new IMServiceConnection(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		bindService(new Intent(this, IMService.class), serviceConnection, BIND_AUTO_CREATE);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unbindService(serviceConnection);
	}
}
