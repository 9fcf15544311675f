/*
 * Robolectric tests of ManageData, the export screen. The first test inserts a row whose app name
 * contains "&" and mounts external storage with a Backup folder. It presets the static m_chosen,
 * picks Backup in the folder chooser, and then checks both exports. The database file is copied
 * byte for byte, and the XML export escapes the "&". Pointing m_chosen at a missing folder makes
 * the XML export fail with a toast. The second test checks the locked-apps popup as the history
 * tests do.
 */
package com.soltebex.sqllite;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.widget.ListView;

import com.ralretia.applocker.R;
import com.ralretia.applocker.TestSupport;
import com.ralretia.applocker.TinyDB;
import com.ralretia.history.DatabaseConnector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ManageDataTest {

	@Test
	public void aChosenFolderGetsTheDatabaseAndItsXml() throws Exception {
		// The "&" in the app name checks that the XML export escapes it as "&amp;".
		new DatabaseConnector(RuntimeEnvironment.getApplication()).InsertNote("16 Dec 2026",
				"Unknown", "09:15:00", "Mail & Co", "com.example.mail", "Pattern", 3, "No_Image");
		// The storage is marked mounted so that ManageData treats it as usable.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File storage = Environment.getExternalStorageDirectory();
		File backup = new File(storage, "Backup");
		backup.mkdirs();
		// The folder chosen on an earlier visit.
		ManageData.m_chosen = storage.getPath();
		// The screen is created after m_chosen is set, so the chooser opens at the storage root,
		// where Backup is listed.
		ManageData screen = Robolectric.buildActivity(ManageData.class).setup().get();

		screen.findViewById(R.id.chose).performClick();
		// Exactly one dialog, the chooser, shows that choosing a folder starts no copy by itself.
		assertEquals("the chooser, and no copy before a choice", 1,
				ShadowDialog.getShownDialogs().size());
		AlertDialog chooser = (AlertDialog) ShadowDialog.getLatestDialog();
		ListView folders = chooser.getListView();
		// The chooser's entries are folder names, so Backup is picked by its label.
		for (int i = 0; i < folders.getCount(); i++) {
			if (folders.getItemAtPosition(i).equals("Backup")) {
				folders.performItemClick(null, i, i);
			}
		}
		// Confirming runs posted work, which sets m_chosen to the full path of the picked folder.
		chooser.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(backup.getPath(), ManageData.m_chosen);

		File copy = new File(backup, "MyNotes");
		screen.findViewById(R.id.exportdbtosdbutton).performClick();
		// The copy happens in the background, so the test waits for a non-empty file before
		// comparing.
		TestSupport.idleUntil(() -> copy.exists() && copy.length() > 0);
		// The copy must equal the app's "MyNotes" database file byte for byte.
		assertArrayEquals(Files.readAllBytes(screen.getDatabasePath("MyNotes").toPath()),
				Files.readAllBytes(copy.toPath()));

		File xml = new File(backup, "AIApplocker History.xml");
		screen.findViewById(R.id.exportdbxmltosdbutton).performClick();
		// A progress dialog shows while the XML is written, and its closing marks the end of the
		// export.
		Dialog progress = ShadowDialog.getLatestDialog();
		TestSupport.idleUntil(() -> !progress.isShowing());
		String exported = new String(Files.readAllBytes(xml.toPath()), "UTF-8");
		// These checks cover the database, table, row and column elements, and the "&" escaped in
		// text.
		assertTrue(exported, exported.contains("<export-database name=\"exampledb\">"));
		assertTrue(exported, exported.contains("<table name=\"tablenotes\"><row>"));
		assertTrue(exported, exported.contains("<col name=\"appname\">Mail &amp; Co</col>"));
		assertTrue(exported, exported.contains("<col name=\"failed\">3</col>"));

		// A folder removed since it was chosen: the XML export fails, and says so.
		ManageData.m_chosen = new File(storage, "Gone").getPath();
		// The progress dialog still closes, and the failure is reported by a toast that starts
		// "Please select Destination".
		screen.findViewById(R.id.exportdbxmltosdbutton).performClick();
		Dialog failing = ShadowDialog.getLatestDialog();
		TestSupport.idleUntil(() -> !failing.isShowing());
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Please select Destination"));
	}

	@Test
	public void thePopupListsAnUninstalledAppAndUndimsWhenTappedOutside() {
		TinyDB tinydb = new TinyDB(RuntimeEnvironment.getApplication());
		tinydb.putList("MyUsers", new ArrayList<String>(Arrays.asList("Gone")));
		tinydb.putList("icon", new ArrayList<String>(Arrays.asList("com.example.gone")));
		// As on the history screens, the popup lists an entry for the uninstalled package and
		// undims when the user taps outside it.
		ManageData screen = Robolectric.buildActivity(ManageData.class).setup().get();
		screen.getActionBar().getCustomView().findViewById(R.id.hotlist_hot).performClick();
		ListView locked = (ListView) shadowOf(RuntimeEnvironment.getApplication())
				.getLatestPopupWindow().getContentView().findViewById(R.id.listView1);

		assertEquals(1, locked.getAdapter().getCount());
		assertEquals("undimmed", Color.WHITE, TestSupport.tapOutsidePopup(screen));
	}
}
