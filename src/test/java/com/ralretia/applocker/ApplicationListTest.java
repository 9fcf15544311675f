/*
 * Exercises the app list with two fake installed apps, Mail and Notes. It covers locking and
 * unlocking by tap, the TinyDB lists and the count they leave, the action bar count and its popup
 * of locked apps, and the settings menu item. The tap helper finds a row by its label before
 * clicking it, so the tests do not depend on the list's order.
 */
package com.ralretia.applocker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ApplicationListTest {

	private ApplicationListActivity list;

	@Before
	public void installTwoApps() {
		TestSupport.installApp("com.example.mail", "Mail");
		TestSupport.installApp("com.example.notes", "Notes");
		list = Robolectric.buildActivity(ApplicationListActivity.class).setup().get();
	}

	private void tap(String label) {
		ListView apps = list.getListView();
		for (int i = 0; i < apps.getCount(); i++) {
			// Each row is built afresh from the adapter to read its label, since the ListView may
			// not have laid its rows out under the test runner.
			TextView name = (TextView) apps.getAdapter().getView(i, null, apps)
					.findViewById(R.id.textView1);
			if (name.getText().toString().equals(label)) {
				apps.performItemClick(null, i, i);
			}
		}
	}

	private String count() {
		return ((TextView) list.getActionBar().getCustomView().findViewById(R.id.hotlist_hot))
				.getText().toString();
	}

	@Test
	public void appsAreLockedAndUnlockedAndCounted() {
		// The launcher query returns both fake apps, and the app under test is left out of the
		// list.
		assertEquals("the installed apps, without this one", 2, list.getListView().getCount());
		assertEquals("0", count());

		tap("Mail");
		tap("Notes");
		TinyDB tinydb = new TinyDB(list);
		assertEquals(Arrays.asList("Mail", "Notes"), tinydb.getList("MyUsers"));
		assertEquals(Arrays.asList("com.example.mail", "com.example.notes"), tinydb.getList("icon"));
		// The count is read from the "applock_perferance" preferences, which is where toggleLock's
		// mPref writes "Locked List".
		assertEquals(2, list.getSharedPreferences("applock_perferance", Context.MODE_PRIVATE)
				.getInt("Locked List", 0));
		assertEquals("2", count());

		// Tapping a locked app again removes it from both lists at the same index, which keeps
		// names and package names aligned.
		tap("Mail");
		assertEquals(Arrays.asList("Notes"), tinydb.getList("MyUsers"));
		assertEquals(Arrays.asList("com.example.notes"), tinydb.getList("icon"));
		assertEquals("1", count());
	}

	@Test
	public void theCountOpensThePopupWhoseRowOpensTheApp() {
		tap("Mail");
		// Clicking the action bar count opens the popup of locked apps.
		list.getActionBar().getCustomView().findViewById(R.id.hotlist_hot).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView locked = (ListView) popup.getContentView().findViewById(R.id.listView1);

		assertEquals(1, locked.getAdapter().getCount());
		// Clicking a row in the popup launches the locked app's package.
		locked.getAdapter().getView(0, null, locked).performClick();
		assertEquals("com.example.mail",
				shadowOf(list).getNextStartedActivity().getComponent().getPackageName());
		popup.getContentView().findViewById(R.id.btn_close_popup).performClick();
		assertFalse(popup.isShowing());
		// After the popup closes, the window background must be back to white.
		assertEquals("undimmed", Color.WHITE,
				((ColorDrawable) list.getWindow().getDecorView().getBackground()).getColor());
	}

	/**
	 * Writes the lists straight into TinyDB, including a package that is not installed, and checks
	 * that the popup still lists both entries.
	 */
	@Test
	public void anUninstalledLockedAppStillLeavesThePopupItsList() {
		TinyDB tinydb = new TinyDB(list);
		tinydb.putList("MyUsers", new ArrayList<String>(Arrays.asList("Gone", "Mail")));
		tinydb.putList("icon", new ArrayList<String>(Arrays.asList("com.example.gone",
				"com.example.mail")));
		list.open_close();
		ListView locked = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
				.getContentView().findViewById(R.id.listView1);

		assertEquals(2, locked.getAdapter().getCount());
		// tapOutsidePopup returns the background colour left after the popup is dismissed.
		assertEquals("undimmed", Color.WHITE, TestSupport.tapOutsidePopup(list));
	}

	@Test
	public void theMenuOpensTheSettings() {
		RoboMenu menu = new RoboMenu(list);
		list.onCreateOptionsMenu(menu);
		menu.findMenuItem(list.getString(R.string.settings)).click();

		assertEquals(AppLockerPreferenceActivity.class.getName(),
				shadowOf(list).getNextStartedActivity().getComponent().getClassName());
	}
}
