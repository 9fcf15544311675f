package com.ralretia.applocker;

import android.app.ActivityManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import java.util.List;

/**
 * While it runs, checks about every half second which activity is in front, and hands each newly
 * started one to onActivityStarting, which brings up the lock screen for a locked app.
 */
public class DetectorService extends Service implements ActivityStartingListener {

	/** The app just unlocked: it is not locked again until another app has been in front. */
	static String unlockedPackage;

	private final Handler handler = new Handler();
	private String lastClassName;

	private final Runnable watcher = new Runnable() {
		@Override
		public void run() {
			List<ActivityManager.RunningTaskInfo> tasks = ((ActivityManager) getSystemService(
					ACTIVITY_SERVICE)).getRunningTasks(1);
			if (!tasks.isEmpty() && tasks.get(0).topActivity != null) {
				ComponentName top = tasks.get(0).topActivity;
				if (!top.getClassName().equals(lastClassName)) {
					lastClassName = top.getClassName();
					onActivityStarting(top.getClassName(), top.getPackageName());
				}
			}
			handler.postDelayed(this, 500);
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		handler.post(watcher);
	}

	@Override
	public void onDestroy() {
		handler.removeCallbacks(watcher);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onActivityStarting(String className, String packageName) {
		if (packageName.equals(getPackageName()) || packageName.equals(unlockedPackage)) {
			return;
		}
		unlockedPackage = null;
		if (new TinyDB(this).getList("icon").contains(packageName)) {
			Intent lock = new Intent(this, LockScreenActivity.class);
			lock.putExtra(LockScreenActivity.EXTRA_PACKAGE, packageName);
			lock.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(lock);
		}
	}
}
