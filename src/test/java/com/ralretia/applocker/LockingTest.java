/*
 * Runs the whole lock flow. Mail is locked with the pattern "1235". Each bringToFront fakes the
 * top task and idles the main looper past DetectorService's half-second poll, then returns
 * whatever activity was started, or null. The tests check the lock screen's response to wrong and
 * right patterns and to Back, the history row that leave writes, and how unlockedPackage lets a
 * just-unlocked app through.
 */
package com.ralretia.applocker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.widget.TextView;

import com.norvetra.salp.PasswordGrid;
import com.ralretia.history.DatabaseConnector;
import com.ralretia.history.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class LockingTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void lockMailWithAPattern() {
		TestSupport.installApp("com.example.mail", "Mail");
		TestSupport.installApp("com.example.notes", "Notes");
		// The lock screen compares each drawn key with the string stored under "pasword_par".
		app.getSharedPreferences("applock_perferance", Context.MODE_PRIVATE).edit()
				.putString("pasword_par", "1235").commit();
		Robolectric.buildActivity(ApplicationListActivity.class).setup().get()
				.toggleLock("Mail", "com.example.mail");
	}

	/** Brings the package's main activity to the front, and lets the service look. */
	private Intent bringToFront(String packageName) {
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(packageName, packageName + ".Main");
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
				.setTasks(Arrays.asList(task));
		// Idling for 600 ms covers at least one 500 ms repeat of the watcher, so the new top task
		// is seen.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		return shadowOf(app).getNextStartedActivity();
	}

	private LockScreenActivity lockScreen() {
		Intent lock = bringToFront("com.example.mail");
		assertEquals(LockScreenActivity.class.getName(), lock.getComponent().getClassName());
		// The service starts the lock screen from outside any activity, so the intent has to carry
		// FLAG_ACTIVITY_NEW_TASK.
		assertTrue((lock.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		return Robolectric.buildActivity(LockScreenActivity.class, lock).setup().get();
	}

	private Cursor history() {
		DatabaseConnector db = new DatabaseConnector(app);
		db.open();
		// Each test's database starts empty, so the first history row has id 1.
		Cursor rows = db.GetOneNote(1);
		rows.moveToFirst();
		return rows;
	}

	@Test
	public void aLockedAppAsksForThePatternAndLeavesOneRowOfHistory() throws Exception {
		AppLockerPreferenceActivity settings = Robolectric.buildActivity(
				AppLockerPreferenceActivity.class).setup().get();
		((CheckBoxPreference) settings.findPreference("service_enabled")).setChecked(true);
		// Checking the setting starts DetectorService, and that intent is then used to create it
		// and deliver a start command.
		Robolectric.buildService(DetectorService.class,
				shadowOf(app).getNextStartedService()).create().startCommand(0, 1);

		LockScreenActivity lock = lockScreen();
		TextView title = (TextView) lock.findViewById(R.id.partern_title);
		assertEquals("Mail", title.getText().toString());
		PasswordGrid grid = (PasswordGrid) lock.findViewById(R.id.password_grid);
		// The key "1236" does not match "1235", so the title shows the error and the wrong-attempt
		// count becomes 1.
		TestSupport.drag(grid, 1, 2, 3, 6);
		assertEquals(lock.getString(R.string.Wrong_Partern), title.getText().toString());
		// The right key sets unlockedPackage and calls leave, which finishes the screen.
		TestSupport.drag(grid, 1, 2, 3, 5);
		assertTrue(lock.isFinishing());

		Cursor row = history();
		assertEquals(1, row.getCount());
		assertEquals("Mail", row.getString(row.getColumnIndex("appname")));
		assertEquals("com.example.mail", row.getString(row.getColumnIndex("icon")));
		assertEquals("Pattern", row.getString(row.getColumnIndex("lockedwith")));
		assertEquals(1, row.getInt(row.getColumnIndex("failed")));
		// Given the order of InsertNote's arguments, the "timeStamp" column holds "No_Image" and
		// "note" holds the location.
		assertEquals("No_Image", row.getString(row.getColumnIndex("timeStamp")));
		assertEquals("Unknown", row.getString(row.getColumnIndex("note")));
		MainActivity list = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The history list fills in asynchronously, so the test waits for its single row.
		TestSupport.idleUntil(() -> list.getListView().getCount() == 1);
		assertEquals(1, list.getListView().getCount());

		// Just unlocked: Mail is let through until another app has been in front.
		bringToFront(app.getPackageName());
		// Bringing the app's own package to the front returns early in onActivityStarting and
		// leaves unlockedPackage set, so Mail still goes through.
		assertNull(bringToFront("com.example.mail"));
		// Notes resets unlockedPackage to null and is not locked, so nothing starts; the next Mail
		// then brings the lock screen back.
		assertNull("Notes is not locked", bringToFront("com.example.notes"));
		lockScreen();
	}

	@Test
	public void backFromTheLockScreenGoesHomeAndCountsTheWrongPattern() {
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(51.5);
		here.setLongitude(-0.125);
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
				.simulateLocation(here);
		// create alone posts the watcher, which is all that bringToFront needs.
		Robolectric.buildService(DetectorService.class).create();
		LockScreenActivity lock = lockScreen();
		// "9874" is wrong, so Back is pressed after one failed attempt.
		TestSupport.drag((PasswordGrid) lock.findViewById(R.id.password_grid), 9, 8, 7, 4);
		lock.onBackPressed();

		assertTrue(shadowOf(lock).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
		assertTrue(lock.isFinishing());
		Cursor row = history();
		assertEquals(1, row.getInt(row.getColumnIndex("failed")));
		// lastLocation joins the doubles with ", ", so 51.5 and -0.125 become "51.5, -0.125".
		assertEquals("51.5, -0.125", row.getString(row.getColumnIndex("note")));
	}
}
