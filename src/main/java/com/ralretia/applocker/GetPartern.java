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
	SharedPreferences mPref34;
	View view;
	boolean test;
	String text_confirm;
	String Text_me;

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
		mPref34 = getSharedPreferences(MyPREFERENCES, Activity.MODE_PRIVATE);
		confirm.setText("Okay");

		Intent iin = this.getIntent();
		Bundle b = iin.getExtras();
		Text_me = (String) b.get("Confirm_partern");

		confirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (text_confirm != null) {
					Check_both(text_confirm, Text_me);
				} else
					Toast.makeText(GetPartern.this, R.string.Draw_Partern,
							Toast.LENGTH_SHORT).show();

			}
		});

	}

	protected void Check_both(String one, String toTwo2) {
		if (one.equals(toTwo2)) {
			mPref34.edit().putString("pasword_par", toTwo2).commit();
			open(view, true);
		} else {
			open(view, false);
		}

	}

	public void open(View view, boolean way) {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		test = way;
		String ok_or_not;
		String dis_2;
		String title_1;
		if (way == true) {
			ok_or_not = getResources().getString(R.string.Successfully_set);
			title_1 = getResources().getString(R.string.Succesfully);
			dis_2 = "Okay";
		} else {
			ok_or_not = getResources().getString(R.string.Wrong_Partern);
			title_1 = getResources().getString(R.string.dosent_Match);
			dis_2 = getResources().getString(R.string.Try_again);
		}
		alertDialogBuilder.setMessage(title_1);
		alertDialogBuilder.setTitle(ok_or_not);

		if (way == true) {
			alertDialogBuilder.setPositiveButton(dis_2,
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
			alertDialogBuilder.setPositiveButton(dis_2,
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
		text_confirm = password;
		Check_both(text_confirm, Text_me);
	}

}
