package com.ralretia.applocker;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The installed apps that have a launcher entry; tapping one locks or unlocks it. The locked apps
 * are the TinyDB lists "MyUsers" (names) and "icon" (package names), index-aligned, and their
 * count is "Locked List", where the action bar and the popups read them.
 */
public class ApplicationListActivity extends ActionBarActivity {

	private ArrayAdapter<ResolveInfo> adapter;
	/** The locked package names, as the rows show them. */
	private ArrayList<String> lockedPackages;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ralretia_ActionBar();
		lockedPackages = new TinyDB(getBaseContext()).getList("icon");

		final PackageManager pm = getPackageManager();
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		List<ResolveInfo> apps = new ArrayList<ResolveInfo>();
		for (ResolveInfo app : pm.queryIntentActivities(launcher, 0)) {
			if (!app.activityInfo.packageName.equals(getPackageName())) {
				apps.add(app);
			}
		}

		adapter = new ArrayAdapter<ResolveInfo>(this, R.layout.single_app_div, apps) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View row = convertView != null ? convertView
						: getLayoutInflater().inflate(R.layout.single_app_div, parent, false);
				ResolveInfo app = getItem(position);
				((ImageView) row.findViewById(R.id.imageView1)).setImageDrawable(app.loadIcon(pm));
				((TextView) row.findViewById(R.id.textView1)).setText(app.loadLabel(pm));
				((TextView) row.findViewById(R.id.textView2)).setText(app.activityInfo.packageName);
				boolean locked = lockedPackages.contains(app.activityInfo.packageName);
				row.setBackgroundColor(locked ? Color.parseColor("#500670A0") : Color.TRANSPARENT);
				return row;
			}
		};
		setListAdapter(adapter);
		getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ResolveInfo app = adapter.getItem(position);
				toggleLock(app.loadLabel(pm).toString(), app.activityInfo.packageName);
			}
		});
	}

	/** Locks the package when it is not locked, else unlocks it, and shows the new count. */
	void toggleLock(String name, String packageName) {
		TinyDB tinydb = new TinyDB(getBaseContext());
		ArrayList<String> names = tinydb.getList("MyUsers");
		ArrayList<String> packages = tinydb.getList("icon");
		int index = packages.indexOf(packageName);
		if (index >= 0) {
			names.remove(index);
			packages.remove(index);
		} else {
			names.add(name);
			packages.add(packageName);
		}
		tinydb.putList("MyUsers", names);
		tinydb.putList("icon", packages);
		mPref.edit().putInt("Locked List", packages.size()).commit();
		lockedPackages = packages;
		ralretia_ActionBar();
		adapter.notifyDataSetChanged();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuItem settings = menu.add(R.string.settings);
		settings.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		settings.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				startActivity(new Intent(ApplicationListActivity.this,
						AppLockerPreferenceActivity.class));
				overridePendingTransition(R.anim.activity_open_translate,
						R.anim.activity_close_scale);
				return true;
			}
		});
		return super.onCreateOptionsMenu(menu);
	}

	/** The action bar's back view calls this. */
	public void finishActivity(View v) {
		finish();
		overridePendingTransition(R.anim.open_scale_activity, R.anim.close_trans);
	}
}
