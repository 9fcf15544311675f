/*
 * Robolectric tests of the app's launch screen. runLauncher starts whichever activity the manifest
 * marks as launcher, using its launch intent, and then waits until the progress bar reaches 100.
 * The tests check where the screen leads when a network is present, the blocking dialog when no
 * network is active, and the direct jump to the app list when "checked" is false in the
 * preferences.
 */
package com.ralretia.applocker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

	/**
	 * The same Application serves the package manager, the connectivity service and the
	 * preferences used by every test here.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	/** Starts the manifest's launcher activity and lets its bar fill. */
	private Activity runLauncher() throws Exception {
		// The launch intent resolves the MAIN/LAUNCHER activity from the manifest, so the test
		// follows the manifest rather than a hard-coded class.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		final Activity splash = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class),
				launch).setup().get();
		final ProgressBar bar = (ProgressBar) splash.findViewById(R.id.ProgressBar01);
		// idleUntil polls up to 100 times, 50 ms apart (about five seconds), then idles once more.
		// A bar that never fills therefore ends in failing asserts rather than a hang.
		TestSupport.idleUntil(() -> bar.getProgress() == 100);
		return splash;
	}

	@Test
	public void launcherLandsOnTheAppList() throws Exception {
		Activity splash = runLauncher();

		TextView nameVersion = (TextView) splash.findViewById(R.id.namever);
		assertEquals("App Locker V 1.0", nameVersion.getText().toString());
		// Robolectric records the typeface's asset path as its family name, which shows that the
		// font was loaded from assets.
		assertEquals("Fonts/DroidSans-Bold.ttf",
				shadowOf(nameVersion.getTypeface()).getFontDescription().getFamilyName());
		Intent next = shadowOf(splash).getNextStartedActivity();
		System.out.println("Splash landed on: " + next.getComponent().getClassName());
		assertEquals(ApplicationListActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void withoutANetworkTheSplashBlocksWithHelpAndExit() throws Exception {
		// Setting no active network makes the splash treat the device as offline.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		Activity splash = runLauncher();

		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(alert.isShowing());
		assertNull(shadowOf(splash).getNextStartedActivity());
		// The positive button opens a view intent. The neutral button finishes the splash.
		alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Intent.ACTION_VIEW, shadowOf(splash).getNextStartedActivity().getAction());
		alert.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(splash.isFinishing());
	}

	@Test
	public void withTheSplashSwitchedOffItGoesStraightToTheAppList() {
		app.getSharedPreferences("applock_perferance", Context.MODE_PRIVATE).edit()
				.putBoolean("checked", false).commit();
		// Only create() runs here, so the redirect must happen in onCreate itself.
		Activity splash = Robolectric.buildActivity(Splash.class).create().get();

		assertEquals(ApplicationListActivity.class.getName(),
				shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}
}
