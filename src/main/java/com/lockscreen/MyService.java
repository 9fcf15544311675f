package com.lockscreen;

import android.app.KeyguardManager;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Keeps the keyguard off while it runs, through the lock named "IN" that
 * AppLockerPreferenceActivity.stopMyService re-enables.
 */
public class MyService extends Service {

	@Override
	public void onCreate() {
		super.onCreate();
		((KeyguardManager) getSystemService(KEYGUARD_SERVICE)).newKeyguardLock("IN")
				.disableKeyguard();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
