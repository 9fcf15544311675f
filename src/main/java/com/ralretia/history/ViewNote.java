/*
 * Shows one history entry from the local database. onResume starts LoadNotes with the row id from
 * the launching intent. LoadNotes fills a six-row label/value list, the captured photo and the
 * locked app's icon. The photo's file name comes from pathname(), which reads the static PHOTO
 * field that LoadNotes sets from the row's timeStamp column, so showing and deleting the photo
 * both depend on a finished load. Delete asks for confirmation, removes the row on a background
 * task and closes the screen when that ends; the action bar counter opens a popup of app names and
 * packages kept in TinyDB.
 */
package com.ralretia.history;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SlidingDrawer;
import android.widget.TextView;
import android.widget.Toast;

import com.ralretia.applocker.ActionBarActivity;
import com.ralretia.applocker.AppLockerApplication;
import com.ralretia.applocker.R;
import com.ralretia.applocker.TinyDB;
import com.ralretia.applocker.uttiliy.LockedListAdapter;
import com.google.android.gms.analytics.GoogleAnalytics;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public class ViewNote extends Activity {

	private TextView app_name_hist;
	String appName;
	private ImageView icon;
	private long rowID;
	private static final String TITLE = "title";
	private static final String NOTE = "note";
	private static final String TIME = "time";
	private static final String APP_NAME = "appname";
	private static final String ICON = "icon";
	private static final String LOCKEDWITH = "lockedwith";
	private static final String FAILED_ATMPT = "failed";
	private TextView appTitle;
	private static final String TIMESTAMP = "timeStamp";
	private static final String MyPREFERENCES = "applock_perferance";
	SharedPreferences mPref;
	/**
	 * Static, so its value outlives this instance and is shared by every ViewNote. It starts as
	 * the marker "No_Image", and LoadNotes replaces it with the loaded row's timeStamp, which then
	 * names the photo file.
	 */
	private static String PHOTO = "No_Image";
	String fail;
	static String ATT;

	/**
	 * Row labels for the detail list. Index i pairs with details[i] built in LoadNotes, so both
	 * arrays must keep the same six-entry order.
	 */
	String[] lable = { "App Name", "Started At", "Location", "Time",
			"Locked With", "Wrong Attempts" };

	String[] s1;

	ListView listView_msg, lv;
	Button btnClosePopup;
	Button btnCreatePopup;

	Context context;
	Button handle;
	Animation animationUp;
	ActionBarActivity Popup;
	private File photo_uri;
	ImageView photo_img;
	private PopupWindow pwindo;
	MenuItem.OnMenuItemClickListener EditButtonClickListener = new MenuItem.OnMenuItemClickListener() {

		@Override
		public boolean onMenuItemClick(MenuItem item) {
			return false;
		}
	};
	/**
	 * Bound to the "Delete This" menu item. appName is only used for the dialog text; returning
	 * false lets the framework continue its normal menu handling.
	 */
	MenuItem.OnMenuItemClickListener DeleteButtonClickListener = new MenuItem.OnMenuItemClickListener() {

		@Override
		public boolean onMenuItemClick(MenuItem item) {
			DeleteNote(appName);
			return false;
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Obtain the shared Tracker instance.
		AppLockerApplication application = (AppLockerApplication) getApplication();
		application.getTracker(AppLockerApplication.TrackerName.APP_TRACKER);
		// Create the custom Action Bar
		ActionBar actionBar = getActionBar();
		ActionBar.LayoutParams lp = new ActionBar.LayoutParams(
				ActionBar.LayoutParams.WRAP_CONTENT,
				ActionBar.LayoutParams.WRAP_CONTENT,
				Gravity.RIGHT | Gravity.CENTER_VERTICAL);

		actionBar.setIcon(new ColorDrawable(getResources().getColor(
				android.R.color.transparent)));
		View customNav = LayoutInflater.from(this).inflate(
				R.layout.actionbar_cust_listhist, null);
		appTitle = (TextView) customNav.findViewById(R.id.apptit);
		/* Hot list Count */
		mPref = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
		final TextView hot_list = (TextView) customNav
				.findViewById(R.id.hotlist_hot);
		// Shows the count stored under "Locked List", or 0 when that key is absent.
		hot_list.setText("" + mPref.getInt("Locked List", 0));
		hot_list.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				initiatePopupWindow();
			}
		});

		actionBar.setCustomView(customNav, lp);
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

		setContentView(R.layout.view_note);

		animationUp = AnimationUtils.loadAnimation(this,
				R.anim.layout_up_animation);

		listView_msg = (ListView) findViewById(R.id.list_viewnote_msg);
		icon = (ImageView) findViewById(R.id.iiii);
		app_name_hist = (TextView) findViewById(R.id.app_his_sub_tit);

		handle = (Button) findViewById(R.id.drawerHandle);

		photo_img = (ImageView) findViewById(R.id.photo);

		photo_uri = new File("/mnt/sdcard/IMG_AI AppLocker_1.jpg");

		// get the selected note's row ID
		rowID = getIntent().getExtras().getLong("row_id");

		final SlidingDrawer drawer = (SlidingDrawer) findViewById(R.id.slidingDrawer);

		// Plays the upward animation each time a drag of the drawer starts; nothing happens when
		// the drag ends.
		drawer.setOnDrawerScrollListener(new SlidingDrawer.OnDrawerScrollListener() {

			@Override
			public void onScrollStarted() {
				drawer.startAnimation(animationUp);
			}

			@Override
			public void onScrollEnded() {
			}
		});

		drawer.setOnDrawerOpenListener(new SlidingDrawer.OnDrawerOpenListener() {

			@Override
			public void onDrawerOpened() {
				// The handle shows "-" while the drawer is open and "+" once it closes again.
				handle.setText("-");
			}
		});

		drawer.setOnDrawerCloseListener(new SlidingDrawer.OnDrawerCloseListener() {

			@Override
			public void onDrawerClosed() {
				handle.setText("+");
			}
		});

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, not only after creation, so the entry is read again on each return
		// to this screen. A new LoadNotes is built each time because an AsyncTask can execute only
		// once.
		new LoadNotes().execute(rowID);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Menu items
		menu.add("Delete This")
				.setOnMenuItemClickListener(DeleteButtonClickListener)
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Takes a View so it can serve as a click handler. It finishes with the same pair of
	 * transition animations the delete path uses.
	 */
	public void finishActivity(View v) {
		// finish this Activity
		finish();
		overridePendingTransition(R.anim.open_scale_activity,
				R.anim.close_trans);
	}

	/**
	 * Builds a confirmation dialog with a custom coloured title. Only "Yes" acts; "No" just closes
	 * the dialog. App is used only in the shown text, and the row removed is always rowID.
	 */
	private void DeleteNote(String App) {
		TextView title = new TextView(getBaseContext());
		title.setText("Delete " + App + " ?");
		title.setPadding(10, 25, 10, 25);
		title.setBackgroundColor(getResources().getColor(R.color.splitbg));
		title.setGravity(Gravity.CENTER);
		title.setTextColor(Color.WHITE);
		title.setTextSize(18);

		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setCustomTitle(title);
		alert.setMessage(" Do you really want to delete " + App
				+ " from History ?");
		alert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int button) {
				final DatabaseConnector dbConnector = new DatabaseConnector(
						ViewNote.this);
				// The database delete runs off the UI thread, and finish() waits in onPostExecute,
				// so the activity closes only after DeleteNote has returned.
				AsyncTask<Long, Object, Object> deleteTask = new AsyncTask<Long, Object, Object>() {
					@Override
					protected Object doInBackground(Long... params) {
						dbConnector.DeleteNote(params[0]);
						return null;
					}

					@Override
					protected void onPostExecute(Object result) {
						finish();
						overridePendingTransition(R.anim.open_scale_activity,
								R.anim.close_trans);

					}
				};
				// execute the AsyncTask to delete the history entry at rowID
				deleteTask.execute(new Long[] { rowID });
				// No photo folder, and none can be made: there is no photo to remove.
				if (pathname() == null)
					return;
				// The photo file is removed here on the UI thread while the background delete may
				// still be running. Its name comes from PHOTO, so it targets the photo of the
				// entry LoadNotes last loaded.
				File file = new File(pathname());
				boolean deleted = file.delete();
				if (deleted) {
					Log.e(pathname() + "", "DELETED");
				}
			}
		});
		alert.setNegativeButton("No", null);
		Dialog alertDialog = alert.show();
		// Looks up the platform's title divider id by name at runtime; getIdentifier returns 0
		// when no such resource exists.
		int dividerId = alertDialog.getContext().getResources()
				.getIdentifier("android:id/titleDivider", null, null);
		View divider = alertDialog.findViewById(dividerId);
		// A theme without the divider has nothing to recolor.
		if (divider != null)
			divider.setBackgroundColor(getResources().getColor(R.color.splitbg));
		// Same runtime lookup, this time for the dialog's title text view, so its colour can be
		// set to white.
		int textViewId = alertDialog.getContext().getResources()
				.getIdentifier("android:id/alertTitle", null, null);
		TextView tv = (TextView) alertDialog.findViewById(textViewId);
		tv.setTextColor(getResources().getColor(R.color.White));

	}

	/**
	 * Builds Pictures/.AI_Applocker/IMG_AIAp_<PHOTO>.jpg under public external storage and creates
	 * the folder as a side effect. For example, PHOTO "123" gives .../IMG_AIAp_123.jpg, and before
	 * any load the name is IMG_AIAp_No_Image.jpg.
	 */
	private static String pathname() {
		File mediaStorageDir = new File(
				Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
				".AI_Applocker");
		// This location works best if you want the created images to be shared
		// between applications and persist after your app has been uninstalled.

		// Create the storage directory if it does not exist
		if (!mediaStorageDir.exists()) {
			if (!mediaStorageDir.mkdirs()) {
				Log.d("MyCameraApp", "failed to create directory");
				return null;
			}
		}

		// Create a media file name
		return mediaStorageDir.getPath() + File.separator
				+ "IMG_AIAp_" + PHOTO + ".jpg";
	}

	// Circular Image View
	public Bitmap getRoundedShape(Bitmap scaleBitmapImage) {

		// The Final Width & Height of Image.

		int targetWidth = 500;
		int targetHeight = 500;

		// Draws the whole source scaled to 500x500 inside a circle of radius 250 centred at
		// (249.5, 249.5); pixels outside the clip stay transparent in the ARGB_8888 result. The
		// aspect ratio isn't kept, so a 1000x500 source is squeezed to half its width.
		Bitmap targetBitmap = Bitmap.createBitmap(targetWidth, targetHeight,
				Bitmap.Config.ARGB_8888);

		Canvas canvas = new Canvas(targetBitmap);
		Path path = new Path();
		path.addCircle(((float) targetWidth - 1) / 2,
				((float) targetHeight - 1) / 2,
				(Math.min(((float) targetWidth), ((float) targetHeight)) / 2),
				Path.Direction.CCW);

		canvas.clipPath(path);
		canvas.drawBitmap(
				scaleBitmapImage,
				new Rect(0, 0, scaleBitmapImage.getWidth(), scaleBitmapImage
						.getHeight()),
				new Rect(0, 0, targetWidth, targetHeight), null);
		return targetBitmap;
	}

	/** GOOGLE ANALYTICS CODE HERE */

	@Override
	public void onStart() {
		super.onStart();
		// Paired with reportActivityStop in onStop, so analytics sees this screen only while it is
		// started.
		GoogleAnalytics.getInstance(this).reportActivityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		GoogleAnalytics.getInstance(this).reportActivityStop(this);
	}

	/*
	 * Custom Background dim on Popup of Hotlist
	 */
	private void initiatePopupWindow() {
		// Any failure below drops to the catch and leaves the list without an adapter.
		try {
			/* Dim Background */
			getWindow().getDecorView().setBackgroundColor(
					Color.parseColor("#95000000"));

			// We need to get the instance of the LayoutInflater
			LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			View layout = inflater.inflate(R.layout.locked_app_list,
					(ViewGroup) findViewById(R.id.popup_element));

			// Fixed 300x500 pixel size. Passing true makes the popup focusable, so the back key
			// dismisses it.
			pwindo = new PopupWindow(layout, 300, 500, true);

			pwindo.setAnimationStyle(R.style.Animation);
			pwindo.setSplitTouchEnabled(true);
			// Pinned to the window's top-right corner, 109 pixels down from the top.
			pwindo.showAtLocation(layout, Gravity.TOP | Gravity.RIGHT, 0, 109);
			pwindo.setOutsideTouchable(true);
			// Every dismissal, by close(), back or a tap outside, undoes the dim here.
			pwindo.setOnDismissListener(new PopupWindow.OnDismissListener() {
				public void onDismiss() {
					getWindow().getDecorView().setBackgroundColor(Color.parseColor("#FFFFFF"));
				}
			});

			btnClosePopup = (Button) layout.findViewById(R.id.btn_close_popup);
			btnClosePopup.setOnClickListener(cancel_button_click_listener);
			context = this;
			/** SP Lock App List **/
			final TinyDB tinydb = new TinyDB(getBaseContext());
			tinydb.getList("MyUsers");
			Log.e("EEEEEEE", "" + tinydb.getList("MyUsers"));
			Log.e("ICON", "" + tinydb.getList("icon"));
			ArrayList<String> names = tinydb.getList("MyUsers");
			ArrayList<String> packages = tinydb.getList("icon");
			// toArray fills the array given to it when that array is large enough, and here it is
			// sized exactly to the list.
			String nameArray[] = new String[names.size()];
			nameArray = names.toArray(nameArray);
			for (String userName : nameArray) {
				System.out.println(userName);
			}
			String packageArray[] = new String[packages.size()];
			packageArray = packages.toArray(packageArray);
			// This pass only checks and logs each package. The row icons themselves come from
			// LockedListAdapter.
			for (String packageName : packageArray) {
				System.out.println("package" + packageName);
				// getApplicationIcon throws NameNotFoundException for a package that isn't
				// installed; that row still shows, with the adapter's launcher icon.
				try {
					Drawable icon = getPackageManager().getApplicationIcon(
							packageName);
					Log.e("icon id", "" + icon);
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}
			}
			lv = (ListView) layout.findViewById(R.id.listView1);
			lv.setAdapter(new LockedListAdapter(this, nameArray, packageArray));

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only valid after initiatePopupWindow has set pwindo. The popup's dismiss listener then
	 * restores white, not the background the window had before the dim.
	 */
	void close() {
		pwindo.dismiss();

	}

	private View.OnClickListener cancel_button_click_listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			close();
		}
	};

	/**
	 * Opens the database and queries the row on a background thread. It then reads the row on the
	 * UI thread, fills the views and closes both the cursor and the connection.
	 */
	private class LoadNotes extends AsyncTask<Long, Object, Cursor> {
		DatabaseConnector dbConnector = new DatabaseConnector(ViewNote.this);

		@Override
		protected Cursor doInBackground(Long... params) {
			dbConnector.open();
			return dbConnector.GetOneNote(params[0]);
		}

		@Override
		protected void onPostExecute(Cursor result) {
			super.onPostExecute(result);
			// Only the first row is read, since the query selects a single row id.
			result.moveToFirst();
			int TitleIndex = result.getColumnIndex(TITLE);
			int NoteIndex = result.getColumnIndex(NOTE);
			int NoteTIME = result.getColumnIndex(TIME);
			int NoteAppName = result.getColumnIndex(APP_NAME);
			int NoteAppicon = result.getColumnIndex(ICON);
			final int NoteAppLocked = result.getColumnIndex(LOCKEDWITH);
			int failed = result.getColumnIndex(FAILED_ATMPT);
			int timestamp = result.getColumnIndex(TIMESTAMP);

			appName = result.getString(NoteAppName);
			// Sets the static PHOTO that pathname() uses for the decode below and for any later
			// delete.
			PHOTO = result.getString(timestamp);
			app_name_hist.setText(R.string.prod);

			// matches("0") is a whole-string regex match, so only exactly "0" means no attempts. A
			// value of "10" takes the else branch and becomes "10", a tab, and the tmes string.
			if (result.getString(failed).matches("0")) {
				fail = getString(R.string.noat);
				ATT = getString(R.string.noat);
			} else {
				fail = result.getString(failed) + "\t"
						+ getString(R.string.tmes);
			}
			// Order must follow lable: app name, title, note, time, locked-with, attempts text.
			final String details[] = new String[6];

			// "App Name", "Started At", "Location", "Time", "Locked With",
			// "Wrong Attempts"
			details[0] = result.getString(NoteAppName);
			details[1] = result.getString(TitleIndex);
			details[2] = result.getString(NoteIndex);
			details[3] = result.getString(NoteTIME);
			details[4] = result.getString(NoteAppLocked);
			details[5] = fail;

			// Binding Resources Array to ListAdapter
			ListViewAdapter lviewAdapter = new ListViewAdapter(ViewNote.this,
					lable, details);

			System.out.println("adapter => " + lviewAdapter.getCount());

			listView_msg.setAdapter(lviewAdapter);

			listView_msg.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, final View view,
						int position, long id) {
					// Shows the tapped row's position and value as a long toast.
					final String item = details[position];
					Toast.makeText(getApplicationContext(), "" + position
							+ "\t" + item, Toast.LENGTH_LONG).show();

				}

			});
			Log.e("Lable array", "arr: " + Arrays.toString(lable));

			Log.e("this is my array", "arr: " + Arrays.toString(s1));

			Log.e("photo_name=", "IMG_AIAp_" + PHOTO + ".jpg");
			Bitmap rotatedBMP = null;
			try {
				// decodeFile returns null when the file is missing or unreadable. bmp.getWidth()
				// then throws, and the catch leaves rotatedBMP null.
				Bitmap bmp = BitmapFactory.decodeFile(pathname());
				Log.w("Path Name", pathname());

				int width = bmp.getWidth();
				int height = bmp.getHeight();

				Log.d("width", "" + width);
				Log.d("Height", "" + height);
				// matrix used to rotate the original Bitmap
				Matrix mtx = new Matrix();
				// A quarter turn counter-clockwise. With the filter flag on, a 640x480 capture
				// becomes a 480x640 bitmap.
				mtx.postRotate(-90);

				// Here we pass the original Bitmap file, along with our
				// matrix, to instantiate a new bitmap
				rotatedBMP = Bitmap.createBitmap(bmp, 0, 0, width, height, mtx,
						true);

			} catch (Exception e) {
				System.out.print(e.toString());
			}

			// This tests the marker, not the decode. With a real timestamp but a failed decode,
			// setImageBitmap receives null and the view shows no photo.
			if (PHOTO.matches("No_Image")) {

				photo_img.setBackgroundResource(R.drawable.no_img);

			} else {
				photo_img.setImageBitmap(rotatedBMP);
			}

			Log.d("one", result.getString(failed));
			Log.d("two", result.getString(NoteAppLocked));
			try {
				// The ICON column holds a package name. If that package isn't installed, the catch
				// leaves the layout's own image in place.
				Drawable icon_app = getPackageManager().getApplicationIcon(
						result.getString(NoteAppicon));
				icon.setImageDrawable(icon_app);
			} catch (PackageManager.NameNotFoundException e) {

			}

			// Closed only after every column has been read, since the views above copy strings out
			// of the cursor.
			result.close(); // close the result cursor
			dbConnector.close(); // close database connection
		}
	}
}
