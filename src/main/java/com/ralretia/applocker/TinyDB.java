package com.ralretia.applocker;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;

/**
 * Lists of strings kept in the app's default SharedPreferences, each as a JSON array.
 */
public class TinyDB {

	private final SharedPreferences preferences;

	public TinyDB(Context appContext) {
		preferences = PreferenceManager.getDefaultSharedPreferences(appContext);
	}

	/** The list stored under key, or an empty one when there is none. */
	public ArrayList<String> getList(String key) {
		ArrayList<String> list = new ArrayList<String>();
		try {
			JSONArray array = new JSONArray(preferences.getString(key, "[]"));
			for (int i = 0; i < array.length(); i++) {
				list.add(array.getString(i));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	public void putList(String key, ArrayList<String> list) {
		preferences.edit().putString(key, new JSONArray(list).toString()).commit();
	}
}
