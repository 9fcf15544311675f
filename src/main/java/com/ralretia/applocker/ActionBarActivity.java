/*
 * Preference screen base that puts a custom action bar on top, showing the app name and a count of
 * locked apps read from the "applock_perferance" preferences. Subclasses call ralretia_ActionBar
 * to set this up. Tapping the count calls open_close, which builds a popup from two TinyDB lists,
 * "MyUsers" for names and "icon" for package names, feeds them to LockedListAdapter and dims the
 * window behind it. The popup's dismiss listener undoes the dim.
 */
package com.ralretia.applocker;

import android.app.ActionBar;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralretia.applocker.uttiliy.LockedListAdapter;

import java.util.ArrayList;

public class ActionBarActivity extends PreferenceActivity implements
		View.OnClickListener {
	/**
	 * Static, so it holds the title view from whichever instance last ran ralretia_ActionBar.
	 */
	public static TextView app_name;
	public ImageView back;
	Button btnClosePopup;
	Button btnCreatePopup;
	Context context;
	View empty;
	ListView lv;
	SharedPreferences mPref;
	  private static final String MyPREFERENCES = "applock_perferance" ;
	  
	private View.OnClickListener cancel_button_click_listener = new View.OnClickListener() {
		public void onClick(View v) {
			close();
		}
	};

	/**
	 * The count is read from preferences once here, so it shows the value at call time and is not
	 * refreshed while the screen stays open.
	 */
	protected void ralretia_ActionBar() {
		ActionBar actionBar = getActionBar();

		LayoutInflater inflator = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflator.inflate(R.layout.actionbar_cust_listhist, null);

		actionBar.setCustomView(v, new ActionBar.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		actionBar.setDisplayHomeAsUpEnabled(false);
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayUseLogoEnabled(false);
		
		app_name = (TextView) v.findViewById(R.id.apptit);
		app_name.setText(R.string.app_name);

		back = (ImageView) v.findViewById(R.id.back);
		mPref = getSharedPreferences(MyPREFERENCES, MODE_PRIVATE);
		TextView hot_list = (TextView) v.findViewById(R.id.hotlist_hot);
		// Appending "" turns the int into text; setText with a bare int would look it up as a
		// string resource id instead.
		hot_list.setText(mPref.getInt("Locked List", 0)+"");
		
		hot_list.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				open_close();

			}
		});
	}

	@Override
	public void onClick(View v) {

	}

	public void open_close() {

		initiatePopupWindow();
		View decorView = getWindow().getDecorView();
		// Translucent black over the whole window while the popup is open; onDismiss sets it back
		// to white.
		decorView.setBackgroundColor(Color.parseColor("#95000000"));

	}

	private PopupWindow pwindo;

	private void initiatePopupWindow() {
		try {
			// We need to get the instance of the LayoutInflater
			LayoutInflater inflater = (LayoutInflater) this
					.getSystemService(LAYOUT_INFLATER_SERVICE);
			View layout = inflater.inflate(R.layout.locked_app_list,
					(ViewGroup) findViewById(R.id.popup_element));

			// Size is 300 by 500 pixels, and focusable is true so the popup takes key events and
			// back closes it.
			pwindo = new PopupWindow(layout, 300, 500, true);
			pwindo.setAnimationStyle(R.style.Animation);
			pwindo.setSplitTouchEnabled(true);

			// Anchored to the window's top right corner, 109 pixels down.
			pwindo.showAtLocation(layout, Gravity.RIGHT | Gravity.TOP, 0, 109);
			pwindo.setOutsideTouchable(true);
			// Every dismissal, by close(), back or a tap outside, undoes the dim here.
			pwindo.setOnDismissListener(new PopupWindow.OnDismissListener() {
				public void onDismiss() {
					getWindow().getDecorView().setBackgroundColor(Color.parseColor("#FFFFFF"));
				}
			});

			btnClosePopup = (Button) layout.findViewById(R.id.btn_close_popup);
			btnClosePopup.setOnClickListener(cancel_button_click_listener);
			// Reached only once the popup exists, so close() always has a popup to dismiss.
			context = this;

			TinyDB tinydb = new TinyDB(getBaseContext());
			tinydb.getList("MyUsers");
			Log.e("EEEEEEE", tinydb.getList("MyUsers") + "");
			Log.e("ICON", tinydb.getList("icon") + "");

			// Names and package names come from two separate lists and go to the adapter side by
			// side in the order they were stored.
			ArrayList<String> names = tinydb.getList("MyUsers");
			ArrayList<String> packages = tinydb.getList("icon");
			String[] nameArray = new String[names.size()];
			// toArray fills and returns the presized array when the list fits, which it does since
			// the sizes match.
			nameArray = names.toArray(nameArray);
			for (String s : nameArray) {
				System.out.println(s);

			}

			String[] packageArray = new String[packages.size()];
			packageArray = packages.toArray(packageArray);
			for (String s : packageArray) {
				System.out.println("package" + s);

				Drawable icon;
				// getApplicationIcon throws for a package that is not installed; that row still
				// shows, and the adapter gives it the launcher icon.
				try {
					icon = getPackageManager().getApplicationIcon(s);
					Log.e("icon id", icon + "");
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}
			}

			lv = (ListView) layout.findViewById(R.id.listView1);
			empty = layout.findViewById(R.id.empty);
			// With no stored names the adapter has no rows, and the list shows the empty view in
			// their place.
			lv.setEmptyView(empty);
			lv.setAdapter(new LockedListAdapter(ActionBarActivity.this,
					nameArray, packageArray));

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Called by the popup's close button, which exists only after initiatePopupWindow has set
	 * pwindo.
	 */
	void close() {
		pwindo.dismiss();
	}

}
