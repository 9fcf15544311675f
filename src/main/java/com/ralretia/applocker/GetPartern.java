/*
 * Confirms a pattern the user draws against the one passed in from the previous screen under the
 * extra "Confirm_partern". On a match, the pattern is saved in private preferences under
 * "pasword_par". Finishing a drawing on the grid runs the comparison at once through
 * onPasswordComplete. The confirm button repeats the comparison for the last drawn pattern, or
 * asks for a drawing if there is none yet. Both paths end in open, whose dialog leads to the app
 * list on success or to About on a mismatch.
 */
package com.ralretia.applocker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.norvetra.salp.OnPasswordCompleteListener;
import com.norvetra.salp.PasswordGrid;
import com.google.android.gms.analytics.GoogleAnalytics;

public class GetPartern extends Activity implements OnPasswordCompleteListener {
	View top;
	TextView partern_title;
	TextView appdec;
	Button confirm;
	SharedPreferences mPref;
	View view;
	boolean matched;
	/**
	 * Latest pattern reported by the grid, or null until the first drawing is finished.
	 */
	String confirmPattern;
	String firstPattern;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Obtain the shared Tracker instance.
		AppLockerApplication application = (AppLockerApplication) getApplication();
		application.getTracker(AppLockerApplication.TrackerName.APP_TRACKER);
		setContentView(R.layout.get_partern);

		confirm = (Button) findViewById(R.id.confirm);
		partern_title = (TextView) findViewById(R.id.partern_title);
		partern_title.setText(R.string.Confirm);
		PasswordGrid passwordGrid = (PasswordGrid) findViewById(R.id.password_grid);
		passwordGrid.setListener(this);// set the listener
		mPref = getSharedPreferences(MyPREFERENCES, Activity.MODE_PRIVATE);
		confirm.setText("Okay");

		Intent iin = this.getIntent();
		Bundle b = iin.getExtras();
		// If the extra is absent, firstPattern stays null, and equals in Check_both then returns
		// false for every drawing, so each attempt is treated as a mismatch.
		firstPattern = (String) b.get("Confirm_partern");

		confirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A null value means nothing has been drawn yet, so there is nothing to compare.
				if (confirmPattern != null) {
					Check_both(confirmPattern, firstPattern);
				} else
					Toast.makeText(GetPartern.this, R.string.Draw_Partern,
							Toast.LENGTH_SHORT).show();

			}
		});

	}

	/**
	 * Matching is exact string equality called on confirmPattern, so that argument must be
	 * non-null. Only a match writes the preference; a mismatch leaves any stored value unchanged.
	 */
	protected void Check_both(String confirmPattern, String firstPattern) {
		if (confirmPattern.equals(firstPattern)) {
			// commit writes synchronously before the success dialog appears.
			mPref.edit().putString("pasword_par", firstPattern).commit();
			open(view, true);
		} else {
			open(view, false);
		}

	}

	public void open(View view, boolean matched) {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		// Records the outcome of the latest check alongside choosing the dialog text.
		this.matched = matched;
		String title;
		String button;
		String message;
		if (matched) {
			title = getResources().getString(R.string.Successfully_set);
			message = getResources().getString(R.string.Succesfully);
			button = "Okay";
		} else {
			title = getResources().getString(R.string.Wrong_Partern);
			message = getResources().getString(R.string.dosent_Match);
			button = getResources().getString(R.string.Try_again);
		}
		alertDialogBuilder.setMessage(message);
		alertDialogBuilder.setTitle(title);

		if (matched) {
			alertDialogBuilder.setPositiveButton(button,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							Intent activityChangeIntent = new Intent(
									GetPartern.this,
									ApplicationListActivity.class);
							startActivity(activityChangeIntent);
							overridePendingTransition(
									R.anim.activity_open_translate,
									R.anim.activity_close_scale);

						}
					});
		} else {
			alertDialogBuilder.setPositiveButton(button,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							Intent activityChangeIntent = new Intent(
									GetPartern.this, About.class);
							startActivity(activityChangeIntent);
							overridePendingTransition(
									R.anim.activity_open_translate,
									R.anim.activity_close_scale);

						}
					});
		}
		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();

	}

	/**
	 * Name of the private preferences file that receives the confirmed pattern.
	 */
	private static final String MyPREFERENCES = "applock_perferance";

	@Override
	public void onStart() {
		super.onStart();
		// Report the activity start to Analytics
		GoogleAnalytics.getInstance(this).reportActivityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		// Stop the analytics tracking
		GoogleAnalytics.getInstance(this).reportActivityStop(this);
	}

	@Override
	public void onPasswordComplete(String password) {
		// Each finished drawing replaces the previous one and is checked immediately, so every
		// attempt produces a dialog.
		confirmPattern = password;
		Check_both(confirmPattern, firstPattern);
	}

}
