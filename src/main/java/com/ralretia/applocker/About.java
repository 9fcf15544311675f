/*
 * Lets the user draw an unlock pattern, grades it by length and passes it on to GetPartern under
 * the "Confirm_partern" extra. The PasswordGrid calls onPasswordComplete after each drawing; only
 * patterns of four or more characters are stored in confirm_code. The confirm button then either
 * asks for a pattern or starts the next screen with the stored code.
 */
package com.ralretia.applocker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.norvetra.salp.OnPasswordCompleteListener;
import com.norvetra.salp.PasswordGrid;

public class About extends Activity implements
		OnPasswordCompleteListener {

	TextView appdec;
	TextView partern_title;
	Button confirm;
	/**
	 * Stays empty until a pattern of at least four characters is drawn, and the confirm button
	 * tests for that empty value.
	 */
	String confirm_code = "";

	public About() {
		super();

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.get_partern);

		PasswordGrid grid = (PasswordGrid) this.findViewById(R.id.password_grid);
		grid.setListener(this);

		confirm = (Button) findViewById(R.id.confirm);
		partern_title = (TextView) findViewById(R.id.partern_title);

		partern_title.setBackgroundColor(Color.parseColor("#3E99E0"));
		partern_title.setText("Draw your partern");
		
		confirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// matches("") is true only for the empty string, so any stored pattern moves on to
				// GetPartern.
				if (confirm_code.matches("")) {
					Toast.makeText(About.this, "Please Draw Partern ",
							Toast.LENGTH_SHORT).show();
				} else {
					Intent activityChangeIntent = new Intent(About.this,
							GetPartern.class);
					activityChangeIntent.putExtra("Confirm_partern",
							confirm_code);

					About.this.startActivity(activityChangeIntent);
					About.this.overridePendingTransition(
					R.anim.activity_open_translate,
					R.anim.activity_close_scale);

				}

			}
		});

	}

	@Override
	public void onPasswordComplete(String pswd) {
		// A pattern that is too short resets the title but leaves confirm_code alone, so an
		// earlier valid pattern is still the one confirmed.
		if (pswd.length() < 4) {
			partern_title
					.setText(R.string.dots);
			partern_title.setBackgroundColor(Color.parseColor("#3E99E0"));

		} else {
			this.confirm_code = pswd;
			// Grading by length: 4 gives Poor on red, 5 gives Average on orange, and 6 or more
			// gives Strong on green.
			if(pswd.length()==4){
				partern_title
				.setText(R.string.strength_Poor);
				partern_title.setBackgroundColor(Color.RED);
			}else if (pswd.length() < 6 && pswd.length() > 4) {

				partern_title
						.setText(R.string.strength_Average);
				partern_title.setBackgroundColor(Color.parseColor("#FFA500"));
			} else if (pswd.length() >= 6) {

				partern_title.setText(R.string.strength_Strong);
				partern_title.setBackgroundColor(Color.GREEN);
			}
		}

	}

}
