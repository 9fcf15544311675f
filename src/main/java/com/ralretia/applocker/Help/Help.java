/*
 * Shows a help dialog from the help layout: the caller's title and a question mark are added after
 * the layout's own heading, the given text fills the body, and the OK button closes it.
 */
package com.ralretia.applocker.Help;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ralretia.applocker.ActionBarActivity;
import com.ralretia.applocker.R;

public class Help extends ActionBarActivity {

	public static void showHelp(Context con, String title, String helpcontent) {

		// The dialog is final so that the anonymous OK listener below can capture it and dismiss
		// it.
		final Dialog dialog = new Dialog(con);
		dialog.setContentView(R.layout.help);

		TextView titleView = (TextView) dialog.findViewById(R.id.helpTitle);

		TextView contentView = (TextView) dialog.findViewById(R.id.helpCont);

		// Appends the title and "?" to the title text the layout already holds.
		titleView.setText(titleView.getText().toString() + title + "?");

		contentView.setText(helpcontent);
		Button ok = (Button) dialog.findViewById(R.id.ok);

		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				dialog.dismiss();
			}
		});
		dialog.show();

	}

}
