package com.ralretia.applocker.Help;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ralretia.applocker.ActionBarActivity;
import com.ralretia.applocker.R;

public class Help extends ActionBarActivity {

	/**
	 * Shows a modal dialog on the given context. The OK button dismisses it.
	 */
	public static void showHelp(Context con, String tile, String helpcontent) {

		final Dialog dialog = new Dialog(con);
		dialog.setContentView(R.layout.help);

		TextView helpmsg = (TextView) dialog.findViewById(R.id.helpTitle);

		TextView con1 = (TextView) dialog.findViewById(R.id.helpCont);

		// Appends the title and "?" to the title text the layout already holds.
		helpmsg.setText(helpmsg.getText().toString() + tile + "?");

		con1.setText(helpcontent);
		Button v = (Button) dialog.findViewById(R.id.ok);

		v.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				dialog.dismiss();
			}
		});
		dialog.show();

	}

}
