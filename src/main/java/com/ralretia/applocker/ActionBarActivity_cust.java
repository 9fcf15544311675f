/*
 * Activity base whose setcontrol swaps the action bar for the actionbar_cust layout, filling its
 * title with the app name. Home, up and logo are switched off, so only the custom view shows.
 */
package com.ralretia.applocker;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class ActionBarActivity_cust extends Activity {

	void setcontrol() {
		ActionBar actionBar = getActionBar();

		LayoutInflater inflator = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflator.inflate(R.layout.actionbar_cust, null);

		actionBar.setCustomView(v, new ActionBar.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		
		// Setting DISPLAY_SHOW_CUSTOM alone also clears the other display flags, so the default
		// title disappears.
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		actionBar.setDisplayHomeAsUpEnabled(false);
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayUseLogoEnabled(false);
		
		TextView appname = (TextView) v.findViewById(R.id.apptit);
		appname.setText(R.string.app_name);

	}
}
