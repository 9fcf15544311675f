/*
 * Robolectric tests that drive the pattern screens with simulated finger drags from
 * TestSupport.drag. The first test checks that a PasswordGrid reports the dots of one drag in
 * order, each dot once, and that the dots look unpressed again after the finger lifts. The second
 * walks the whole set-pattern flow. About rates each drawn pattern in its title, and its confirm
 * button starts GetPartern only once a pattern exists. GetPartern then either sends the user back
 * to About on a mismatch, or stores the pattern under "pasword_par" and leads on to the app list.
 */
package com.ralretia.applocker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import com.norvetra.salp.PasswordGrid;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PatternTest {

	@Test
	public void aDragOverTheGridBecomesTheKeyAndTheGridClears() {
		// setup() takes the activity through create, start, resume and visible, so the grid's dots
		// are attached before drag measures their centres.
		About about = Robolectric.buildActivity(About.class).setup().get();
		PasswordGrid grid = (PasswordGrid) about.findViewById(R.id.password_grid);
		final StringBuilder key = new StringBuilder();
		// Each report from the grid is appended, so more than one report per drag would show up as
		// a longer string than "1259".
		grid.setListener(k -> key.append(k));

		// 1, 2, back over 1, then 5 and 9: each dot counts once, in order.
		TestSupport.drag(grid, 1, 2, 1, 5, 9);

		// Going back over dot 1 adds nothing, so 1,2,1,5,9 yields 1,2,5,9.
		assertEquals("1259", key.toString());
		// The resource id Robolectric records for the drawable shows that dot 1 was reset to the
		// unpressed image after the lift.
		assertEquals(R.drawable.loginbuttonunpressed, shadowOf(
				grid.findViewById(R.id.password_button_1).getBackground()).getCreatedFromResId());
	}

	@Test
	public void aPatternIsSetByDrawingItTwice() {
		About about = Robolectric.buildActivity(About.class).setup().get();
		PasswordGrid grid = (PasswordGrid) about.findViewById(R.id.password_grid);
		TextView title = (TextView) about.findViewById(R.id.partern_title);
		Button confirm = (Button) about.findViewById(R.id.confirm);

		// With nothing drawn yet, confirm only shows a toast, and no activity is started.
		confirm.performClick();
		assertEquals("Please Draw Partern ", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(about).getNextStartedActivity());
		// Each drag replaces the last one: three dots give the R.string.dots text, while five,
		// four and six dots give Average, Poor and Strong.
		TestSupport.drag(grid, 1, 2, 3);
		assertEquals(about.getString(R.string.dots), title.getText().toString());
		TestSupport.drag(grid, 1, 2, 3, 6, 9);
		assertEquals(about.getString(R.string.strength_Average), title.getText().toString());
		TestSupport.drag(grid, 1, 2, 3, 6);
		assertEquals(about.getString(R.string.strength_Poor), title.getText().toString());
		TestSupport.drag(grid, 1, 2, 3, 6, 9, 8);
		assertEquals(about.getString(R.string.strength_Strong), title.getText().toString());
		confirm.performClick();
		// getNextStartedActivity removes the intent from the queue, so toConfirm is kept and
		// reused to start both GetPartern screens with the same extras.
		Intent toConfirm = shadowOf(about).getNextStartedActivity();
		assertEquals(GetPartern.class.getName(), toConfirm.getComponent().getClassName());

		// A different pattern: the mismatch dialog's button goes back to About.
		GetPartern again = Robolectric.buildActivity(GetPartern.class, toConfirm).setup().get();
		// 1,2,3,6 differs from 1,2,3,6,9,8, the pattern drawn last on About.
		TestSupport.drag((PasswordGrid) again.findViewById(R.id.password_grid), 1, 2, 3, 6);
		assertEquals(About.class.getName(), clickDialogButton(again).getComponent().getClassName());
		assertNull(prefs().getString("pasword_par", null));

		// The same pattern is stored, and the dialog's button opens the app list.
		GetPartern confirmed = Robolectric.buildActivity(GetPartern.class, toConfirm).setup().get();
		// Redrawing 1,2,3,6,9,8 matches, so the digits are stored as the string "123698".
		TestSupport.drag((PasswordGrid) confirmed.findViewById(R.id.password_grid), 1, 2, 3, 6, 9, 8);
		assertEquals("123698", prefs().getString("pasword_par", null));
		assertEquals(ApplicationListActivity.class.getName(),
				clickDialogButton(confirmed).getComponent().getClassName());
	}

	/**
	 * Presses the positive button of the newest alert dialog and idles the main looper so that
	 * work posted by the click runs. Then returns the next activity the screen started.
	 */
	private static Intent clickDialogButton(GetPartern screen) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(screen).getNextStartedActivity();
	}

	/**
	 * Opens the same preferences file, in the same mode, that the app stores the pattern in.
	 */
	private static android.content.SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("applock_perferance",
				Context.MODE_PRIVATE);
	}
}
