/*
 * Shows the help dialog over a bare activity, then checks its title, its text and that OK
 * dismisses it.
 */
package com.ralretia.applocker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.ralretia.applocker.Help.Help;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HelpTest {

	@Test
	public void helpShowsItsTitleAndContentAndOkClosesIt() {
		Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
		Help.showHelp(screen, "a pattern", "Dots joined in the order you drew them.");
		Dialog help = ShadowDialog.getLatestDialog();

		// The title wraps the subject passed to showHelp: "a pattern" becomes "What is a
		// pattern?".
		assertEquals("What is a pattern?",
				((TextView) help.findViewById(R.id.helpTitle)).getText().toString());
		assertEquals("Dots joined in the order you drew them.",
				((TextView) help.findViewById(R.id.helpCont)).getText().toString());
		help.findViewById(R.id.ok).performClick();
		assertFalse(help.isShowing());
	}
}
