package com.ralretia.applocker;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.norvetra.salp.PasswordGrid;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.concurrent.Callable;

/** What several tests need: apps to lock, a finger on the grid, and waiting for the app. */
public class TestSupport {

	/** Installs an app with a launcher activity, as the device's other apps are. */
	public static void installApp(String packageName, String label) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = packageName;
		info.applicationInfo.nonLocalizedLabel = label;
		ShadowPackageManager packages = shadowOf(
				RuntimeEnvironment.getApplication().getPackageManager());
		packages.installPackage(info);
		packages.setApplicationIcon(packageName, new ColorDrawable(Color.BLUE));
		ComponentName main = new ComponentName(packageName, packageName + ".Main");
		packages.addActivityIfNotPresent(main);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		packages.addIntentFilterForActivity(main, launcher);
	}

	/** Drags a finger over the grid's dots, given by their digits, and lifts it. */
	public static void drag(PasswordGrid grid, int... digits) {
		for (int i = 0; i < digits.length; i++) {
			View dot = grid.findViewById(grid.getResources().getIdentifier(
					"password_button_" + digits[i], "id", grid.getContext().getPackageName()));
			Rect bounds = new Rect();
			dot.getDrawingRect(bounds);
			grid.offsetDescendantRectToMyCoords(dot, bounds);
			int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
			touch(grid, action, bounds.exactCenterX(), bounds.exactCenterY());
			if (i == digits.length - 1) {
				touch(grid, MotionEvent.ACTION_UP, bounds.exactCenterX(), bounds.exactCenterY());
			}
		}
	}

	private static void touch(View view, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	/** Taps outside the latest popup, as a finger does; gives the screen's background after. */
	public static int tapOutsidePopup(Activity screen) {
		touch(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.getRootView(), MotionEvent.ACTION_OUTSIDE, 0, 0);
		return ((ColorDrawable) screen.getWindow().getDecorView().getBackground()).getColor();
	}

	/** Runs the main looper, and waits for the app's other threads, until done is true. */
	public static void idleUntil(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 100 && !done.call(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}
}
