/*
 * Shows the app history rows in a list and manages them. The list adapter starts without data;
 * each onResume runs GetNotes, which queries DatabaseConnector off the main thread and hands the
 * cursor to the adapter, and onStop drops the cursor again. Tapping a row opens its detail screen
 * by row id. The CLEAR ALL menu item wipes the table and the picture folder after a confirmation.
 * The action-bar counter opens a popup that lists the locked apps stored in TinyDB.
 */
package com.ralretia.history;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CursorAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.ralretia.applocker.ActionBarActivity;
import com.ralretia.applocker.R;
import com.ralretia.applocker.TinyDB;
import com.ralretia.applocker.uttiliy.LockedListAdapter;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.soltebex.sqllite.ManageData;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends ListActivity {
	SharedPreferences mPref;
	Cursor curCSV = null;
	private CursorAdapter noteAdapter;
	private CursorAdapter noteAdapter2;
	private ListView noteListView;
	private PopupWindow pwindo;
	private static final String MyPREFERENCES = "applock_perferance";
	private static final String DB_NAME = "MyNotes";
	public static final String TABLE_NAME = "tablenotes";
	private static final int DATABASE_VERSION = 1;
	private static final String TITLE = "title";
	private static final String TIME = "time";
	private static final String APP_NAME = "appname";
	private static final String FAILED_ATMPT = "lockedwith";
	private static final String ID = "_id";
	private ArrayList<Integer> al;
	private ArrayAdapter<Integer> aa;
	private List<String> stringList;
	Button btnClosePopup;
	Button btnCreatePopup;
	public static final String ROW_ID = "row_id";
	Long rowID;
	ActionBarActivity Popup;
	Context context;
	int i = 0;
	String [] from2;
	TextView nodata;
	File file8;
	ListView lv;
	String[] from;

	/**
	 * Built as a field with this activity as its context; the clear-all dialog uses it to delete
	 * every row.
	 */
	final DatabaseConnector dbConnector = new DatabaseConnector(this);
	AdapterView.OnItemClickListener viewNoteListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// id is the row's _id value, because the cursor adapter takes item ids from that
			// column, so ViewNote receives the database key under ROW_ID.
			Intent viewnote = new Intent(MainActivity.this, ViewNote.class);
			viewnote.putExtra(ROW_ID, id);
			startActivity(viewnote);
			overridePendingTransition(R.anim.activity_open_translate,
					R.anim.activity_close_scale);
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		ActionBar actionBar = getActionBar();

		ActionBar.LayoutParams lp = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT,
				ActionBar.LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL | Gravity.RIGHT);
		// A transparent icon hides the default one, so only the custom view shows.
		actionBar
				.setIcon(new ColorDrawable(getResources().getColor(
						android.R.color.transparent)));
		View customNav = LayoutInflater.from(this).inflate(
				R.layout.actionbar_cust_listhist, null);
		TextView title = (TextView) customNav.findViewById(R.id.apptit);
		title.setText("App History");
		mPref = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);

		TextView hot_list = (TextView) customNav
				.findViewById(R.id.hotlist_hot);
		// The counter shows the stored "Locked List" count, or 0 if none was saved; tapping it
		// opens the locked-apps popup.
		hot_list.setText(mPref.getInt("Locked List", 0) + "");

		hot_list.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				initiatePopupWindow();

			}
		});
		actionBar.setCustomView(customNav, lp);
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

		noteListView = getListView();
		noteListView.deferNotifyDataSetChanged();
		// The empty layout is added over the content, and the list shows it whenever the adapter
		// has no rows, which includes the time between onStop and the next load.
		View empty = getLayoutInflater().inflate(R.layout.empty, null, false);
		addContentView(empty, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,
				ActionBar.LayoutParams.MATCH_PARENT));
		noteListView.setEmptyView(empty);
		noteListView.setOnItemClickListener(viewNoteListener);
		
		loadall();
	}

	/**
	 * Installs a fresh adapter with no cursor, so rows appear only when GetNotes later calls
	 * changeCursor. time, title and appname fill ViewTitleNotes3, ViewTitleNotes2 and
	 * ViewTitleNotes.
	 */
	private void loadall() {

		from = new String[] { "_id", TIME, TITLE, APP_NAME };

		// "_id" is bound to no view
		int[] to = new int[] { 0, R.id.ViewTitleNotes3, R.id.ViewTitleNotes2,
				R.id.ViewTitleNotes };

		Log.e("one by one", "" + new String[] { ID });
		ColorDrawable divider = new ColorDrawable(Color.parseColor("#0670A0"));
		noteListView.setDivider(divider);
		noteListView.setDividerHeight(1);
		noteAdapter = new SimpleCursorAdapter(MainActivity.this,
				R.layout.list_note, null, from, to);

		setListAdapter(noteAdapter);
		Log.e("ALL", "" + from);
	}

	public void sort(View view) {
		al.add(0, i++);
		aa.notifyDataSetChanged();

	}

	public void sort2(View view) {
	
	}
	/**
	 * Takes a View so it can serve as a click handler; it closes the screen with the same
	 * transition as onBackPressed.
	 */
	public void finishActivity(View v)
	{
		finish();
		overridePendingTransition(R.anim.open_scale_activity,
				R.anim.close_trans);
	}
	

	private void sortAscending() {
		

	}

	/**
	 * Loads the history off the main thread with its own connector. doInBackground opens the
	 * database and runs the query. onPostExecute runs on the main thread, swaps the cursor into
	 * whichever adapter noteAdapter currently holds, then closes the connection.
	 */
	private class GetNotes extends AsyncTask<Object, Object, Cursor> {
		DatabaseConnector dbConnector = new DatabaseConnector(MainActivity.this);

		@Override
		protected Cursor doInBackground(Object... params) {
			dbConnector.open();

			return dbConnector.ListAllNotes();
		}

		@Override
		protected void onPostExecute(Cursor result) {
			// changeCursor closes the cursor it replaces, so reloading on every resume does not
			// leave old cursors open.
			noteAdapter.changeCursor(result);
			
			dbConnector.close();
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		GoogleAnalytics.getInstance(this).reportActivityStart(this);
	}
	
	@Override
	protected void onResume()
	{
		super.onResume(); 
		GoogleAnalytics.getInstance(this).reportActivityStart(this);
		// Runs on every return to the foreground, so rows written while the screen was away
		// appear. A new task is created each time because an AsyncTask can run only once.
		new GetNotes().execute((Object[]) null);
		
	}

	@Override
	protected void onStop() {

		// The cursor is detached on stop, which leaves the list empty until onResume loads it
		// again.
		Cursor cursor = noteAdapter.getCursor();
		if (cursor != null)
			cursor.deactivate();
		noteAdapter.changeCursor(null);
		GoogleAnalytics.getInstance(this).reportActivityStop(this);
		super.onStop();
	}

	MenuItem.OnMenuItemClickListener sortClickListener = new MenuItem.OnMenuItemClickListener() {

		@Override
		public boolean onMenuItemClick(MenuItem item) {
			sortAscending();
			noteAdapter.notifyDataSetChanged();
			return false;
		}
	};
	MenuItem.OnMenuItemClickListener ExportAllClickListener = new MenuItem.OnMenuItemClickListener() {

		@Override
		public boolean onMenuItemClick(MenuItem item) {
			exportall();
			// Returning false leaves the click unconsumed, so the menu's default handling still
			// runs.
			return false;
		}

		private void exportall() {
			
			Intent ii = new Intent(MainActivity.this, ManageData.class);
			startActivity(ii);
			overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);
		}
	};
	MenuItem.OnMenuItemClickListener ClearAllClickListener = new MenuItem.OnMenuItemClickListener() {

		@Override
		public boolean onMenuItemClick(MenuItem item) {
			deleteall();
			return false;
		}

		

		private void deleteall() {
			// A TextView serves as the dialog title so it can use the splitbg background and
			// centred white text.
			TextView title = new TextView(getBaseContext());
			title.setText("Remove all Item ?");
			title.setPadding(10, 25, 10, 25);
			title.setBackgroundColor(getResources().getColor(R.color.splitbg));
			title.setGravity(Gravity.CENTER);
			title.setTextColor(Color.WHITE);
			title.setTextSize(18);
			AlertDialog.Builder alert = new AlertDialog.Builder(
					MainActivity.this);
			alert.setCustomTitle(title);
			alert.setMessage(R.string.delete_all_hist);

			// Add delete button and set its functionality.
			alert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int button) {
					// The rows are cleared, then the picture folder. The old cursor is closed, and
					// loadall installs a fresh adapter with no cursor, so the list empties at once.
					dbConnector.DeleteAllNote();
					deleteFiles(pathFolder());
					noteAdapter.changeCursor(null);
					loadall();
				}
			});

			// A null listener makes No simply close the dialog.
			alert.setNegativeButton("No", null);
			Dialog d = alert.show();
			// The title divider is looked up by its platform resource name after show(). If the
			// name doesn't resolve, findViewById finds no view and the recolouring is skipped.
			int dividerId = d.getContext().getResources()
					.getIdentifier("android:id/titleDivider", null, null);
			View divider = d.findViewById(dividerId);
			if (divider != null)
				divider.setBackgroundColor(getResources().getColor(R.color.splitbg));

		}
	};

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// Both items go to the action bar when there is room, otherwise into the overflow menu.
		MenuItem clearAll = menu.add("CLEAR ALL");
		clearAll.setOnMenuItemClickListener(ClearAllClickListener);
		clearAll.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		
		
		
		MenuItem exportAll = menu.add("Export ALL");
		exportAll.setOnMenuItemClickListener(ExportAllClickListener);
		exportAll.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public void onBackPressed() {
		Log.d("CDA", "onBackPressed Called");
		// Closes the screen with a custom transition instead of the default back animation.
		finish();
		overridePendingTransition(R.anim.open_scale_activity,
				R.anim.close_trans);
		
	}
	/**
	 * Removes the folder and everything in it by running rm -r as a separate process. The call
	 * does not wait for that process to finish, and a failure to start it is ignored. A null path,
	 * which pathFolder returns when it cannot create the folder, does nothing.
	 */
	public static void deleteFiles(String path) {

		if (path == null)
			return;

		File file = new File(path);

		if (file.exists()) {
			String deleteCmd = "rm -r " + path;
			Runtime runtime = Runtime.getRuntime();
			try {
				runtime.exec(deleteCmd);
			} catch (IOException e) {
			}
		}
	}
	/**
	 * Resolves the hidden .AI_Applocker folder under the public Pictures directory, creating it
	 * first if it is missing.
	 */
	private static String pathFolder() {

		File mediaStorageDir = new File(
				Environment
						.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
				".AI_Applocker");
		// Create the storage directory if it does not exist
		if (!mediaStorageDir.exists()) {
			if (!mediaStorageDir.mkdirs()) {
				Log.d("MyCameraApp", "failed to create directory");
				return null;
			}
		}

		// The path keeps a trailing separator, e.g. ".../Pictures/.AI_Applocker/".
		return mediaStorageDir.getPath() + File.separator;
	}
	
	private void initiatePopupWindow() {
		try {
			// Dims the screen behind the popup; the dismiss listener sets it back to white.
			getWindow().getDecorView().setBackgroundColor(
					Color.parseColor("#95000000"));
			LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			View layout = inflater.inflate(R.layout.locked_app_list,
					(ViewGroup) findViewById(R.id.popup_element));
			// A focusable popup, 300 by 500 pixels, anchored top-right and 109 pixels down.
			pwindo = new PopupWindow(layout, 300, 500, true);
			pwindo.setAnimationStyle(R.style.Animation);
			pwindo.setSplitTouchEnabled(true);
			pwindo.showAtLocation(layout, Gravity.TOP | Gravity.RIGHT, 0, 109);
			pwindo.setOutsideTouchable(true);
			// Every dismissal, by close(), back or a tap outside, undoes the dim here.
			pwindo.setOnDismissListener(new PopupWindow.OnDismissListener() {
				public void onDismiss() {
					getWindow().getDecorView().setBackgroundColor(Color.parseColor("#FFFFFF"));
				}
			});
			btnClosePopup = (Button) layout.findViewById(R.id.btn_close_popup);
			btnClosePopup
					.setOnClickListener(cancel_button_click_listener);
			context = MainActivity.this;
			TinyDB tinydb = new TinyDB(MainActivity.this.getBaseContext());
			// Names come from the "MyUsers" list and package names from the "icon" list. The
			// adapter pairs them by index, so both lists must hold the same apps in the same
			// order.
			ArrayList<String> names = tinydb.getList("MyUsers");
			Log.e("EEEEEEE", "" + tinydb.getList("MyUsers"));
			Log.e("ICON", "" + tinydb.getList("icon"));
			ArrayList<String> packages = tinydb.getList("icon");

			String[] nameArray = new String[names.size()];
			nameArray = names.toArray(nameArray);
			for (String s : nameArray) {
				System.out.println(s);
			}
			String[] packageArray = new String[packages.size()];
			packageArray = packages.toArray(packageArray);
			// This loop only logs each package and its icon; the adapter loads the icons itself.
			for (String s : packageArray) {
				System.out.println("package" + s);
				// A package that is no longer installed throws NameNotFoundException here. Its
				// row still shows, and the adapter gives it the launcher icon.
				try {
					Drawable icon = MainActivity.this.getPackageManager().getApplicationIcon(
							s);
					Log.e("icon id", "" + icon);
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}

			}
			lv = (ListView) layout.findViewById(R.id.listView1);
			lv.setAdapter(new LockedListAdapter(MainActivity.this, nameArray,
					packageArray));
		} catch (Exception e) {
			// Any failure while building the popup is only printed, and whatever part was already
			// set up stays as it is.
			e.printStackTrace();
		}
	}

	private View.OnClickListener cancel_button_click_listener = new View.OnClickListener() {
		public void onClick(View v) {
			close();
		}
	};

	/**
	 * Relies on pwindo having been set by initiatePopupWindow; it is called only from that popup's
	 * close button.
	 */
	void close() {
		pwindo.dismiss();
	}

	
	
}
