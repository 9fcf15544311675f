/*
 * Robolectric tests of the history screens: the MainActivity list, the ViewNote detail screen, and
 * the popup of locked apps that both screens show. Before each test, one app is installed and two
 * rows are inserted. The first row, id 1, is for the installed Mail app and has "No_Image". The
 * second row, id 2, refers to "1234", whose file IMG_AIAp_1234.jpg is written into the
 * .AI_Applocker folder under Pictures. Tests open screens, use their options menus through menu
 * and confirm dialogs through yes. They then wait with idleUntil for background work and check
 * rows through the same DatabaseConnector.
 */
package com.ralretia.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.ralretia.applocker.R;
import com.ralretia.applocker.TestSupport;
import com.ralretia.applocker.TinyDB;
import com.soltebex.sqllite.ManageData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class HistoryTest {

	/**
	 * Built per test instance against the test application, so inserts and counts use the same
	 * database the screens read.
	 */
	private final DatabaseConnector db = new DatabaseConnector(RuntimeEnvironment.getApplication());
	/**
	 * This is the folder the app keeps captured photos in. The name of the photo for row 2 ends in
	 * that row's "1234".
	 */
	private final File photos = new File(Environment.getExternalStoragePublicDirectory(
			Environment.DIRECTORY_PICTURES), ".AI_Applocker");
	private final File photo = new File(photos, "IMG_AIAp_1234.jpg");

	@Before
	public void twoRowsAndAPhoto() throws Exception {
		TestSupport.installApp("com.example.mail", "Mail");
		// The package "com.example.mail" is installed just above, so row 1 can show an icon. Row
		// 2's "com.example.notes" is not installed.
		db.InsertNote("16 Dec 2026", "Unknown", "09:15:00", "Mail", "com.example.mail",
				"Pattern", 0, "No_Image");
		db.InsertNote("16 Dec 2026", "51.5, -0.125", "10:30:00", "Notes", "com.example.notes",
				"Pattern", 2, "1234");
		photos.mkdirs();
		// A real 40x30 JPEG is written so the detail screen can decode it into a drawable.
		ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", photo);
	}

	/**
	 * Builds a menu the way the framework would, lets the activity fill it, and clicks the item
	 * with the given title.
	 */
	private static void menu(Activity screen, String title) {
		RoboMenu menu = new RoboMenu(screen);
		screen.onCreateOptionsMenu(menu);
		menu.findMenuItem(title).click();
	}

	/**
	 * Confirms the latest alert dialog and runs the work its click posted.
	 */
	private static void yes() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE)
				.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * The connector is opened before counting, so rows can be read even when a screen closed it.
	 */
	private int rows() {
		db.open();
		return db.ListAllNotes().getCount();
	}

	@Test
	public void theListShowsTheRowsOpensOneAndExports() throws Exception {
		MainActivity history = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView list = history.getListView();
		// The list fills asynchronously, so the test waits for both rows before reading them.
		TestSupport.idleUntil(() -> list.getCount() == 2);

		TextView first = (TextView) list.getAdapter().getView(0, null, list)
				.findViewById(R.id.ViewTitleNotes);
		assertEquals("Mail", first.getText().toString());
		// Position 1 is row 2, and its row id is passed to ViewNote as the ROW_ID extra.
		list.performItemClick(null, 1, list.getItemIdAtPosition(1));
		Intent open = shadowOf(history).getNextStartedActivity();
		assertEquals(ViewNote.class.getName(), open.getComponent().getClassName());
		assertEquals(2, open.getLongExtra(MainActivity.ROW_ID, 0));
		// "Export ALL" leads to ManageData.
		menu(history, "Export ALL");
		assertEquals(ManageData.class.getName(),
				shadowOf(history).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void clearAllRemovesEveryRowAndPhoto() throws Exception {
		MainActivity history = Robolectric.buildActivity(MainActivity.class).setup().get();
		menu(history, "CLEAR ALL");
		yes();

		// Rows are cleared before the confirmation returns, while the photo removal is polled for.
		assertEquals(0, rows());
		// The photos are removed by a separate rm process.
		TestSupport.idleUntil(() -> !photo.exists());
		assertFalse(photo.exists());
	}

	@Test
	public void anEntryShowsItsDetailsIconAndPlaceholder() throws Exception {
		ViewNote entry = Robolectric.buildActivity(ViewNote.class,
				new Intent().putExtra(MainActivity.ROW_ID, 1L)).setup().get();
		ListView details = (ListView) entry.findViewById(R.id.list_viewnote_msg);
		TestSupport.idleUntil(() -> details.getAdapter() != null);

		// The detail list for row 1 shows app name, date, location, time and type, followed by the
		// R.string.noat text.
		String[] expected = { "Mail", "16 Dec 2026", "Unknown", "09:15:00", "Pattern",
				entry.getString(R.string.noat) };
		for (int i = 0; i < expected.length; i++) {
			TextView value = (TextView) details.getAdapter().getView(i, null, details)
					.findViewById(android.R.id.text2);
			assertEquals(expected[i], value.getText().toString());
		}
		// R.id.iiii gets a drawable for row 1's installed package, which installApp gave an icon.
		assertNotNull(((ImageView) entry.findViewById(R.id.iiii)).getDrawable());
		// Row 1 has "No_Image", so the photo view shows the no_img background.
		assertEquals(R.drawable.no_img, shadowOf(entry.findViewById(R.id.photo).getBackground())
				.getCreatedFromResId());
		SlidingDrawer drawer = (SlidingDrawer) entry.findViewById(R.id.slidingDrawer);
		// The drawer handle reads "-" while the drawer is open and "+" once it is closed.
		drawer.open();
		assertEquals("-", ((TextView) entry.findViewById(R.id.drawerHandle)).getText());
		drawer.close();
		assertEquals("+", ((TextView) entry.findViewById(R.id.drawerHandle)).getText());
	}

	@Test
	public void thePopupsListAnUninstalledAppAndUndimWhenTappedOutside() {
		// The TinyDB lists "MyUsers" and "icon" name one app whose package is not installed. The
		// popup must still list that entry.
		TinyDB tinydb = new TinyDB(RuntimeEnvironment.getApplication());
		tinydb.putList("MyUsers", new ArrayList<String>(Arrays.asList("Gone")));
		tinydb.putList("icon", new ArrayList<String>(Arrays.asList("com.example.gone")));
		for (Activity screen : new Activity[] {
				Robolectric.buildActivity(MainActivity.class).setup().get(),
				Robolectric.buildActivity(ViewNote.class,
						new Intent().putExtra(MainActivity.ROW_ID, 1L)).setup().get() }) {
			// The same popup checks are run on both screens.
			screen.getActionBar().getCustomView().findViewById(R.id.hotlist_hot).performClick();
			ListView locked = (ListView) shadowOf(RuntimeEnvironment.getApplication())
					.getLatestPopupWindow().getContentView().findViewById(R.id.listView1);
			assertEquals(1, locked.getAdapter().getCount());
			// Tapping outside the popup sets the window background back to white.
			assertEquals("undimmed", Color.WHITE, TestSupport.tapOutsidePopup(screen));
		}
	}

	@Test
	public void anEntryWithAPhotoShowsItAndDeletesWithIt() throws Exception {
		ActivityController<ViewNote> controller = Robolectric.buildActivity(ViewNote.class,
				new Intent().putExtra(MainActivity.ROW_ID, 2L));
		// A theme whose dialogs have no title divider.
		controller.get().setTheme(android.R.style.Theme_Material_Light);
		// The theme is set on the controller's activity before setup() creates its views, so the
		// dialogs use that theme.
		ViewNote entry = controller.setup().get();
		ImageView shown = (ImageView) entry.findViewById(R.id.photo);
		// Row 2's photo is decoded in the background, so the test waits for the drawable.
		TestSupport.idleUntil(() -> shown.getDrawable() != null);
		assertNotNull(shown.getDrawable());

		menu(entry, "Delete This");
		yes();
		// Deleting this entry finishes the screen. Row 1 remains, and row 2's photo file is gone.
		TestSupport.idleUntil(() -> entry.isFinishing());

		assertTrue(entry.isFinishing());
		assertEquals(1, rows());
		assertFalse(photo.exists());
	}
}
