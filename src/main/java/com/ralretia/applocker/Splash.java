/*
 * Runs a timed splash screen. A background thread posts twenty messages 100 ms apart to a
 * main-thread Handler, and each message advances the counter and the progress bar by 5. When the
 * counter reaches 100, a connected device logs an analytics event and opens the application list.
 * Without a network, a non-cancelable alert appears instead. A stored preference can skip the
 * splash entirely, and the volatile isRunning flag, set in onStart and cleared in onStop, is
 * shared with the worker thread.
 */
package com.ralretia.applocker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.android.gms.analytics.GoogleAnalytics;

public class Splash extends Activity {
	ProgressBar bar;
	TextView txt;
	SharedPreferences mPref;
	/**
	 * Percent counter, raised by 5 on each handler message; the finish check compares its text
	 * with exactly "100".
	 */
	int total = 0;
	protected static final View View = null;
	private static final String MyPREFERENCES = "applock_perferance";
	/**
	 * Volatile because the worker thread reads it while onStart and onStop write it on the UI
	 * thread.
	 */
	volatile boolean isRunning = false;

	private EasyTracker easyTracker = null;

	/**
	 * Built during construction on the main thread, so handleMessage runs there and may update
	 * views, which the worker thread must not touch.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Example: the 20th message lifts total from 95 to 100, so perc becomes "100" and the
			// branch below runs; earlier messages only update the bar and labels.
			total += 5;
			String perc = String.valueOf(total);

			txt.setText("Loading...");

			TextView nameverval = (TextView) findViewById(R.id.namever);

			Typeface myFont = Typeface.create("sans-serif-light", Typeface.NORMAL);
			nameverval.setTypeface(myFont);

			final String appName = getString(R.string.app_name);
			nameverval.setText(appName + " V " + getVersion());

			// This asset font replaces the sans-serif-light face set just above, because the later
			// setTypeface call wins.
			Typeface type = Typeface.createFromAsset(getAssets(), "Fonts/DroidSans-Bold.ttf");
			nameverval.setTypeface(type);

			if (perc.equalsIgnoreCase("100")) {

				// Only the connected case leaves the splash; offline, the user stays here until
				// the alert's Exit button finishes the activity.
				if (isNetworkAvailable()) {

					easyTracker = EasyTracker.getInstance(Splash.this);

					easyTracker.send(MapBuilder.createEvent("your_action", "envet_name", "button_name/id", null).build());

					Splash.this.startActivity(new Intent(Splash.this, ApplicationListActivity.class));
					Splash.this.finish();
				}

				else {

					openAlert(View);

				}
			}

			// Runs after the branch, so the bar also reaches 100 on the final message.
			bar.incrementProgressBy(5);
		}
	};

	private void openAlert(View view) {

		TextView title = new TextView(getBaseContext());
		title.setText(getTitle() + "	" + "Alert" + "... ");
		title.setPadding(10, 15, 15, 10);
		title.setBackgroundColor(Color.parseColor("#0670A0"));
		title.setGravity(Gravity.CENTER);
		title.setTextColor(Color.WHITE);
		title.setTextSize(22);

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(Splash.this);

		// Back and outside touches cannot close the alert, so the user must pick Help or Exit.
		alertDialogBuilder.setCancelable(false);
		alertDialogBuilder.setCustomTitle(title);
		alertDialogBuilder.setMessage("No internet connection available. Please connect to the internet and try again.");
		alertDialogBuilder.setPositiveButton("Help", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {

				// Help opens the vendor web page in whatever app handles ACTION_VIEW for it,
				// leaving the splash underneath.
				String url = "http://www.vendor.example";

				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(url));
				startActivity(i);

			}
		});

		alertDialogBuilder.setNeutralButton("Exit", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {

				Splash.this.finish();

			}
		});

		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();

		// Looked up only after show, since the dialog's standard message view exists once the
		// dialog has been shown.
		TextView messageText = (TextView) alertDialog.findViewById(android.R.id.message);
		messageText.setGravity(Gravity.CENTER);

	}

	private String getVersion() {
		// The empty string is returned when the package lookup throws; the error is only logged.
		String verNumber = "";
		try {

			PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_META_DATA);
			verNumber = pInfo.versionName;

		}

		catch (PackageManager.NameNotFoundException e) {
			Log.e(getClass().getSimpleName(), "Name not found", e);

		}

		return verNumber;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		((AppLockerApplication) getApplication()).getTracker(AppLockerApplication.TrackerName.APP_TRACKER);
		// Must come before setContentView, because window features cannot be requested after
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		SharedPreferences mPref = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);

		// "checked" defaults to true, so the splash shows until that preference is stored as
		// false.
		boolean showSplash = mPref.getBoolean("checked", true);

		if (showSplash) {
			setContentView(R.layout.splash);

			bar = (ProgressBar) findViewById(R.id.ProgressBar01);
			txt = (TextView) findViewById(R.id.txtrere);

		}

		else {
			Intent i = new Intent();

			// Starts the list activity by explicit package and class name, then finishes so Splash
			// does not stay on the back stack.
			i.setClassName("com.ralretia.applocker", "com.ralretia.applocker.ApplicationListActivity");
			startActivity(i);

			finish();

		}

	}

	@Override
	public void onStart() {
		super.onStart();

		// The bar restarts at 0 each time the activity becomes visible.
		bar.setProgress(0);
		// Reporting Google Analytics Data
		GoogleAnalytics.getInstance(this).reportActivityStart(this);

		Thread background = new Thread(new Runnable() {

			public void run() {
				try {
					// Twenty passes at 100 ms give about two seconds and exactly the 20 messages
					// needed to reach 100; a thread already sleeping when isRunning clears still
					// sends one more.
					for (int i = 0; i < 20 && isRunning; i++) {

						Thread.sleep(100);
						handler.sendMessage(handler.obtainMessage());
					}
				}

				catch (Throwable t) {
				}
			}

		});

		// Set before start so that the loop's first check sees true; otherwise the thread would
		// exit without sending anything.
		isRunning = true;
		background.start();
	}

	@Override
	public void onStop() {
		super.onStop();

		// Reporting Google Analytics Data
		GoogleAnalytics.getInstance(this).reportActivityStop(this);
		// The worker stops at its next loop check.
		isRunning = false;
	}

	private boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}

}
