package com.ralretia.applocker;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The password of the settings screen and its hint, kept in the app's private preferences.
 */
public class AppLockerPreference {

	private static final String MyPREFERENCES = "applock_perferance";
	private final SharedPreferences mPref;

	public AppLockerPreference(Context context) {
		mPref = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
	}

	/** The preferences themselves are shared, so each call may give a new reader of them. */
	public static AppLockerPreference getInstance(Context context) {
		return new AppLockerPreference(context);
	}

	public void savePassword(String password) {
		mPref.edit().putString("password", password).commit();
	}

	public void savePassword_Hint(String hint) {
		mPref.edit().putString("password_hint", hint).commit();
	}

	/** The empty string until a password is saved, so that the first change needs none. */
	public String getPassword() {
		return mPref.getString("password", "");
	}
}
