/*
 * Robolectric tests of AppLockerPreferenceActivity, opened fresh before each test. Entries are
 * reached in two ways: tap finds the preference's row in the top list view and clicks that row as
 * a user would, while click calls the preference's own click listener directly for entries of the
 * nested screen. nextScreen reads the next started intent, giving its class for explicit intents
 * and its action otherwise. Preference values are checked in the "applock_perferance" file, and
 * the tests cover navigation, the splash switch, the lock service, the nested screen's bar, and
 * the password and recovery dialogs.
 */
package com.ralretia.applocker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ralretia.history.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	/**
	 * Assigned anew by openSettings before every test, so no dialog or started intent carries over
	 * between tests.
	 */
	private AppLockerPreferenceActivity settings;

	@Before
	public void openSettings() {
		settings = Robolectric.buildActivity(AppLockerPreferenceActivity.class).setup().get();
	}

	/** Taps the entry in the screen's list, as a finger does. */
	private void tap(String key) {
		// Rows are matched to the preference by identity. If the key has no row in the top list,
		// nothing is clicked and no error is raised.
		ListView list = settings.getListView();
		Preference preference = settings.findPreference(key);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (list.getAdapter().getItem(i) == preference) {
				// The position is passed as the row id too, as the preference list expects no
				// other id.
				list.performItemClick(null, i, i);
			}
		}
		// Idling lets work posted by the click run before the test checks its effects, such as
		// opened dialogs or stored values.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the handler of an entry of the nested screen. */
	private void click(String key) {
		Preference preference = settings.findPreference(key);
		// The entry is not a row of the top list, so its listener is invoked with the preference
		// itself, as the framework would do.
		preference.getOnPreferenceClickListener().onPreferenceClick(preference);
	}

	private String nextScreen() {
		Intent next = shadowOf(settings).getNextStartedActivity();
		// Share, contact and similar intents carry only an action and have no component, so the
		// action is returned for them.
		return next.getComponent() != null ? next.getComponent().getClassName() : next.getAction();
	}

	private SharedPreferences prefs() {
		return settings.getSharedPreferences("applock_perferance", Context.MODE_PRIVATE);
	}

	@Test
	public void eachEntryDoesWhatItSays() {
		// Share opens a chooser, while the pattern and history entries open About and history's
		// MainActivity.
		tap("pref_opt_share");
		assertEquals(Intent.ACTION_CHOOSER, nextScreen());
		tap("Set_partern");
		assertEquals(About.class.getName(), nextScreen());
		tap("History");
		assertEquals(MainActivity.class.getName(), nextScreen());

		// The two reads use opposite defaults, so a missing "checked" value fails both asserts:
		// one tap stores false, and a second tap stores true.
		tap("Showsplash");
		assertFalse(prefs().getBoolean("checked", true));
		tap("Showsplash");
		assertTrue(prefs().getBoolean("checked", false));

		// The About entry shows a dialog: its contact button starts a view intent, and its ok
		// button dismisses the dialog.
		tap("About_preferance");
		Dialog about = ShadowDialog.getLatestDialog();
		about.findViewById(R.id.contactuss).performClick();
		assertEquals(Intent.ACTION_VIEW, nextScreen());
		about.findViewById(R.id.ok).performClick();
		assertFalse(about.isShowing());
	}

	@Test
	public void theLockServiceFollowsItsSwitch() {
		// The first tap on the switch starts DetectorService, and the second stops it. Both are
		// recorded on the application's shadow, not the activity's.
		tap("service_enabled");
		assertEquals(DetectorService.class.getName(), shadowOf(settings.getApplication())
				.getNextStartedService().getComponent().getClassName());
		tap("service_enabled");
		assertEquals(DetectorService.class.getName(), shadowOf(settings.getApplication())
				.getNextStoppedService().getComponent().getClassName());
	}

	@Test
	public void theNestedScreenGetsItsOwnBar() {
		tap("security");
		// The nested PreferenceScreen shows its entries in its own Dialog, which is reached
		// through getDialog.
		Dialog nested = ((PreferenceScreen) settings.findPreference("security")).getDialog();

		assertTrue(nested.isShowing());
		// The dialog's action bar uses a custom view: R.id.apptit holds the screen title, and
		// R.id.back dismisses the dialog.
		assertEquals("Security", ((TextView) nested.getActionBar().getCustomView()
				.findViewById(R.id.apptit)).getText().toString());
		nested.getActionBar().getCustomView().findViewById(R.id.back).performClick();
		assertFalse(nested.isShowing());
	}

	@Test
	public void thePasswordChangesOnlyAfterTheOldOneMatches() {
		// A password is saved first, so the dialog requires the old password before a change.
		new AppLockerPreference(settings).savePassword("old");
		click("password");
		Dialog dialog = ShadowDialog.getLatestDialog();
		EditText oldPassword = (EditText) dialog.findViewById(R.id.EditText_OldPwd);
		EditText newPassword = (EditText) dialog.findViewById(R.id.EditText_Pwd1);
		View ok = dialog.findViewById(R.id.button_ok);

		// setText fires the field's text watchers, so enabling follows each edit. A wrong old
		// password keeps both ok and the new-password field disabled.
		oldPassword.setText("wrong");
		assertFalse(ok.isEnabled());
		assertFalse(newPassword.isEnabled());
		oldPassword.setText("old");
		assertTrue(ok.isEnabled());

		// With the new-password field empty, ok sets an error on that field and leaves the dialog
		// open.
		ok.performClick();
		assertTrue("an empty new password keeps the dialog open", dialog.isShowing());
		assertEquals("Re-Enter your Password", newPassword.getError().toString());

		newPassword.setText("new");
		((EditText) dialog.findViewById(R.id.EditText_Confirm)).setText("other");
		// New "new" against confirm "other" gives a toast, and the saved password is still "old".
		ok.performClick();
		assertEquals("Both Password doesn't Match", ShadowToast.getTextOfLatestToast());
		assertTrue("a mismatch keeps the dialog open", dialog.isShowing());
		assertEquals("old", AppLockerPreference.getInstance(settings).getPassword());

		// The dialog is opened again, and all three fields are filled correctly, so ok dismisses
		// it and saves "new".
		click("password");
		dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.EditText_OldPwd)).setText("old");
		((EditText) dialog.findViewById(R.id.EditText_Pwd1)).setText("new");
		((EditText) dialog.findViewById(R.id.EditText_Confirm)).setText("new");
		dialog.findViewById(R.id.button_ok).performClick();
		assertFalse(dialog.isShowing());
		assertEquals("new", AppLockerPreference.getInstance(settings).getPassword());
	}

	@Test
	public void theFirstPasswordNeedsNoOldOne() {
		click("password");
		EditText oldPassword = (EditText) ShadowDialog.getLatestDialog()
				.findViewById(R.id.EditText_OldPwd);
		// No password is stored here. Typing and then clearing the old-password field makes its
		// watcher run on an empty value, which enables ok.
		oldPassword.setText("x");
		oldPassword.setText("");

		assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.button_ok).isEnabled());
	}

	@Test
	public void theRecoveryAnswerIsStoredButNotAnEmptyOne() {
		click("password_recovery");
		Dialog dialog = ShadowDialog.getLatestDialog();
		// An empty answer gives a toast and leaves the dialog open.
		dialog.findViewById(R.id.submit_Ans).performClick();
		assertTrue(dialog.isShowing());
		assertEquals("Insert Valid Answer...", ShadowToast.getTextOfLatestToast());

		((EditText) dialog.findViewById(R.id.ans)).setText("Hill School");
		dialog.findViewById(R.id.submit_Ans).performClick();
		assertFalse(dialog.isShowing());
		// A non-empty answer closes the dialog and is stored under "security_question".
		assertEquals("Hill School", prefs().getString("security_question", null));
	}
}
