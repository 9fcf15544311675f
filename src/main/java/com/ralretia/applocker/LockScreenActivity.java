package com.ralretia.applocker;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.norvetra.salp.OnPasswordCompleteListener;
import com.norvetra.salp.PasswordGrid;
import com.ralretia.applocker.taskmgr.PackagesInfo;
import com.ralretia.history.DatabaseConnector;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Asks for the pattern before a locked app may be used. The right pattern lets the app through,
 * a wrong one is counted, and Back leaves for the home screen; either way the screen ends as one
 * row of history.
 */
public class LockScreenActivity extends ActionBarActivity_cust implements
		OnPasswordCompleteListener {

	static final String EXTRA_PACKAGE = "package";
	private static final String MyPREFERENCES = "applock_perferance";

	String packageName;
	String appName;
	int wrongAttempts = 0;
	Date startedAt;
	TextView partern_title;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.get_partern);
		setcontrol();
		startedAt = new Date();

		packageName = getIntent().getStringExtra(EXTRA_PACKAGE);
		ApplicationInfo info = new PackagesInfo(this).getInfo(packageName);
		appName = info != null ? info.loadLabel(getPackageManager()).toString() : packageName;

		partern_title = (TextView) findViewById(R.id.partern_title);
		partern_title.setText(appName);
		findViewById(R.id.confirm).setVisibility(View.GONE);
		((PasswordGrid) findViewById(R.id.password_grid)).setListener(this);
	}

	@Override
	public void onPasswordComplete(String key) {
		String pattern = getSharedPreferences(MyPREFERENCES, MODE_PRIVATE).getString(
				"pasword_par", null);
		if (key.equals(pattern)) {
			DetectorService.unlockedPackage = packageName;
			leave();
		} else {
			wrongAttempts++;
			partern_title.setText(R.string.Wrong_Partern);
		}
	}

	@Override
	public void onBackPressed() {
		Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
		home.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(home);
		leave();
	}

	/** Writes this screen's history row and closes it. */
	private void leave() {
		new DatabaseConnector(this).InsertNote(
				new SimpleDateFormat("dd MMM yyyy").format(startedAt), lastLocation(),
				new SimpleDateFormat("HH:mm:ss").format(startedAt), appName, packageName,
				"Pattern", wrongAttempts, "No_Image");
		finish();
	}

	/** The device's last known location as "latitude, longitude", else "Unknown". */
	private String lastLocation() {
		try {
			LocationManager manager = (LocationManager) getSystemService(LOCATION_SERVICE);
			for (String provider : manager.getProviders(true)) {
				Location location = manager.getLastKnownLocation(provider);
				if (location != null) {
					return location.getLatitude() + ", " + location.getLongitude();
				}
			}
		} catch (SecurityException notAllowed) {
			// The app may not read the location.
		}
		return "Unknown";
	}
}
